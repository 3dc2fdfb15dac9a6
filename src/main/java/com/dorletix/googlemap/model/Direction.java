/*
 * Parcelable wrapper around one list of Route objects, written as a typed list and rebuilt through
 * Route.CREATOR.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Directions of a traffic point: the routes found between its stops, best first.
 */
public class Direction implements Parcelable {
  private List<Route> routes;

  public Direction() {
  }

  public List<Route> getRoutes() {
    return routes;
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // A null route list parcels as -1 and comes back null, not empty.
    dest.writeTypedList(this.routes);
  }

  protected Direction(Parcel in) {
    // Route.CREATOR rebuilds every element, so Route must parcel itself symmetrically.
    this.routes = in.createTypedArrayList(Route.CREATOR);
  }

  public static final Parcelable.Creator<Direction> CREATOR = new Parcelable.Creator<Direction>() {
    @Override public Direction createFromParcel(Parcel source) {
      return new Direction(source);
    }

    @Override public Direction[] newArray(int size) {
      return new Direction[size];
    }
  };
}
