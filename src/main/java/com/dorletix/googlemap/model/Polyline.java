/*
 * A Parcelable wrapper around one points string, which is written and read as a single string so a
 * null value comes back as null.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Polyline implements Parcelable {

  /**
   * 包含一系列的坐标点
   */
  private String points;

  public Polyline() {
  }

  public String getPoints() {
    return points;
  }

  public void setPoints(String points) {
    this.points = points;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * With only one field, the write and read order cannot drift; any added field needs the same
   * position in both this method and the Parcel constructor.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.points);
  }

  protected Polyline(Parcel in) {
    this.points = in.readString();
  }

  public static final Parcelable.Creator<Polyline> CREATOR = new Parcelable.Creator<Polyline>() {
    @Override public Polyline createFromParcel(Parcel source) {
      return new Polyline(source);
    }

    @Override public Polyline[] newArray(int size) {
      return new Polyline[size];
    }
  };
}
