/*
 * Shared base for map engine presenters: it holds the engine map, the view that displays it and
 * the ready listener. It also gives default empty bodies for optional MapActions calls. Subclasses
 * implement the rest of MapActions and must assign map once the engine provides it. zoomToPoints
 * is routed to fitPositionsWithOffset, so engines need only implement the latter.
 */
package app.map;

import android.view.View;

import com.dorletix.googlemap.model.LatLng;

import java.util.Set;

/**
 * Common ground of the map presenters: the engine's map object (set once it is ready), the view
 * that shows it and the listener told when it is ready.
 *
 * @param <M> the engine's map type
 * @param <V> the engine's map view type
 */
public abstract class BaseMapPresenter<M, V extends View> implements MapActions {
    /**
     * Null until a subclass assigns it, so map calls before then fail.
     */
    public M map;
    public final V mapView;
    protected MapReadyListener mapReadyListener;

    public BaseMapPresenter(V mapView) {
        this.mapView = mapView;
    }

    @Override
    public void setOnMapReady(MapReadyListener listener) {
        this.mapReadyListener = listener;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void showMarkerInfo(int index) {
    }

    @Override
    public void selectMarker(int index) {
    }

    @Override
    public void drawRoute(Set<LatLng> positions) {
    }

    @Override
    public void zoomToPoints(Set<LatLng> points) {
        // Fits all points with no extra bottom padding.
        fitPositionsWithOffset(points, 0);
    }
}
