/*
 * Pairs a POA id with a location, a distance used for ordering, a photo uri and a date, and copies
 * them through a Parcel. The coordinates and distance are boxed, so writeValue and readValue carry
 * a null through the Parcel intact. compareTo sorts instances with the largest distance first and
 * places those without a distance last.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: POA GEO
 **/

public class SNSGeoPhotoModel implements Parcelable, Comparable<SNSGeoPhotoModel> {

    public int poaID;

    public Double lat;

    public Double lgt;
    //用于计算距离远近
    public Float distance;

    //只当 选中 之后 进行赋值
    public String photoUri;

    public String date_added;


    public SNSGeoPhotoModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.poaID);
        dest.writeValue(this.lat);
        dest.writeValue(this.lgt);
        dest.writeValue(this.distance);
        dest.writeString(this.photoUri);
        dest.writeString(this.date_added);
    }

    protected SNSGeoPhotoModel(Parcel in) {
        this.poaID = in.readInt();
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lgt = (Double) in.readValue(Double.class.getClassLoader());
        this.distance = (Float) in.readValue(Float.class.getClassLoader());
        this.photoUri = in.readString();
        this.date_added = in.readString();
    }

    /**
     * 按距离从大到小排序
     */
    @Override
    public int compareTo(SNSGeoPhotoModel another) {

        if (another != null) {
            if (this.distance == null || another.distance == null) {
                // For example, a null this against another at 3.0 gives 1, so this sorts after.
                // This at 3.0 against a null another gives -1. Two nulls give 0.
                return this.distance == null ? (another.distance == null ? 0 : 1) : -1;
            }
            // The arguments are swapped to make the order descending. For example, this at 5.0
            // against another at 2.0 gives Float.compare(2.0, 5.0) = -1, which puts 5.0 first.
            return Float.compare(another.distance, this.distance);
        } else {
            // A null argument compares as equal instead of throwing.
            return 0;
        }
    }

    public static final Creator<SNSGeoPhotoModel> CREATOR = new Creator<SNSGeoPhotoModel>() {
        @Override
        public SNSGeoPhotoModel createFromParcel(Parcel source) {
            return new SNSGeoPhotoModel(source);
        }

        @Override
        public SNSGeoPhotoModel[] newArray(int size) {
            return new SNSGeoPhotoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
