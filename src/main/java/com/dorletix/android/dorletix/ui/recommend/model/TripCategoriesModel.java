/*
 * Carries one trip category and its content (guides, ads, hot places, locations, theme ids and a
 * selection flag) so it can be passed between Android components as a Parcelable. Each nested
 * entity type is itself Parcelable with its own CREATOR. The outer writeToParcel writes the entity
 * lists as typed lists, and the protected Parcel constructor rebuilds them with those CREATORs.
 * Reading works only because each Parcel constructor reads fields in exactly the order its
 * writeToParcel wrote them. Setters and the empty constructor serve code that builds the model
 * without a parcel.
 */
package com.dorletix.android.dorletix.ui.recommend.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TripCategoriesModel implements Parcelable {

    /**
     * Category identifier and display name, the first two values in the parcel, eid before name.
     */
    private String eid;
    private String name;
    /**
     * Content lists, parcelled in the order guides, ad, hots, locations; the Parcel constructor
     * must read them back in that same order.
     */
    private List<GuidesEntity> guides;
    private List<AdEntity> ad;
    private List<HotsEntity> hots;
    private List<LocationsEntity> locations;
    /**
     * 是否是选中
     */
    public boolean isSelected=false;
    /**
     * 主题集合
     */
    public List<Integer> themes;

    public List<AdEntity> getAd() {
        return ad;
    }

    public String getEid() {
        return eid;
    }

    public List<GuidesEntity> getGuides() {
        return guides;
    }

    public List<HotsEntity> getHots() {
        return hots;
    }

    public List<LocationsEntity> getLocations() {
        return locations;
    }

    public String getName() {
        return name;
    }

    public List<Integer> getThemes() {
        return themes;
    }

    public void setAd(List<AdEntity> ad) {
        this.ad = ad;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setGuides(List<GuidesEntity> guides) {
        this.guides = guides;
    }

    public void setHots(List<HotsEntity> hots) {
        this.hots = hots;
    }

    public void setLocations(List<LocationsEntity> locations) {
        this.locations = locations;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThemes(List<Integer> themes) {
        this.themes = themes;
    }


    /**
     * Ad banner with an image URL and a schema string, parcelled as two strings.
     */
    public static class AdEntity implements Parcelable {
        private String imgUrl;
        private String schema;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSchema() {
            return schema;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setSchema(String schema) {
            this.schema = schema;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes imgUrl then schema; the Parcel constructor below reads them in the same order, so
         * a new field must be added at the same position in both places.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imgUrl);
            dest.writeString(this.schema);
        }

        public AdEntity() {
        }

        /**
         * Rebuilds an ad from a parcel positioned at its first field; CREATOR calls this for each
         * element of the ad list.
         */
        protected AdEntity(Parcel in) {
            this.imgUrl = in.readString();
            this.schema = in.readString();
        }

        /**
         * Factory the Parcel API uses to rebuild ads: the outer constructor passes it to
         * createTypedArrayList, and newArray allocates arrays of the requested size.
         */
        public static final Parcelable.Creator<AdEntity> CREATOR = new Parcelable.Creator<AdEntity>() {
            @Override
            public AdEntity createFromParcel(Parcel source) {
                return new AdEntity(source);
            }

            @Override
            public AdEntity[] newArray(int size) {
                return new AdEntity[size];
            }
        };
    }

    /**
     * Guide card with an image URL, a description and a schema URL, parcelled as three strings.
     */
    public static class GuidesEntity implements Parcelable {
        private String imgUrl;
        private String desc;
        private String schemaUrl;

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getSchemaUrl() {
            return schemaUrl;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setSchemaUrl(String schemaUrl) {
            this.schemaUrl = schemaUrl;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order imgUrl, desc, schemaUrl must match the Parcel constructor; since all three are
         * strings, swapping two lines on only one side would not fail but would silently swap
         * their values on read.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.imgUrl);
            dest.writeString(this.desc);
            dest.writeString(this.schemaUrl);
        }

        public GuidesEntity() {
        }

        protected GuidesEntity(Parcel in) {
            this.imgUrl = in.readString();
            this.desc = in.readString();
            this.schemaUrl = in.readString();
        }

        /**
         * Passed to createTypedArrayList by the outer constructor to rebuild the guides list.
         */
        public static final Parcelable.Creator<GuidesEntity> CREATOR = new Parcelable.Creator<GuidesEntity>() {
            @Override
            public GuidesEntity createFromParcel(Parcel source) {
                return new GuidesEntity(source);
            }

            @Override
            public GuidesEntity[] newArray(int size) {
                return new GuidesEntity[size];
            }
        };
    }

    /**
     * Hot destination with a location id, image URL, continent id and name; the continent id is
     * the only int and sits third in the parcel.
     */
    public static class HotsEntity implements Parcelable {
        private String lid;
        private String imgUrl;
        private int continentId;
        private String name;

        public int getContinentId() {
            return continentId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLid() {
            return lid;
        }

        public String getName() {
            return name;
        }

        public void setContinentId(int continentId) {
            this.continentId = continentId;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes lid, imgUrl, continentId as an int, then name; the constructor below reads the
         * same four values in the same order, and a mismatch shifts every later field.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.lid);
            dest.writeString(this.imgUrl);
            dest.writeInt(this.continentId);
            dest.writeString(this.name);
        }

        public HotsEntity() {
        }

        protected HotsEntity(Parcel in) {
            this.lid = in.readString();
            this.imgUrl = in.readString();
            this.continentId = in.readInt();
            this.name = in.readString();
        }

        /**
         * Used by the outer constructor to rebuild the hots list.
         */
        public static final Parcelable.Creator<HotsEntity> CREATOR = new Parcelable.Creator<HotsEntity>() {
            @Override
            public HotsEntity createFromParcel(Parcel source) {
                return new HotsEntity(source);
            }

            @Override
            public HotsEntity[] newArray(int size) {
                return new HotsEntity[size];
            }
        };
    }

    /**
     * Location entry with name, id, an int isHot value and image URL; its parcel order starts with
     * name, unlike HotsEntity, which starts with lid.
     */
    public static class LocationsEntity implements Parcelable {
        private String name;
        private String lid;
        /**
         * Kept as an int rather than a boolean and round-tripped unchanged through writeInt and
         * readInt.
         */
        private int isHot;
        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }

        public int getIsHot() {
            return isHot;
        }

        public String getLid() {
            return lid;
        }

        public String getName() {
            return name;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order name, lid, isHot, imgUrl must match the Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.lid);
            dest.writeInt(this.isHot);
            dest.writeString(this.imgUrl);
        }

        public LocationsEntity() {
        }

        protected LocationsEntity(Parcel in) {
            this.name = in.readString();
            this.lid = in.readString();
            this.isHot = in.readInt();
            this.imgUrl = in.readString();
        }

        /**
         * Used by the outer constructor to rebuild the locations list.
         */
        public static final Parcelable.Creator<LocationsEntity> CREATOR = new Parcelable.Creator<LocationsEntity>() {
            @Override
            public LocationsEntity createFromParcel(Parcel source) {
                return new LocationsEntity(source);
            }

            @Override
            public LocationsEntity[] newArray(int size) {
                return new LocationsEntity[size];
            }
        };
    }

    /**
     * Empty constructor for building the model with setters; every list stays null until it is
     * set.
     */
    public TripCategoriesModel() {
    }

    /**
     * Returns 0 because no field holds a file descriptor; each nested entity returns 0 for the
     * same reason.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes eid, name, the four typed lists, themes as a generic list and finally isSelected as
     * one byte; the Parcel constructor mirrors this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.eid);
        dest.writeString(this.name);
        // writeTypedList calls each element's own writeToParcel, so the elements need no class tag
        // and are read back with the matching CREATOR.
        dest.writeTypedList(this.guides);
        dest.writeTypedList(this.ad);
        dest.writeTypedList(this.hots);
        dest.writeTypedList(this.locations);
        // themes holds Integer objects, so writeList stores each element with a type tag instead
        // of relying on a CREATOR.
        dest.writeList(this.themes);
        // The flag is stored as byte 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds the model from a parcel produced by writeToParcel, reading fields strictly in write
     * order.
     */
    protected TripCategoriesModel(Parcel in) {
        this.eid = in.readString();
        this.name = in.readString();
        // createTypedArrayList returns a new ArrayList built with the entity's CREATOR, or null
        // when a null list was written.
        this.guides = in.createTypedArrayList(GuidesEntity.CREATOR);
        this.ad = in.createTypedArrayList(AdEntity.CREATOR);
        this.hots = in.createTypedArrayList(HotsEntity.CREATOR);
        this.locations = in.createTypedArrayList(LocationsEntity.CREATOR);
        // readList fills an existing list rather than creating one, so the list is made here
        // first; after this constructor themes is never null.
        this.themes = new ArrayList<Integer>();
        in.readList(this.themes, Integer.class.getClassLoader());
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Entry point the Parcel framework uses to recreate the model, for example when it is read
     * back out of an Intent or Bundle extra.
     */
    public static final Creator<TripCategoriesModel> CREATOR = new Creator<TripCategoriesModel>() {
        @Override
        public TripCategoriesModel createFromParcel(Parcel source) {
            return new TripCategoriesModel(source);
        }

        @Override
        public TripCategoriesModel[] newArray(int size) {
            return new TripCategoriesModel[size];
        }
    };
}
