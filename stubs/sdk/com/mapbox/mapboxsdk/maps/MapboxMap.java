/* Stand-in for the Mapbox Maps SDK for Android 8.x (refused by the registry): keeps state, draws nothing. */
package com.mapbox.mapboxsdk.maps;

import android.view.View;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.BaseMarkerOptions;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: its style, markers, polylines, selection, padding and camera. Camera moves
 * end at once (no animation). A tap is handed on through {@link #performMarkerClick} and
 * {@link #performMapClick}, which the real SDK calls from its touch handling.
 */
public final class MapboxMap {
    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent(this);
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> selectedMarkers = new ArrayList<>();
    private final List<OnMapClickListener> mapClickListeners = new ArrayList<>();
    private final List<OnMoveListener> moveListeners = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(0).tilt(0).bearing(0).build();
    private Style style;
    private OnMarkerClickListener markerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    public int getWidth() {
        return mapView.getWidth();
    }

    public int getHeight() {
        return mapView.getHeight();
    }

    /**
     * The callback runs before setStyle returns, whereas the SDK loads the style asynchronously
     * and calls back later.
     */
    public void setStyle(String url, Style.OnStyleLoaded callback) {
        style = new Style(url);
        if (callback != null) {
            callback.onStyleLoaded(style);
        }
    }

    public Style getStyle() {
        return style;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.getCameraPosition(this);
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        moveCamera(update);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public int[] getPadding() {
        return padding;
    }

    public Marker addMarker(MarkerOptions markerOptions) {
        return addMarker((BaseMarkerOptions) markerOptions);
    }

    public Marker addMarker(BaseMarkerOptions markerOptions) {
        Marker marker = markerOptions.getMarker();
        marker.setMapboxMap(this);
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        polyline.setMapboxMap(this);
        polylines.add(polyline);
        return polyline;
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<>(polylines);
    }

    public void removePolyline(Polyline polyline) {
        removeAnnotation(polyline);
    }

    public void removeAnnotation(Annotation annotation) {
        if (annotation instanceof Marker) {
            markers.remove(annotation);
            selectedMarkers.remove(annotation);
        } else if (annotation instanceof Polyline) {
            polylines.remove(annotation);
        }
        annotation.setMapboxMap(null);
    }

    public void selectMarker(Marker marker) {
        if (marker == null || selectedMarkers.contains(marker)) {
            return;
        }
        // Earlier selections are always dropped here, whereas the SDK keeps them once
        // setAllowConcurrentMultipleOpenInfoWindows(true) has been called.
        for (Marker selected : selectedMarkers) {
            selected.hideInfoWindow();
        }
        selectedMarkers.clear();
        selectedMarkers.add(marker);
        // Here only a non-null title or a non-null adapter view opens the info window; the SDK
        // also opens it for a snippet alone or for any set adapter, but not for an empty title.
        if (infoWindowAdapter != null && infoWindowAdapter.getInfoWindow(marker) != null
                || marker.getTitle() != null) {
            marker.showInfoWindow();
        }
    }

    public void deselectMarkers() {
        for (Marker selected : selectedMarkers) {
            selected.hideInfoWindow();
        }
        selectedMarkers.clear();
    }

    public List<Marker> getSelectedMarkers() {
        return new ArrayList<>(selectedMarkers);
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter infoWindowAdapter) {
        this.infoWindowAdapter = infoWindowAdapter;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        mapClickListeners.add(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        moveListeners.add(listener);
    }

    /** A tap on a marker: the listener may consume it, else the marker is selected. */
    public boolean performMarkerClick(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled) {
            selectMarker(marker);
        }
        return true;
    }

    /** A tap on the map away from markers: selected markers are deselected, then listeners told. */
    public void performMapClick(LatLng point) {
        deselectMarkers();
        for (OnMapClickListener listener : new ArrayList<>(mapClickListeners)) {
            if (listener.onMapClick(point)) {
                break;
            }
        }
    }

    /** A pan by the given screen distance: listeners see begin, move and end. */
    public void performMove(float distanceX, float distanceY) {
        MoveGestureDetector detector = new MoveGestureDetector(distanceX, distanceY);
        for (OnMoveListener listener : moveListeners) {
            listener.onMoveBegin(detector);
        }
        // Latitude moves by the same degrees per pixel as longitude, whereas the SDK pans in Web
        // Mercator, where a pixel covers fewer degrees of latitude away from the equator; at zoom
        // 0, 360/512 is about 0.70 degrees per pixel, so a 100-pixel drag shifts the target about
        // 70 degrees.
        double degreesPerPixel = 360.0 / (512 * Math.pow(2, cameraPosition.zoom));
        LatLng target = cameraPosition.target;
        moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(
                new LatLng(target.getLatitude() - distanceY * degreesPerPixel,
                        target.getLongitude() + distanceX * degreesPerPixel)).build()));
        for (OnMoveListener listener : moveListeners) {
            listener.onMove(detector);
        }
        for (OnMoveListener listener : moveListeners) {
            listener.onMoveEnd(detector);
        }
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }
}
