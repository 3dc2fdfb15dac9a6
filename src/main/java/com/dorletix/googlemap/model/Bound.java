/*
 * Parcelable pair of corner points, each written as a nested LatLng parcel, north-east first, then
 * south-west.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The box a route fits in, by its north-east and south-west corners.
 */
public class Bound implements Parcelable {
  private LatLng northeast;
  private LatLng southwest;

  public Bound() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // writeParcelable records the class name before the data and also accepts null, which
    // readParcelable returns as null.
    dest.writeParcelable(this.northeast, flags);
    dest.writeParcelable(this.southwest, flags);
  }

  protected Bound(Parcel in) {
    // LatLng's class loader is passed so readParcelable can resolve the class name stored in the
    // parcel.
    this.northeast = in.readParcelable(LatLng.class.getClassLoader());
    this.southwest = in.readParcelable(LatLng.class.getClassLoader());
  }

  public static final Parcelable.Creator<Bound> CREATOR = new Parcelable.Creator<Bound>() {
    @Override public Bound createFromParcel(Parcel source) {
      return new Bound(source);
    }

    @Override public Bound[] newArray(int size) {
      return new Bound[size];
    }
  };
}
