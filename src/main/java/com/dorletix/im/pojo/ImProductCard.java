/*
 * Holds one product card's data: ids, title pieces, price, cover, category, favourite count and
 * flag, a place name, city and tag lists, related items, highlight lines and the address to open.
 * Every field has a plain getter and setter except h5Url, which is public. writeToParcel puts
 * seventeen values into the Parcel in a fixed order. The Parcel constructor reads them back one
 * for one, and the nested RelatedItemEntity list goes through its own CREATOR.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ImProductCard implements Parcelable {

    private int packId;
    private int tripId;
    private String titleAdj;
    private String titleDay;
    private String titleTheme;
    /**
     * The price is kept as text, so no number parsing or rounding happens in this class.
     */
    private String price;
    private String cover;
    //    产品类型
    private String customCategory;
    //    被收藏的次数
    private int favouriteNum;
    private boolean hasFavourited;
    private String poisCname;
    private String title;
    /**
     * The list fields may be null. Setters store the caller's list reference and getters return
     * the field itself, so changes to a list made outside this class show up here.
     */
    private List<String> cityNames;
    private List<String> tagNames;
    private List<RelatedItemEntity> relatedItem;
    private List<String> highLightDescs;

    //    产品打开的地址
    public String h5Url;

    public List<String> getCityNames() {
        return cityNames;
    }

    public String getCover() {
        return cover;
    }

    public String getCustomCategory() {
        return customCategory;
    }

    public int getFavouriteNum() {
        return favouriteNum;
    }

    public List<String> getHighLightDescs() {
        return highLightDescs;
    }

    public int getPackId() {
        return packId;
    }

    public String getPoisCname() {
        return poisCname;
    }

    public String getPrice() {
        return price;
    }

    public List<RelatedItemEntity> getRelatedItem() {
        return relatedItem;
    }

    public List<String> getTagNames() {
        return tagNames;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleAdj() {
        return titleAdj;
    }

    public String getTitleDay() {
        return titleDay;
    }

    public String getTitleTheme() {
        return titleTheme;
    }

    public int getTripId() {
        return tripId;
    }

    public boolean isHasFavourited() {
        return hasFavourited;
    }

    public void setCityNames(List<String> cityNames) {
        this.cityNames = cityNames;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCustomCategory(String customCategory) {
        this.customCategory = customCategory;
    }

    public void setFavouriteNum(int favouriteNum) {
        this.favouriteNum = favouriteNum;
    }

    public void setHasFavourited(boolean hasFavourited) {
        this.hasFavourited = hasFavourited;
    }

    public void setHighLightDescs(List<String> highLightDescs) {
        this.highLightDescs = highLightDescs;
    }

    public void setPackId(int packId) {
        this.packId = packId;
    }

    public void setPoisCname(String poisCname) {
        this.poisCname = poisCname;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelatedItem(List<RelatedItemEntity> relatedItem) {
        this.relatedItem = relatedItem;
    }

    public void setTagNames(List<String> tagNames) {
        this.tagNames = tagNames;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleAdj(String titleAdj) {
        this.titleAdj = titleAdj;
    }

    public void setTitleDay(String titleDay) {
        this.titleDay = titleDay;
    }

    public void setTitleTheme(String titleTheme) {
        this.titleTheme = titleTheme;
    }

    public void setTripId(int tripId) {
        this.tripId = tripId;
    }

    /**
     * One related entry with an int id, an int current value and two title strings. It writes and
     * reads current, title_theme, title_days and id in that order.
     */
    public static class RelatedItemEntity implements Parcelable {

        private int current;
        private String title_theme;
        private String title_days;
        private int id;

        public int getCurrent() {
            return current;
        }

        public int getId() {
            return id;
        }

        public String getTitle_days() {
            return title_days;
        }

        public String getTitle_theme() {
            return title_theme;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle_days(String title_days) {
            this.title_days = title_days;
        }

        public void setTitle_theme(String title_theme) {
            this.title_theme = title_theme;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.current);
            dest.writeString(this.title_theme);
            dest.writeString(this.title_days);
            dest.writeInt(this.id);
        }

        public RelatedItemEntity() {
        }

        protected RelatedItemEntity(Parcel in) {
            this.current = in.readInt();
            this.title_theme = in.readString();
            this.title_days = in.readString();
            this.id = in.readInt();
        }

        public static final Parcelable.Creator<RelatedItemEntity> CREATOR = new Parcelable.Creator<RelatedItemEntity>() {
            @Override
            public RelatedItemEntity createFromParcel(Parcel source) {
                return new RelatedItemEntity(source);
            }

            @Override
            public RelatedItemEntity[] newArray(int size) {
                return new RelatedItemEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.packId);
        dest.writeInt(this.tripId);
        dest.writeString(this.titleAdj);
        dest.writeString(this.titleDay);
        dest.writeString(this.titleTheme);
        dest.writeString(this.price);
        dest.writeString(this.cover);
        dest.writeString(this.customCategory);
        dest.writeInt(this.favouriteNum);
        // The flag travels as byte 1 for true and 0 for false. The reader treats any nonzero byte
        // as true.
        dest.writeByte(this.hasFavourited ? (byte) 1 : (byte) 0);
        dest.writeString(this.poisCname);
        dest.writeString(this.title);
        // writeStringList keeps a null list distinct from an empty one. createStringArrayList on
        // the read side returns null or a new ArrayList to match.
        dest.writeStringList(this.cityNames);
        dest.writeStringList(this.tagNames);
        // h5Url sits between the string lists and relatedItem, not next to the other strings.
        // Moving this write without moving its read would shift every field after it.
        dest.writeString(this.h5Url);
        // Each RelatedItemEntity is written through its own writeToParcel. The read side rebuilds
        // the elements in list order through RelatedItemEntity.CREATOR.
        dest.writeTypedList(this.relatedItem);
        dest.writeStringList(this.highLightDescs);
    }

    public ImProductCard() {
    }

    protected ImProductCard(Parcel in) {
        this.packId = in.readInt();
        this.tripId = in.readInt();
        this.titleAdj = in.readString();
        this.titleDay = in.readString();
        this.titleTheme = in.readString();
        this.price = in.readString();
        this.cover = in.readString();
        this.customCategory = in.readString();
        this.favouriteNum = in.readInt();
        // Reads the single byte written for hasFavourited. Any nonzero value becomes true.
        this.hasFavourited = in.readByte() != 0;
        this.poisCname = in.readString();
        this.title = in.readString();
        this.cityNames = in.createStringArrayList();
        this.tagNames = in.createStringArrayList();
        this.h5Url = in.readString();
        // Needs RelatedItemEntity.CREATOR to build each element, and returns a new list rather
        // than the writer's instance.
        this.relatedItem = in.createTypedArrayList(RelatedItemEntity.CREATOR);
        this.highLightDescs = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ImProductCard> CREATOR = new Parcelable.Creator<ImProductCard>() {
        @Override
        public ImProductCard createFromParcel(Parcel source) {
            return new ImProductCard(source);
        }

        @Override
        public ImProductCard[] newArray(int size) {
            return new ImProductCard[size];
        }
    };
}
