/*
 * Static helpers shared by the map tests: reading the MapboxMap behind a screen's map view,
 * turning on location permissions and the GPS provider through Robolectric's shadows, and building
 * a GPS Location for a coordinate. Nothing is kept between calls, and each helper works on the
 * application and main looper of the running Robolectric test.
 */
package com.dorletix.android.dorletix.trip.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.dorletix.android.dorletix.R;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import static org.robolectric.Shadows.shadowOf;

/** What the map tests share: the map a screen shows, the device's GPS and a fix from it. */
public final class MapTestSupport {
    private MapTestSupport() {
    }

    /** The map of the screen's MapView (R.id.map), once the main looper has handed it out. */
    public static MapboxMap mapOf(Activity screen) {
        // A one-slot array lets the lambda store the map, since a local captured by a lambda must
        // be effectively final.
        final MapboxMap[] map = new MapboxMap[1];
        ((MapView) screen.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        // Idling the main looper runs the getMapAsync callback. If the map has not been handed out
        // by then, the slot is still empty and null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return map[0];
    }

    /** Location permissions granted and the GPS provider on; fixes are fed through the result. */
    public static ShadowLocationManager gpsOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // Turning the GPS provider on is done after the permissions are granted, so both
        // conditions hold when a screen asks for location.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        return locations;
    }

    /** A GPS fix at the given place, taken now. */
    public static Location fix(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Both the wall-clock time and the elapsed-realtime stamp are set, so the fix carries a
        // current timestamp on each clock.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }
}
