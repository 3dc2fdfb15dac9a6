/*
 * Value type for a coordinate with no setters; equality and hash follow the exact bits of both
 * doubles, so it works as a map key. toString gives "lat,lng", and the Parcelable form writes
 * latitude then longitude.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A point on the map, latitude first. Equal points are equal keys, so the map code can look a
 * marker up by its position.
 */
public class LatLng implements Parcelable {
    private double lat;  //纬度
    private double lng;  //经度

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LatLng)) {
            return false;
        }
        LatLng other = (LatLng) o;
        // Double.compare treats NaN as equal to NaN and 0.0 as unequal to -0.0, which matches the
        // doubleToLongBits values used in hashCode.
        return Double.compare(lat, other.lat) == 0 && Double.compare(lng, other.lng) == 0;
    }

    @Override
    public int hashCode() {
        // Equal points give equal bit patterns and so equal hashes; 31 weights lat so that
        // swapping lat and lng usually changes the hash.
        long bits = Double.doubleToLongBits(lat) * 31 + Double.doubleToLongBits(lng);
        // Folds the 64-bit mix into an int by XOR of its high and low halves.
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public String toString() {
        // Example: lat 31.5 and lng 121.25 give "31.5,121.25".
        return lat + "," + lng;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Latitude is written first and read first at 914.
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
    }

    protected LatLng(Parcel in) {
        this.lat = in.readDouble();
        this.lng = in.readDouble();
    }

    public static final Parcelable.Creator<LatLng> CREATOR = new Parcelable.Creator<LatLng>() {
        public LatLng createFromParcel(Parcel source) {
            return new LatLng(source);
        }

        public LatLng[] newArray(int size) {
            return new LatLng[size];
        }
    };
}
