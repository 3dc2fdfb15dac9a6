/* Stand-in for the Mapbox Maps SDK for Android 8.x (refused by the registry): keeps state, draws nothing. */
package com.mapbox.mapboxsdk.location;

import android.location.Location;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

/**
 * The user's location on the map. In a tracking camera mode (24 and above) each new fix moves the
 * camera to it.
 */
public final class LocationComponent {
    private final MapboxMap mapboxMap;
    private boolean activated;
    private boolean enabled;
    private int cameraMode = 8;
    private int renderMode = 18;
    private LocationEngine locationEngine;
    private Location lastLocation;

    public LocationComponent(MapboxMap mapboxMap) {
        this.mapboxMap = mapboxMap;
    }

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        // Only a null style is refused here; the SDK's component also refuses a style that has not
        // fully loaded.
        if (options.style == null) {
            throw new IllegalStateException("Style is invalid, provide the most recently loaded one.");
        }
        // No location engine is attached here, so getLocationEngine stays null until
        // setLocationEngine is called, whereas the SDK by default attaches one on activation.
        activated = true;
    }

    public boolean isLocationComponentActivated() {
        return activated;
    }

    public void setLocationComponentEnabled(boolean enabled) {
        checkActivated();
        this.enabled = enabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }

    public void setCameraMode(int cameraMode) {
        checkActivated();
        this.cameraMode = cameraMode;
    }

    public int getCameraMode() {
        return cameraMode;
    }

    public void setRenderMode(int renderMode) {
        checkActivated();
        this.renderMode = renderMode;
    }

    public int getRenderMode() {
        return renderMode;
    }

    public void setLocationEngine(LocationEngine locationEngine) {
        checkActivated();
        this.locationEngine = locationEngine;
    }

    public LocationEngine getLocationEngine() {
        return locationEngine;
    }

    public void forceLocationUpdate(Location location) {
        checkActivated();
        if (location == null) {
            return;
        }
        lastLocation = location;
        if (cameraMode >= 24) {
            // The camera jumps to the fix; the SDK animates it there.
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(location.getLatitude(), location.getLongitude())).build()));
        }
    }

    public Location getLastKnownLocation() {
        checkActivated();
        return lastLocation;
    }

    private void checkActivated() {
        if (!activated) {
            throw new IllegalStateException("The LocationComponent has to be activated with one of the "
                    + "LocationComponent#activateLocationComponent overloads before any other methods are invoked.");
        }
    }
}
