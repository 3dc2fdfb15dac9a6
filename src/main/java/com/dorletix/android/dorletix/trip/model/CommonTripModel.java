/*
 * One trip list entry: an id, cover and text, two integer counters and share fields. It is
 * flattened field by field, either on its own or as an element of the typed list that
 * CommonTripDataModel writes.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 通用旅行列表的条目
 *
 */
public class CommonTripModel implements Parcelable, Serializable {


    public String tripID;
    public String coverUrl;
    public String tripTitle;
    public String tripDesc;
    public int scenicNumber;
    public int likeNumber;
    public String shareUrl;
    public String shareImage;
    public String shareTitle;
    public String shareDetail;


    public CommonTripModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints go out in declaration order, and the Parcel constructor reads the same
        // sequence, so a new field must be added at the same position in both.
        dest.writeString(this.tripID);
        dest.writeString(this.coverUrl);
        dest.writeString(this.tripTitle);
        dest.writeString(this.tripDesc);
        dest.writeInt(this.scenicNumber);
        dest.writeInt(this.likeNumber);
        dest.writeString(this.shareUrl);
        dest.writeString(this.shareImage);
        dest.writeString(this.shareTitle);
        dest.writeString(this.shareDetail);
    }

    protected CommonTripModel(Parcel in) {
        this.tripID = in.readString();
        this.coverUrl = in.readString();
        this.tripTitle = in.readString();
        this.tripDesc = in.readString();
        this.scenicNumber = in.readInt();
        this.likeNumber = in.readInt();
        this.shareUrl = in.readString();
        this.shareImage = in.readString();
        this.shareTitle = in.readString();
        this.shareDetail = in.readString();
    }

    /**
     * CommonTripDataModel's createTypedArrayList calls this once per element, which reaches the
     * protected Parcel constructor; newArray only allocates and leaves the slots null.
     */
    public static final Creator<CommonTripModel> CREATOR = new Creator<CommonTripModel>() {
        @Override
        public CommonTripModel createFromParcel(Parcel source) {
            return new CommonTripModel(source);
        }

        @Override
        public CommonTripModel[] newArray(int size) {
            return new CommonTripModel[size];
        }
    };
}
