/*
 * Parcelable pair of strings with no accessors in this class; the numeric value is kept as a
 * String, not a number.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How long a route or leg is: the display text and the value in metres.
 */
public class Distance implements Parcelable {
  private String text;
  private String value;

  public Distance() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // text then value; the constructor reads in the same order.
    dest.writeString(this.text);
    dest.writeString(this.value);
  }

  protected Distance(Parcel in) {
    this.text = in.readString();
    this.value = in.readString();
  }

  public static final Parcelable.Creator<Distance> CREATOR = new Parcelable.Creator<Distance>() {
    @Override public Distance createFromParcel(Parcel source) {
      return new Distance(source);
    }

    @Override public Distance[] newArray(int size) {
      return new Distance[size];
    }
  };
}
