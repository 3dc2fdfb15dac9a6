/*
 * Pairs a polyline, typed as Object so callers must cast it back to whatever they stored, with its
 * start and end LatLng; it is a plain mutable holder and is not Parcelable.
 */
package com.dorletix.googlemap.model;

public class PolylineInfo {

  private Object polyline;
  private LatLng start;
  private LatLng end;

  public PolylineInfo(Object polyline, LatLng start, LatLng end) {
    this.polyline = polyline;
    this.start = start;
    this.end = end;
  }

  public LatLng getEnd() {
    return end;
  }

  public Object getPolyline() {
    return polyline;
  }

  public LatLng getStart() {
    return start;
  }

  public void setEnd(LatLng end) {
    this.end = end;
  }

  public void setPolyline(Object polyline) {
    this.polyline = polyline;
  }

  public void setStart(LatLng start) {
    this.start = start;
  }
}
