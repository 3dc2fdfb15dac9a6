/*
 * Models one recommendation entry: identity and type strings, titles, images, ad links, promoter
 * details, trip-related title parts, favourite counters and a price kept as a raw string. It is
 * both Parcelable and Serializable, so lists of it can be passed as parcels or through Java
 * serialization. HomeListItemModel extends it and appends its own fields after the ones written
 * here. getBasic_price gives a formatted view of the price, while getRealBasePrice and the parcel
 * keep the stored text.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import app.tracking.NumberFormatter;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendModel implements Parcelable, Serializable {
    public int itemType;
    /**
     * Both values are static and non-final, so they belong to the class rather than to an entry.
     * They are not written to a parcel or included by Java serialization, and any assignment
     * changes them for every user.
     */
    public static String TYPE_SUPER = "super";
    public static String TYPE_POWER = "power";
    public int status;

    public String id;
    public String title;
    public String type;
    public String image;
    public String sales_pic;
    public String subtitle;
    public ArrayList<String> supers;
    public String adsUrl;
    public String adsImageUrl;

    /**
     * Kept private and unformatted; read through getBasic_price for display and through
     * getRealBasePrice for the raw text.
     */
    private String basic_price;
    public String promoteAvatar;
    public String promoteName;

    public String url;
    public String route;    //行程路线

    public String days;//天数
    public String titlepic; //行程主题图片
    public String title_adj;
    public String title_days;
    public String title_location;
    public String title_topic;

    public int favouriteNumber;//收藏数
    /**
     * Stored as an int rather than a boolean and parcelled with writeInt right after
     * favouriteNumber.
     */
    public int isFavourited;

    /**
     * Returns basic_price passed through NumberFormatter.formatNumberWithCommas on every call. The
     * stored field itself never changes, so repeated calls do not format the value twice.
     */
    public String getBasic_price() {
        return NumberFormatter.formatNumberWithCommas(basic_price);
    }

    public void setBasic_price(String basic_price) {
        this.basic_price = basic_price;
    }

    /**
     * Returns the string exactly as it was set or read from the parcel, without the formatting
     * that getBasic_price applies.
     */
    public String getRealBasePrice() {
        return basic_price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public ArrayList<String> getSupers() {
        return supers;
    }

    public void setSupers(ArrayList<String> supers) {
        this.supers = supers;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public String getAdsImageUrl() {
        return adsImageUrl;
    }

    public void setAdsImageUrl(String adsImageUrl) {
        this.adsImageUrl = adsImageUrl;
    }

    public String getPromoteAvatar() {
        return promoteAvatar;
    }

    public void setPromoteAvatar(String promoteAvatar) {
        this.promoteAvatar = promoteAvatar;
    }

    public String getPromoteName() {
        return promoteName;
    }

    public void setPromoteName(String promoteName) {
        this.promoteName = promoteName;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RecommendModel() {
    }

    /**
     * Returns 0; HomeListItemModel returns the same value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 24 instance fields: four ints, one string list and nineteen strings. The order is
     * a contract with the Parcel constructor and with HomeListItemModel, whose own fields follow
     * these. Any field added here must be written and read at the same position, or every later
     * value, including the subclass's, is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.image);
        // A null supers list is written as -1 and restored as null by createStringArrayList.
        dest.writeStringList(this.supers);
        dest.writeString(this.adsUrl);
        dest.writeString(this.adsImageUrl);
        dest.writeString(this.promoteAvatar);
        dest.writeString(this.promoteName);
        dest.writeString(this.route);
        dest.writeInt(this.favouriteNumber);
        dest.writeInt(this.isFavourited);
        dest.writeInt(this.status);
        dest.writeString(this.url);
        dest.writeString(this.days);
        dest.writeString(this.titlepic);
        dest.writeString(this.title_adj);
        dest.writeString(this.title_days);
        dest.writeString(this.title_location);
        dest.writeString(this.title_topic);
        dest.writeString(this.sales_pic);
        // The raw price is written, not the formatted value from getBasic_price, so formatting is
        // applied again only when the value is read for display.
        dest.writeString(this.basic_price);
        dest.writeString(this.type);
    }

    /**
     * Protected so that HomeListItemModel can call it through super(in) before reading its
     * appended fields; it reads exactly the writeToParcel sequence.
     */
    protected RecommendModel(Parcel in) {
        this.itemType = in.readInt();
        this.id = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.image = in.readString();
        this.supers = in.createStringArrayList();
        this.adsUrl = in.readString();
        this.adsImageUrl = in.readString();
        this.promoteAvatar = in.readString();
        this.promoteName = in.readString();
        this.route = in.readString();
        this.favouriteNumber = in.readInt();
        this.isFavourited = in.readInt();
        this.status = in.readInt();
        this.url = in.readString();
        this.days = in.readString();
        this.titlepic = in.readString();
        this.title_adj = in.readString();
        this.title_days = in.readString();
        this.title_location = in.readString();
        this.title_topic = in.readString();
        this.sales_pic = in.readString();
        this.basic_price = in.readString();
        this.type = in.readString();
    }

    /**
     * Always builds a plain RecommendModel. A parcel that holds a HomeListItemModel has to be read
     * through that class's CREATOR instead, or the appended fields are left unread.
     */
    public static final Parcelable.Creator<RecommendModel> CREATOR = new Parcelable.Creator<RecommendModel>() {
        @Override
        public RecommendModel createFromParcel(Parcel source) {
            return new RecommendModel(source);
        }

        @Override
        public RecommendModel[] newArray(int size) {
            return new RecommendModel[size];
        }
    };

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public int getFavouriteNumber() {
        return favouriteNumber;
    }

    public void setFavouriteNumber(int favouriteNumber) {
        this.favouriteNumber = favouriteNumber;
    }

    public int getIsFavourited() {
        return isFavourited;
    }

    public void setIsFavourited(int isFavourited) {
        this.isFavourited = isFavourited;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public void setTitlepic(String titlepic) {
        this.titlepic = titlepic;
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

    public String getTitle_location() {
        return title_location;
    }

    public void setTitle_location(String title_location) {
        this.title_location = title_location;
    }

    public String getTitle_topic() {
        return title_topic;
    }

    public void setTitle_topic(String title_topic) {
        this.title_topic = title_topic;
    }

    public String getSales_pic() {
        return sales_pic;
    }

    public void setSales_pic(String sales_pic) {
        this.sales_pic = sales_pic;
    }
}
