/*
 * Immutable snapshot that copies three values out of a Location when built, so later changes to
 * that Location do not reach it.
 */
package com.dorletix.googlemap.location;

import android.location.Location;

/**
 * A location fix as the app keeps it: latitude, longitude and when it was taken.
 */
public class SJBLocation {
    private final double latitude;
    private final double longitude;
    private final long time;

    public SJBLocation(Location location) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        // Location.getTime is milliseconds since the epoch; LocationService compares these values
        // to keep the newest fix.
        this.time = location.getTime();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getTime() {
        return time;
    }

    @Override
    public String toString() {
        // Gives "lat,lng" with no space, e.g. 31.5 and 121.25 give "31.5,121.25".
        return latitude + "," + longitude;
    }
}
