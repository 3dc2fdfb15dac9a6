/*
 * Holds a point of interest's id, several name strings, an address, location text, a [latitude,
 * longitude] pair and a timezone, and turns that pair into display text or a LatLng. It is
 * Parcelable, and the constructor reads fields in the order writeToParcel writes them.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import geo.format.CoordinateFormatter;

import java.util.ArrayList;

public class POIInfo implements Parcelable {
  public String poi_id;
  public String poi_ename;
  public String poi_cname;
  public String poi_lname;
  public String poi_address;
  public String poi_location;
  public ArrayList<Double> lat_lng; // [纬度，经度]
  public String timezone;

  public POIInfo() {
  }

  /**
   * 经纬度的文字描述
   *
   * @return null if lat_lng is not a pair
   */
  public String getCoordDes() {
    // Both getCoordDes and getLatLng accept exactly two entries; a null list, or a list of one or
    // three values, gives null.
    if (lat_lng != null && lat_lng.size() == 2) {
      return CoordinateFormatter.formatCoordinates(lat_lng);
    }
    return null;
  }

  /**
   * lat_lng return LatLng null if not
   */
  public LatLng getLatLng() {
    if (lat_lng != null && lat_lng.size() == 2) {
      // Index 0 is used as latitude and index 1 as longitude, matching the order noted on lat_lng.
      return new LatLng(lat_lng.get(0), lat_lng.get(1));
    } else {
      return null;
    }
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.poi_id);
    dest.writeString(this.poi_ename);
    dest.writeString(this.poi_cname);
    dest.writeString(this.poi_lname);
    dest.writeString(this.poi_address);
    dest.writeString(this.poi_location);
    dest.writeList(this.lat_lng);
    dest.writeString(this.timezone);
  }

  protected POIInfo(Parcel in) {
    this.poi_id = in.readString();
    this.poi_ename = in.readString();
    this.poi_cname = in.readString();
    this.poi_lname = in.readString();
    this.poi_address = in.readString();
    this.poi_location = in.readString();
    // The list is created before readList fills it, so lat_lng is non-null after unparcelling. A
    // list written as null comes back empty, and both getters still return null because its size
    // is not 2.
    this.lat_lng = new ArrayList<Double>();
    in.readList(this.lat_lng, Double.class.getClassLoader());
    this.timezone = in.readString();
  }

  public static final Parcelable.Creator<POIInfo> CREATOR = new Parcelable.Creator<POIInfo>() {
    @Override public POIInfo createFromParcel(Parcel source) {
      return new POIInfo(source);
    }

    @Override public POIInfo[] newArray(int size) {
      return new POIInfo[size];
    }
  };
}
