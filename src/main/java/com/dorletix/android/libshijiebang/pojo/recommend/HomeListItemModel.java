/*
 * Describes one item of a home list by extending RecommendModel with display fields (type tag,
 * image, subtitle, description, schema link, layout) and with nested lists of child items, POA
 * entries, recommended trips and countries. Parcelling is layered: writeToParcel first lets
 * RecommendModel write its own fields and then appends this class's fields, while the Parcel
 * constructor calls super(in) before reading the same fields in the same order. Each nested list
 * is written as a typed list and rebuilt through the element type's CREATOR, and the two nested
 * entity classes keep the same write-then-read contract on a smaller scale.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;

import java.util.ArrayList;
import java.util.List;

public class HomeListItemModel extends RecommendModel {
    public String topType;
    public int viewType;
    public String label;
    public String imgUrl;
    public String subTitle;
    public String desc;
    public String schemaUrl;
    /**
     * The default of 1 applies only to objects built with the no-argument constructor; an item
     * read from a parcel takes whatever value was written, including 0.
     */
    public int layoutType = 1;
    /**
     * Child items of this same type, rebuilt through HomeListItemModel.CREATOR so they keep the
     * subclass fields rather than becoming plain RecommendModel objects.
     */
    public ArrayList<HomeListItemModel> data;

    public ArrayList<String> tags;

    public String getTopType() {
        return topType;
    }

    public void setTopType(String topType) {
        this.topType = topType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    /**
     * Set through setPoas or read from a parcel; after unparcelling it is an ArrayList built by
     * PoasEntity.CREATOR, whatever List implementation was written.
     */
    public List<PoasEntity> poas;

    public List<RecommendTripsEntity> recommendTrips;

    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public List<PoasEntity> getPoas() {
        return poas;
    }

    public void setPoas(List<PoasEntity> poas) {
        this.poas = poas;
    }

    public List<RecommendTripsEntity> getRecommendTrips() {
        return recommendTrips;
    }

    public void setRecommendTrips(List<RecommendTripsEntity> recommendTrips) {
        this.recommendTrips = recommendTrips;
    }

    /**
     * Written and read as a typed list like poas and recommendTrips; its elements are recreated
     * through LikeCountryEntity's CREATOR.
     */
    public List<ContinentAndThemeModel.LikeCountryEntity> countries;


    public HomeListItemModel() {
    }

    /**
     * Returns 0 as RecommendModel does, so no special-content flag is set for this item.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base fields must go first because the Parcel constructor reads them through super(in) before
     * anything else. viewType and layoutType are written right after topType, ahead of the string
     * fields, which differs from declaration order. A null list is written as a length of -1 and
     * comes back as null rather than as an empty list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.topType);
        dest.writeInt(this.viewType);
        dest.writeInt(this.layoutType);
        dest.writeString(this.imgUrl);
        dest.writeString(this.subTitle);
        dest.writeString(this.desc);
        dest.writeString(this.schemaUrl);
        dest.writeString(this.label);
        dest.writeTypedList(this.data);
        // Written with writeStringList and read with createStringArrayList, so the restored tags
        // are a new ArrayList of strings.
        dest.writeStringList(this.tags);
        dest.writeTypedList(this.poas);
        dest.writeTypedList(this.recommendTrips);
        dest.writeTypedList(this.countries);
    }

    /**
     * Mirrors writeToParcel call for call: Parcel values carry no names, so a missing or reordered
     * read would shift every later field.
     */
    protected HomeListItemModel(Parcel in) {
        super(in);
        this.topType = in.readString();
        this.viewType = in.readInt();
        this.layoutType = in.readInt();
        this.imgUrl = in.readString();
        this.subTitle = in.readString();
        this.desc = in.readString();
        this.schemaUrl = in.readString();
        this.label = in.readString();
        // Each child is read by this same constructor, so a nested item carries its own data, tags
        // and lists.
        this.data = in.createTypedArrayList(HomeListItemModel.CREATOR);
        this.tags = in.createStringArrayList();
        this.poas = in.createTypedArrayList(PoasEntity.CREATOR);
        this.recommendTrips = in.createTypedArrayList(RecommendTripsEntity.CREATOR);
        this.countries = in.createTypedArrayList(ContinentAndThemeModel.LikeCountryEntity.CREATOR);
    }

    /**
     * Shadows RecommendModel.CREATOR so that code asking this class for its creator builds
     * HomeListItemModel instances.
     */
    public static final Parcelable.Creator<HomeListItemModel> CREATOR = new Parcelable.Creator<HomeListItemModel>() {
        @Override
        public HomeListItemModel createFromParcel(Parcel source) {
            return new HomeListItemModel(source);
        }

        @Override
        public HomeListItemModel[] newArray(int size) {
            return new HomeListItemModel[size];
        }
    };

    /**
     * A POA entry holding an image link, a title and a schema string, parcelled as three strings
     * in that order.
     */
    public static class PoasEntity implements Parcelable {
        private String poaImgUrl;
        private String poaTitle;
        private String poaSchema;

        public String getPoaImgUrl() {
            return poaImgUrl;
        }

        public void setPoaImgUrl(String poaImgUrl) {
            this.poaImgUrl = poaImgUrl;
        }

        public String getPoaTitle() {
            return poaTitle;
        }

        public void setPoaTitle(String poaTitle) {
            this.poaTitle = poaTitle;
        }

        public String getPoaSchema() {
            return poaSchema;
        }

        public void setPoaSchema(String poaSchema) {
            this.poaSchema = poaSchema;
        }

        public PoasEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.poaImgUrl);
            dest.writeString(this.poaTitle);
            dest.writeString(this.poaSchema);
        }

        protected PoasEntity(Parcel in) {
            this.poaImgUrl = in.readString();
            this.poaTitle = in.readString();
            this.poaSchema = in.readString();
        }

        public static final Parcelable.Creator<PoasEntity> CREATOR = new Parcelable.Creator<PoasEntity>() {
            @Override
            public PoasEntity createFromParcel(Parcel source) {
                return new PoasEntity(source);
            }

            @Override
            public PoasEntity[] newArray(int size) {
                return new PoasEntity[size];
            }
        };
    }

    /**
     * A recommended trip with a picture, title parts, a trip schema and tags; only tags is public,
     * and the other fields go through getters and setters.
     */
    public static class RecommendTripsEntity implements Parcelable {
        private String title_pic;
        private String title_adj;
        private String title_days;
        private String title_topic;
        private String title_location;
        private String tripSchema;
        public ArrayList<String> tags;

        public ArrayList<String> getTags() {
            return tags;
        }

        public void setTags(ArrayList<String> tags) {
            this.tags = tags;
        }

        public String getTitle_pic() {
            return title_pic;
        }

        public void setTitle_pic(String title_pic) {
            this.title_pic = title_pic;
        }

        public String getTitle_adj() {
            return title_adj;
        }

        public void setTitle_adj(String title_adj) {
            this.title_adj = title_adj;
        }

        public String getTitle_days() {
            return title_days;
        }

        public void setTitle_days(String title_days) {
            this.title_days = title_days;
        }

        public String getTitle_topic() {
            return title_topic;
        }

        public void setTitle_topic(String title_topic) {
            this.title_topic = title_topic;
        }

        public String getTitle_location() {
            return title_location;
        }

        public void setTitle_location(String title_location) {
            this.title_location = title_location;
        }

        public String getTripSchema() {
            return tripSchema;
        }

        public void setTripSchema(String tripSchema) {
            this.tripSchema = tripSchema;
        }

        public RecommendTripsEntity() {
        }


        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes six strings and then the tag list; the Parcel constructor below reads them back
         * in the same sequence, and a null tag list is restored as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title_pic);
            dest.writeString(this.title_adj);
            dest.writeString(this.title_days);
            dest.writeString(this.title_topic);
            dest.writeString(this.title_location);
            dest.writeString(this.tripSchema);
            dest.writeStringList(this.tags);
        }

        protected RecommendTripsEntity(Parcel in) {
            this.title_pic = in.readString();
            this.title_adj = in.readString();
            this.title_days = in.readString();
            this.title_topic = in.readString();
            this.title_location = in.readString();
            this.tripSchema = in.readString();
            this.tags = in.createStringArrayList();
        }

        public static final Parcelable.Creator<RecommendTripsEntity> CREATOR = new Parcelable.Creator<RecommendTripsEntity>() {
            @Override
            public RecommendTripsEntity createFromParcel(Parcel source) {
                return new RecommendTripsEntity(source);
            }

            @Override
            public RecommendTripsEntity[] newArray(int size) {
                return new RecommendTripsEntity[size];
            }
        };
    }
}
