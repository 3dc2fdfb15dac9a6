/*
 * Single-method callback that receives the marker whose icon rectangle held the point where a tap
 * ended.
 */
package com.dorletix.googlemap.imagemap;

/**
 * Told which marker of an image map was tapped.
 */
public interface OnMarkerClickListener {
    void onMarkerClick(Marker marker);
}
