/* Stand-in for Mapbox core location (mapbox-android-core, refused by the registry): fixes come from android.location.LocationManager. */
package com.mapbox.android.core.location;

public interface LocationEngineCallback<T> {
    void onSuccess(T result);

    void onFailure(Exception exception);
}
