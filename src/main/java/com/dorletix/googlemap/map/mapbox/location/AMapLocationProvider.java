/*
 * Lazily created singleton that wraps the best location engine Mapbox can give for the application
 * context. getLastLocation and removeLocationUpdates pass straight through. requestLocationUpdates
 * rebuilds the caller's request before forwarding it. Callbacks and loopers are passed on
 * untouched, so fixes reach the caller exactly as the inner engine delivers them.
 */
package com.dorletix.googlemap.map.mapbox.location;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;

import android.os.Looper;

/**
 * The location engine the Mapbox map uses when the "Gaode location engine" setting is on: one
 * shared engine for the app, asking for fixes at balanced power (network first).
 */
public class AMapLocationProvider implements LocationEngine {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static AMapLocationProvider instance;
    private final LocationEngine engine;

    private AMapLocationProvider(Context context) {
        // Uses the application context so the long-lived singleton never holds on to an activity.
        engine = LocationEngineProvider.getBestLocationEngine(context.getApplicationContext());
    }

    /**
     * synchronized so two threads racing on the first call cannot create two engines; the context
     * of any later call is ignored.
     */
    public static synchronized AMapLocationProvider getInstance(Context context) {
        if (instance == null) {
            instance = new AMapLocationProvider(context);
        }
        return instance;
    }

    @Override
    public void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) {
        engine.getLastLocation(callback);
    }

    @Override
    public void requestLocationUpdates(LocationEngineRequest request, LocationEngineCallback<LocationEngineResult> callback,
                                       Looper looper) {
        // Keeps only the interval and maximum wait time of the caller's request and forces
        // balanced power priority. Every other setting, such as priority or displacement, is left
        // at the builder's defaults.
        engine.requestLocationUpdates(new LocationEngineRequest.Builder(request.getInterval())
                .setPriority(LocationEngineRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                .setMaxWaitTime(request.getMaxWaitTime()).build(), callback, looper);
    }

    @Override
    public void removeLocationUpdates(LocationEngineCallback<LocationEngineResult> callback) {
        // Callbacks are forwarded unwrapped, so this is the very object the inner engine
        // registered in requestLocationUpdates.
        engine.removeLocationUpdates(callback);
    }
}
