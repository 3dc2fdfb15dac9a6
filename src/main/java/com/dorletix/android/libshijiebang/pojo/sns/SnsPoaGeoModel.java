/*
 * Holds a POA id with an optional latitude and longitude and copies them through a Parcel. lat and
 * lgt are boxed Doubles written with writeValue, which records a type tag before each value, so a
 * null coordinate survives the round trip. readValue returns the value and the cast restores the
 * Double.
 */
package com.dorletix.android.libshijiebang.pojo.sns;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: POA GEO
 **/

public class SnsPoaGeoModel implements Parcelable {

    public int poaID;

    public Double lat;

    public Double lgt;

    public SnsPoaGeoModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.poaID);
        dest.writeValue(this.lat);
        dest.writeValue(this.lgt);
    }

    protected SnsPoaGeoModel(Parcel in) {
        this.poaID = in.readInt();
        this.lat = (Double) in.readValue(Double.class.getClassLoader());
        this.lgt = (Double) in.readValue(Double.class.getClassLoader());
    }

    public static final Creator<SnsPoaGeoModel> CREATOR = new Creator<SnsPoaGeoModel>() {
        @Override
        public SnsPoaGeoModel createFromParcel(Parcel source) {
            return new SnsPoaGeoModel(source);
        }

        @Override
        public SnsPoaGeoModel[] newArray(int size) {
            return new SnsPoaGeoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
