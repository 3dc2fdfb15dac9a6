package com.dorletix.googlemap.model;

/**
 * Pairs a polyline object with its start and end coordinates. The polyline is typed as Object, so
 * callers must cast it to whatever type they stored.
 */
public class PolylineInfo {

  private Object pilyline;
  private LatLng start;
  private LatLng end;

  public PolylineInfo(Object pilyline, LatLng start, LatLng end) {
    this.pilyline = pilyline;
    this.start = start;
    this.end = end;
  }

  public LatLng getEnd() {
    return end;
  }

  public Object getPilyline() {
    return pilyline;
  }

  public LatLng getStart() {
    return start;
  }

  public void setEnd(LatLng end) {
    this.end = end;
  }

  public void setPilyline(Object pilyline) {
    this.pilyline = pilyline;
  }

  public void setStart(LatLng start) {
    this.start = start;
  }
}
