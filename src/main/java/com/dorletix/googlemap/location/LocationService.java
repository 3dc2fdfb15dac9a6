/*
 * The service's state lives in two static volatile fields, so any component can read them without
 * binding. onCreate first seeds lastLocation from the newest last-known fix of every enabled
 * provider, then subscribes the one listener to each of those providers. Every later fix goes
 * through onFix, which sets both fields to the same snapshot and broadcasts the raw Location.
 * onDestroy removes the listener, ending all updates at once.
 */
package com.dorletix.googlemap.location;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import de.greenrobot.event.EventBus;

/**
 * Follows the device's location while started: keeps the latest fix in {@link #currentLocation}
 * (and {@link #lastLocation}), broadcasts each fix under {@link #ACTION_LOCATION} with the
 * Location in {@link #EXTRA_LOCATION}, and posts a {@link GpsStateEvent} when GPS is switched on
 * or off.
 */
public class LocationService extends Service {
    public static final String ACTION_LOCATION = "locationAction_location_shijiebag";
    public static final String EXTRA_LOCATION = "location_shijiebag";
    /**
     * Passed to requestLocationUpdates as the minimum time and distance between updates: 5000 ms
     * and 5 metres.
     */
    private static final long MIN_TIME_MS = 5000L;
    private static final float MIN_DISTANCE_M = 5f;

    /**
     * volatile so a fix written on the listener's thread is seen by readers on other threads. Only
     * a live fix sets currentLocation, while lastLocation can also come from a cached last-known
     * fix.
     */
    public static volatile SJBLocation currentLocation;
    public static volatile SJBLocation lastLocation;

    private LocationManager locationManager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Requested without a Looper from onCreate, so fixes arrive on the main thread.
            onFix(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
            // Only the GPS provider's changes are posted; the network and other providers are
            // ignored.
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                EventBus.getDefault().post(new GpsStateEvent(true));
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (LocationManager.GPS_PROVIDER.equals(provider)) {
                EventBus.getDefault().post(new GpsStateEvent(false));
            }
        }
    };

    private void onFix(Location location) {
        // One snapshot object is shared by both fields.
        SJBLocation fix = new SJBLocation(location);
        lastLocation = fix;
        currentLocation = fix;
        Intent intent = new Intent(ACTION_LOCATION);
        // The extra holds the Parcelable Location itself, not the SJBLocation snapshot.
        intent.putExtra(EXTRA_LOCATION, location);
        sendBroadcast(intent);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            // getProviders(true) lists only enabled providers; with none, nothing is subscribed
            // and lastLocation keeps its earlier value.
            for (String provider : locationManager.getProviders(true)) {
                Location known = locationManager.getLastKnownLocation(provider);
                // Keeps the newest fix by time, including one from an earlier run since the field
                // is static. Example: GPS cached at time 1000 and network at 2000 leave the
                // network fix.
                if (known != null && (lastLocation == null || known.getTime() > lastLocation.getTime())) {
                    lastLocation = new SJBLocation(known);
                }
                locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, listener);
            }
        } catch (SecurityException e) {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY makes the system recreate the service after killing it, with a null intent,
        // which this method never reads.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        locationManager.removeUpdates(listener);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered; clients read the static fields or listen for the broadcast.
        return null;
    }
}
