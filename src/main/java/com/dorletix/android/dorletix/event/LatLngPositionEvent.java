/*
 * Pairs an int index with a LatLng in public fields, and the constructor sets both together.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.googlemap.model.LatLng;

/**
 * LatLngPositionEvent
 *
 */
public class LatLngPositionEvent {
    public int index;
    public LatLng latLng;

    public LatLngPositionEvent(int index, LatLng latLng) {
        this.index = index;
        this.latLng = latLng;
    }
}
