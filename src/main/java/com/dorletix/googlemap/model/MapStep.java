/*
 * Mutable record with public fields for one step, parceled as travel mode, polyline points,
 * instruction, maneuver and distance text, and read back in that same order.
 */
package com.dorletix.googlemap.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One step of a route to navigate on the timeline map: how it is travelled, its line, its
 * instruction (HTML), the turn it starts with and its distance as text.
 */
public class MapStep implements Parcelable {
    public String travel_mode;
    /**
     * Declared as ArrayList because the Parcel constructor assigns the ArrayList that
     * createTypedArrayList returns.
     */
    public ArrayList<LatLng> stepPolylines;
    public String html_instructions;
    public String maneuver;
    /**
     * Plain text here, unlike the Distance class.
     */
    public String distance;

    public MapStep() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.travel_mode);
        // A null point list goes in as -1 and comes back null.
        dest.writeTypedList(this.stepPolylines);
        dest.writeString(this.html_instructions);
        dest.writeString(this.maneuver);
        dest.writeString(this.distance);
    }

    protected MapStep(Parcel in) {
        this.travel_mode = in.readString();
        this.stepPolylines = in.createTypedArrayList(LatLng.CREATOR);
        this.html_instructions = in.readString();
        this.maneuver = in.readString();
        this.distance = in.readString();
    }

    public static final Parcelable.Creator<MapStep> CREATOR = new Parcelable.Creator<MapStep>() {
        public MapStep createFromParcel(Parcel source) {
            return new MapStep(source);
        }

        public MapStep[] newArray(int size) {
            return new MapStep[size];
        }
    };
}
