/*
 * Parcelable leg record with nested Distance and Duration parcels plus start and end address
 * strings; it has no accessors here.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One leg of a route, between two stops.
 */
public class Leg implements Parcelable {
  private Distance distance;
  private Duration duration;
  private String start_address;
  private String end_address;

  public Leg() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // Nested objects go in as class name plus data, so null is allowed and readParcelable gives
    // null back.
    dest.writeParcelable(this.distance, flags);
    dest.writeParcelable(this.duration, flags);
    dest.writeString(this.start_address);
    dest.writeString(this.end_address);
  }

  /**
   * Fields are read in exactly the order writeToParcel wrote them: distance, duration,
   * start_address, end_address.
   */
  protected Leg(Parcel in) {
    this.distance = in.readParcelable(Distance.class.getClassLoader());
    this.duration = in.readParcelable(Duration.class.getClassLoader());
    this.start_address = in.readString();
    this.end_address = in.readString();
  }

  public static final Parcelable.Creator<Leg> CREATOR = new Parcelable.Creator<Leg>() {
    @Override public Leg createFromParcel(Parcel source) {
      return new Leg(source);
    }

    @Override public Leg[] newArray(int size) {
      return new Leg[size];
    }
  };
}
