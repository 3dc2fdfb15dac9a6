/* Stand-in for the Mapbox Maps SDK for Android 8.x (refused by the registry): keeps state, draws nothing. */
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                CameraPosition now = mapboxMap.getCameraPosition();
                return new CameraPosition(
                        cameraPosition.target != null ? cameraPosition.target : now.target,
                        cameraPosition.zoom >= 0 ? cameraPosition.zoom : now.zoom,
                        cameraPosition.tilt >= 0 ? cameraPosition.tilt : now.tilt,
                        cameraPosition.bearing >= 0 ? cameraPosition.bearing : now.bearing);
            }
        };
    }

    /**
     * Centres the bounds and picks the largest whole-world zoom at which their span, with the
     * padding, fits a 512-pixel tile grid on the map view.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft,
                                               final int paddingTop, final int paddingRight,
                                               final int paddingBottom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                int width = Math.max(1, mapboxMap.getWidth() - paddingLeft - paddingRight);
                int height = Math.max(1, mapboxMap.getHeight() - paddingTop - paddingBottom);
                double lngSpan = Math.max(bounds.getLongitudeSpan(), 1e-9);
                double latSpan = Math.max(bounds.getLatitudeSpan(), 1e-9);
                double zoomX = Math.log(width * 360.0 / (512 * lngSpan)) / Math.log(2);
                // Latitude is scaled linearly over 180 degrees here, while the SDK fits bounds in
                // Web Mercator, so the zooms differ away from the equator.
                double zoomY = Math.log(height * 180.0 / (512 * latSpan)) / Math.log(2);
                double zoom = Math.max(0, Math.min(22, Math.min(zoomX, zoomY)));
                CameraPosition now = mapboxMap.getCameraPosition();
                return new CameraPosition(bounds.getCenter(), zoom, now.tilt, now.bearing);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate zoomBy(final double amount) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                CameraPosition now = mapboxMap.getCameraPosition();
                return new CameraPosition(now.target, Math.max(0, Math.min(22, now.zoom + amount)), now.tilt, now.bearing);
            }
        };
    }
}
