/*
 * Holds one route: distance, duration, bound, a list of legs, an overview Polyline, and summary
 * and static_map strings, with a getter and setter for each and Parcelable support. Nested objects
 * go through writeParcelable, which stores each class name so readParcelable can rebuild it. The
 * legs list goes through writeTypedList, which omits class names, so it is read back with
 * Leg.CREATOR. The Parcel constructor reads in the same order that writeToParcel writes.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * leg  一段路线
 * overview_polyline  总得polyline
 */

public class Route implements Parcelable {

  private Distance distance;
  private Duration duration;
  private Bound bound;
  private List<Leg> legs;
  private Polyline overview_polyline;
  private String summary;
  private String static_map;

  public Route() {
  }

  public Bound getBound() {
    return bound;
  }

  public Distance getDistance() {
    return distance;
  }

  public Duration getDuration() {
    return duration;
  }

  public List<Leg> getLegs() {
    return legs;
  }

  public Polyline getOverview_polyline() {
    return overview_polyline;
  }

  public String getStatic_map() {
    return static_map;
  }

  public String getSummary() {
    return summary;
  }

  public void setBound(Bound bound) {
    this.bound = bound;
  }

  public void setDistance(Distance distance) {
    this.distance = distance;
  }

  public void setDuration(Duration duration) {
    this.duration = duration;
  }

  public void setLegs(List<Leg> legs) {
    this.legs = legs;
  }

  public void setOverview_polyline(Polyline overview_polyline) {
    this.overview_polyline = overview_polyline;
  }

  public void setStatic_map(String static_map) {
    this.static_map = static_map;
  }

  public void setSummary(String summary) {
    this.summary = summary;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Any change to this order needs the same change in the Parcel constructor, because each read
   * takes the next value in the stream. A null nested object or a null legs list is written as a
   * marker and read back as null.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(this.distance, flags);
    dest.writeParcelable(this.duration, flags);
    dest.writeParcelable(this.bound, flags);
    dest.writeTypedList(this.legs);
    dest.writeParcelable(this.overview_polyline, flags);
    dest.writeString(this.summary);
    dest.writeString(this.static_map);
  }

  protected Route(Parcel in) {
    this.distance = in.readParcelable(Distance.class.getClassLoader());
    this.duration = in.readParcelable(Duration.class.getClassLoader());
    this.bound = in.readParcelable(Bound.class.getClassLoader());
    // Needs Leg's CREATOR because writeTypedList stored no class names for the elements.
    this.legs = in.createTypedArrayList(Leg.CREATOR);
    this.overview_polyline = in.readParcelable(Polyline.class.getClassLoader());
    this.summary = in.readString();
    this.static_map = in.readString();
  }

  public static final Parcelable.Creator<Route> CREATOR = new Parcelable.Creator<Route>() {
    @Override public Route createFromParcel(Parcel source) {
      return new Route(source);
    }

    @Override public Route[] newArray(int size) {
      return new Route[size];
    }
  };
}
