/*
 * Parcelable pair of strings; only the display text has a getter, and the value is kept as a
 * String.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How long a route or leg takes: the display text and the value in seconds.
 */
public class Duration implements Parcelable {
  private String text;
  private String value;

  public Duration() {
  }

  public String getText() {
    return text;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // text then value, matching the order the Parcel constructor reads.
    dest.writeString(this.text);
    dest.writeString(this.value);
  }

  protected Duration(Parcel in) {
    this.text = in.readString();
    this.value = in.readString();
  }

  public static final Parcelable.Creator<Duration> CREATOR = new Parcelable.Creator<Duration>() {
    @Override public Duration createFromParcel(Parcel source) {
      return new Duration(source);
    }

    @Override public Duration[] newArray(int size) {
      return new Duration[size];
    }
  };
}
