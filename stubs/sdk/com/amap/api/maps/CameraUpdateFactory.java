/* Stand-in for the AMap (Gaode) 3D map SDK 6.x (refused by the registry): keeps state, draws nothing. */
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate((map, current) -> position);
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate((map, current) -> new CameraPosition(target, current.zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate((map, current) -> new CameraPosition(target, zoom, current.tilt, current.bearing));
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate((map, current) -> new CameraPosition(current.target, Math.min(20, current.zoom + 1), current.tilt, current.bearing));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate((map, current) -> new CameraPosition(current.target, Math.max(3, current.zoom - 1), current.tilt, current.bearing));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return newLatLngBoundsRect(bounds, padding, padding, padding, padding);
    }

    /** Centres the bounds at the largest zoom (3 to 20) whose 256-pixel tiles fit them inside the padding. */
    public static CameraUpdate newLatLngBoundsRect(final LatLngBounds bounds, final int paddingLeft, final int paddingRight,
                                                   final int paddingTop, final int paddingBottom) {
        return new CameraUpdate((map, current) -> {
            int width = Math.max(1, map.getWidth() - paddingLeft - paddingRight);
            int height = Math.max(1, map.getHeight() - paddingTop - paddingBottom);
            double lngSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-9);
            double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-9);
            // Latitude span is scaled linearly, so on AMap's Mercator map the chosen zoom can
            // differ, more so far from the equator.
            double zoom = Math.min(Math.log(width * 360.0 / (256 * lngSpan)), Math.log(height * 180.0 / (256 * latSpan))) / Math.log(2);
            LatLng center = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            return new CameraPosition(center, (float) Math.max(3, Math.min(20, zoom)), current.tilt, current.bearing);
        });
    }
}
