/*
 * Callback told of each new device location fix.
 */
package app.map;

import android.location.Location;

/**
 * Told of each new location fix the map shows.
 */
public interface LocationListener2 {
    void onMyLocationChange(Location location);
}
