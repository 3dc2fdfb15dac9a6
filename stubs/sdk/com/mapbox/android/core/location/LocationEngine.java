/* Stand-in for Mapbox core location (mapbox-android-core, refused by the registry): fixes come from android.location.LocationManager. */
package com.mapbox.android.core.location;

import android.os.Looper;

/**
 * Lacks Mapbox's PendingIntent overloads for requesting and removing updates.
 */
public interface LocationEngine {
    void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) throws SecurityException;

    void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback,
                                Looper looper) throws SecurityException;

    void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback);
}
