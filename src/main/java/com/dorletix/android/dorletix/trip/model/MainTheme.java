/*
 * Models one theme card: id and type, image and text fields, a schema URL, label, status,
 * favourite count, a list of POA entries and a list of recommended trips. Fields are private
 * behind plain getters and setters. The two nested bean types have their own Parcel formats, and
 * the outer writeToParcel emits them as typed lists that the outer Parcel constructor rebuilds
 * through their CREATOR fields. The nested read and write orders are therefore part of the outer
 * format.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 广场活动页实体类
 *
 */

public class MainTheme implements Parcelable {
    /**
     * The id is a string, while type and status are plain ints whose values are not interpreted
     * anywhere in this class.
     */
    private String id;
    private int type;
    private String imgUrl;
    private String title;
    private String subTitle;
    private String desc;
    private String schemaUrl;
    private String label;
    private int status;
    private int favouriteNumber;
    /**
     * Declared as List, but the Parcel constructor always stores an ArrayList here; setPoas may
     * store any List implementation.
     */
    private List<PoasBean> poas;
    /**
     * Typed as ArrayList, unlike poas, and returned by reference, so a caller that changes the
     * returned list changes this object.
     */
    private ArrayList<RecommendTripsBean> recommendTrips;

    /**
     * An empty instance has null strings, zero ints and null lists until the setters fill it.
     */
    public MainTheme() {
    }

    public String getDesc() {
        return desc;
    }

    public int getFavouriteNumber() {
        return favouriteNumber;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the stored reference, not a copy, and returns null if nothing was set or the parcel
     * held a null list.
     */
    public List<PoasBean> getPoas() {
        return poas;
    }

    /**
     * Same reference semantics as getPoas.
     */
    public ArrayList<RecommendTripsBean> getRecommendTrips() {
        return recommendTrips;
    }

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFavouriteNumber(int favouriteNumber) {
        this.favouriteNumber = favouriteNumber;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here.
     */
    public void setPoas(List<PoasBean> poas) {
        this.poas = poas;
    }

    public void setRecommendTrips(ArrayList<RecommendTripsBean> recommendTrips) {
        this.recommendTrips = recommendTrips;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * One POA entry of three strings (image URL, title, schema) whose Parcel format is those three
     * strings in declaration order.
     */
    public static class PoasBean implements Parcelable {

        private String poaImgUrl;
        private String poaTitle;
        private String poaSchema;

        public PoasBean() {
        }

        public String getPoaImgUrl() {
            return poaImgUrl;
        }

        public String getPoaSchema() {
            return poaSchema;
        }

        public String getPoaTitle() {
            return poaTitle;
        }

        public void setPoaImgUrl(String poaImgUrl) {
            this.poaImgUrl = poaImgUrl;
        }

        public void setPoaSchema(String poaSchema) {
            this.poaSchema = poaSchema;
        }

        public void setPoaTitle(String poaTitle) {
            this.poaTitle = poaTitle;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes image URL, title, schema; the Parcel constructor below must read them in the same
         * order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.poaImgUrl);
            dest.writeString(this.poaTitle);
            dest.writeString(this.poaSchema);
        }

        /**
         * Protected and reached through CREATOR when the outer MainTheme constructor rebuilds
         * poas.
         */
        protected PoasBean(Parcel in) {
            this.poaImgUrl = in.readString();
            this.poaTitle = in.readString();
            this.poaSchema = in.readString();
        }

        /**
         * The outer Parcel constructor passes this to createTypedArrayList to rebuild each POA
         * element.
         */
        public static final Parcelable.Creator<PoasBean> CREATOR = new Parcelable.Creator<PoasBean>() {
            @Override
            public PoasBean createFromParcel(Parcel source) {
                return new PoasBean(source);
            }

            @Override
            public PoasBean[] newArray(int size) {
                return new PoasBean[size];
            }
        };
    }

    /**
     * One recommended trip split into five title strings (picture, adjective, days, topic,
     * location) and a schema string, with its own Parcel format.
     */
    public static class RecommendTripsBean implements Parcelable {

        private String title_adj;
        private String title_days;
        private String title_location;
        private String title_pic;
        private String title_topic;
        private String tripSchema;

        public RecommendTripsBean() {
        }

        public String getTitle_adj() {
            return title_adj;
        }

        public String getTitle_days() {
            return title_days;
        }

        public String getTitle_location() {
            return title_location;
        }

        public String getTitle_pic() {
            return title_pic;
        }

        public String getTitle_topic() {
            return title_topic;
        }

        public String getTripSchema() {
            return tripSchema;
        }

        public void setTitle_adj(String title_adj) {
            this.title_adj = title_adj;
        }

        public void setTitle_days(String title_days) {
            this.title_days = title_days;
        }

        public void setTitle_location(String title_location) {
            this.title_location = title_location;
        }

        public void setTitle_pic(String title_pic) {
            this.title_pic = title_pic;
        }

        public void setTitle_topic(String title_topic) {
            this.title_topic = title_topic;
        }

        public void setTripSchema(String tripSchema) {
            this.tripSchema = tripSchema;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel order is pic, adj, days, topic, location, schema, which differs from the
            // declaration order; the constructor below reads this parcel order, and that pairing
            // is what must stay matched.
            dest.writeString(this.title_pic);
            dest.writeString(this.title_adj);
            dest.writeString(this.title_days);
            dest.writeString(this.title_topic);
            dest.writeString(this.title_location);
            dest.writeString(this.tripSchema);
        }

        protected RecommendTripsBean(Parcel in) {
            this.title_pic = in.readString();
            this.title_adj = in.readString();
            this.title_days = in.readString();
            this.title_topic = in.readString();
            this.title_location = in.readString();
            this.tripSchema = in.readString();
        }

        /**
         * Used by the outer Parcel constructor to rebuild recommendTrips element by element.
         */
        public static final Parcelable.Creator<RecommendTripsBean> CREATOR = new Parcelable.Creator<RecommendTripsBean>() {
            @Override
            public RecommendTripsBean createFromParcel(Parcel source) {
                return new RecommendTripsBean(source);
            }

            @Override
            public RecommendTripsBean[] newArray(int size) {
                return new RecommendTripsBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Scalars go first in declaration order, then poas and recommendTrips as typed lists, each
     * prefixed by its length or a null marker.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.imgUrl);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.desc);
        dest.writeString(this.schemaUrl);
        dest.writeString(this.label);
        dest.writeInt(this.status);
        dest.writeInt(this.favouriteNumber);
        dest.writeTypedList(this.poas);
        dest.writeTypedList(this.recommendTrips);
    }

    /**
     * Mirrors writeToParcel step for step; reading a list out of place would misread every later
     * value.
     */
    protected MainTheme(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.imgUrl = in.readString();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.desc = in.readString();
        this.schemaUrl = in.readString();
        this.label = in.readString();
        this.status = in.readInt();
        this.favouriteNumber = in.readInt();
        // createTypedArrayList always yields an ArrayList or null, which is what lets the same
        // call fill both the List and the ArrayList field.
        this.poas = in.createTypedArrayList(PoasBean.CREATOR);
        this.recommendTrips = in.createTypedArrayList(RecommendTripsBean.CREATOR);
    }

    /**
     * Android looks up this static field by name to rebuild a MainTheme from a Parcel.
     */
    public static final Parcelable.Creator<MainTheme> CREATOR = new Parcelable.Creator<MainTheme>() {
        @Override
        public MainTheme createFromParcel(Parcel source) {
            return new MainTheme(source);
        }

        @Override
        public MainTheme[] newArray(int size) {
            return new MainTheme[size];
        }
    };
}
