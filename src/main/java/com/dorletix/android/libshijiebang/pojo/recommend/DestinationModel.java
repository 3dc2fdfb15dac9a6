/*
 * Holds one destination entry with its title parts, two tid strings, favourite counters, status,
 * link and a nested list of further DestinationModel entries. It can be passed between components
 * either as a Parcel or through Java serialization. The private Parcel constructor, reached
 * through CREATOR, reads the fields in exactly the order writeToParcel writes them.
 */
package com.dorletix.android.libshijiebang.pojo.recommend;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class DestinationModel implements Parcelable, Serializable {
    public String titleCity;
    public String id;
    public String titlepic;
    public String days;

    public String title_adj;
    public String title_days;
    public String title_location;
    public String title_topic;

    public String normalTid;
    public String luxuryTid;
    public String title_theme;

    public int favouriteNumber;//收藏数
    public int isFavourited;

    public int status;
    public String url;

    /**
     * Child entries of the same type. In a parcel the whole list is written with Java
     * serialization, so each child and its own data list are stored recursively.
     */
    public ArrayList<DestinationModel> data;

    public DestinationModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (both tids first, then ids and title strings, the three ints, url, data)
     * differs from the field declaration order. Any new field must be added at the same position
     * here and in the Parcel constructor, or every later value is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.normalTid);
        dest.writeString(this.luxuryTid);
        dest.writeString(this.id);
        dest.writeString(this.days);
        dest.writeString(this.titlepic);
        dest.writeString(this.title_adj);
        dest.writeString(this.title_days);
        dest.writeString(this.titleCity);
        dest.writeString(this.title_location);
        dest.writeString(this.title_topic);
        dest.writeString(this.title_theme);
        dest.writeInt(this.favouriteNumber);
        dest.writeInt(this.isFavourited);
        dest.writeInt(this.status);
        dest.writeString(this.url);
        dest.writeSerializable(this.data);
    }

    private DestinationModel(Parcel in) {
        this.normalTid = in.readString();
        this.luxuryTid = in.readString();
        this.id = in.readString();
        this.days = in.readString();
        this.titlepic = in.readString();
        this.title_adj = in.readString();
        this.title_days = in.readString();
        this.titleCity = in.readString();
        this.title_location = in.readString();
        this.title_topic = in.readString();
        this.title_theme = in.readString();
        this.favouriteNumber = in.readInt();
        this.isFavourited = in.readInt();
        this.status = in.readInt();
        this.url = in.readString();
        // The cast is unchecked, and a null list written above comes back as null.
        this.data = (ArrayList<DestinationModel>) in.readSerializable();
    }

    public static final Parcelable.Creator<DestinationModel> CREATOR = new Parcelable.Creator<DestinationModel>() {
        @Override
        public DestinationModel createFromParcel(Parcel source) {
            return new DestinationModel(source);
        }

        @Override
        public DestinationModel[] newArray(int size) {
            return new DestinationModel[size];
        }
    };
}
