/*
 * The engine-neutral contract the map screens call. Forward host lifecycle calls through the
 * onCreate…onDestroy methods, register a ready listener, then add markers and routes and move the
 * camera. Positions use the app's own LatLng type, and routes come back as opaque Objects to be
 * handed back to setRouteColor. Implementations may leave optional calls empty.
 */
package app.map;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.dorletix.googlemap.model.LatLng;

import java.util.List;
import java.util.Set;

/**
 * What the map screens ask of a map, whichever engine draws it (Mapbox, AMap or an image map):
 * lifecycle, markers, routes, camera and location.
 */
public interface MapActions {
    /**
     * Forward these from the hosting activity or fragment in lifecycle order.
     */
    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onSaveInstanceState(Bundle outState);

    void onDestroy();

    /**
     * Other map calls should wait until this listener has been told the map is ready.
     */
    void setOnMapReady(MapReadyListener listener);

    void setInfoWindowCallback(String key, DoneCallback callback);

    void setInfoWindowAdapter(Object adapter);

    View getInfoWindowView();

    void setMarkerClickListener(MarkerSelectListener listener);

    void setMapClickListener(MapClickListener listener);

    void addMarker(LatLng latLng, String title, int resId);

    /**
     * The tag is stored with the marker and later reported through
     * MarkerSelectListener.onTagSelected.
     */
    void addIconMarker(LatLng latLng, String text, String title, int resId, int textSize, String tag);

    void addClusterMarker(LatLng latLng, String text, String title, int resId, int textColor, String tag);

    /**
     * AmapPresenter treats these as temporary markers, replacing any from an earlier call.
     */
    void addMarkers(int resId, String text, int textColor, int textSize, LatLng... latLngs);

    /**
     * Index counts markers in the order they were added; out-of-range indexes are ignored in
     * AmapPresenter.
     */
    void showMarkerInfo(int index);

    void selectMarker(int index);

    void clearMarkers();

    void clearTempMarkers();

    void resetSelection();

    void hideSelection();

    Set<LatLng> getPositions();

    /**
     * The returned object is engine specific; keep it only to pass to setRouteColor.
     */
    Object addRoute(List<LatLng> points, int width, int color);

    Object addDottedRoute(List<LatLng> points, int width, int color);

    void drawRoute(Set<LatLng> positions);

    void setRouteColor(Object route, int color);

    void setRoutePadding(int topPadding);

    void clearRouteLines();

    void zoomIn();

    void zoomOut();

    void zoomToPosition(LatLng latLng);

    void zoomToPoints(Set<LatLng> points);

    void moveToPosition(LatLng latLng);

    void moveToPositionWithOffset(LatLng latLng, int offset);

    void moveCameraTo(LatLng latLng);

    void moveBetween(LatLng start, LatLng end, int offset);

    void moveBetweenWithPadding(LatLng start, LatLng end, int offset, int bottomOffset);

    void animateBetween(LatLng start, LatLng end, int offset);

    void fitBetween(LatLng start, LatLng end);

    /**
     * Passing zero for the padding gives the default fit.
     */
    void fitPositionsWithOffset(Set<LatLng> points, int bottomPadding);

    void fitBoundsWithPadding(Set<LatLng> points, int offset, int bottomOffset);

    void showLocation();

    void setMyLocationEnabled(boolean enabled);

    void setMyLocationListener(LocationListener2 listener);

    /**
     * May be null before the first fix.
     */
    Location getMyLocation();
}
