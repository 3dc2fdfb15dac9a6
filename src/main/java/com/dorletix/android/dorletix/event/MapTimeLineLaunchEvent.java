/*
 * Holds a position set at construction and a list of LatLng points that is supplied separately
 * through its setter.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.googlemap.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

public class MapTimeLineLaunchEvent implements Serializable{
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<LatLng> getLatLngs() {
        return latLngs;
    }

    public void setLatLngs(ArrayList<LatLng> latLngs) {
        this.latLngs = latLngs;
    }

    /**
     * Stays null until setLatLngs is called, because the only constructor sets just the position,
     * so getLatLngs can return null.
     */
    private ArrayList<LatLng> latLngs;

    public MapTimeLineLaunchEvent(int position) {
        this.position = position;
    }
}
