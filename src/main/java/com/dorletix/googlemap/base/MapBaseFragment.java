/*
 * Ties a map engine, reached through MapActions, to the fragment lifecycle. onCreateView inflates
 * the subclass layout, builds the MapActions, passes creation state on, lets the subclass read its
 * arguments and only then registers for the ready callback. onMapReady sets mapReady, installs the
 * info-window adapter and click listener, and hands over to onMapLoaded. onDestroyView clears
 * mapReady again, so guarded subclass calls skip map work until a new view is ready.
 */
package com.dorletix.googlemap.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.googlemap.model.LatLng;

import java.util.Set;

import app.map.MapActions;
import app.map.MapClickListener;
import app.map.MapReadyListener;
import lib.maps.res.R;

/**
 * A map page: inflates the subclass's layout (holding the map view with id map and a progress
 * cover with id progressContainer), builds its map through createMapActions, passes the
 * fragment's lifecycle on to the map and, once the map is ready, hides the progress cover and
 * calls onMapLoaded. Subclasses draw through {@link #mapActions}.
 */
public abstract class MapBaseFragment extends Fragment implements MapReadyListener, MapClickListener {
    protected static final int DEFAULT_ROUTE_COLOR = R.color.orange;

    protected MapActions mapActions;
    protected boolean mapReady;
    protected View progressView;

    /**
     * The shown subclasses' hideProgress dereferences progressView, so this layout needs a view
     * with id progressContainer.
     */
    protected abstract int getLayoutId();

    protected abstract MapActions createMapActions(View view);

    /**
     * Returning null leaves the map's own info window in place.
     */
    protected abstract Object createInfoWindowAdapter();

    /** The zoom (or, for routes, the line width) the subclass's map engine uses. */
    protected abstract int getZoomLevel();

    protected abstract void onInitArguments(Bundle savedBundle);

    protected abstract void onSaveState(Bundle outState);

    protected abstract void hideProgress();

    /** Called once the map is ready; subclasses draw their content here. */
    public abstract void onMapLoaded();

    protected int getColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    /** Brings every drawn position into view. */
    protected void updateCamera() {
        Set<LatLng> positions = mapActions.getPositions();
        // With null or empty positions the camera is left where it is.
        if (positions != null && !positions.isEmpty()) {
            mapActions.zoomToPoints(positions);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        progressView = view.findViewById(R.id.progressContainer);
        mapActions = createMapActions(view);
        mapActions.onCreate(savedInstanceState);
        // Saved state wins over fragment arguments, so after recreation the subclass restores what
        // onSaveState wrote; either bundle may be null.
        onInitArguments(savedInstanceState != null ? savedInstanceState : getArguments());
        // Registered last, after onInitArguments, so subclass state is set before the ready
        // callback can arrive.
        mapActions.setOnMapReady(this);
        return view;
    }

    @Override
    public void onMapReady(MapActions actions) {
        // Set first so that anything onMapLoaded triggers already sees the map as ready.
        mapReady = true;
        Object adapter = createInfoWindowAdapter();
        if (adapter != null) {
            mapActions.setInfoWindowAdapter(adapter);
        }
        mapActions.setMapClickListener(this);
        hideProgress();
        onMapLoaded();
    }

    /** A tap on the map away from markers clears the selection. */
    @Override
    public void onLatLngClick(LatLng latLng) {
        mapActions.clearTempMarkers();
    }

    @Override
    public void onStart() {
        super.onStart();
        mapActions.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapActions.onResume();
    }

    @Override
    public void onPause() {
        // The map is paused and stopped before the fragment, mirroring onStart and onResume, where
        // it follows the fragment.
        mapActions.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        mapActions.onStop();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // mapActions is assigned only in onCreateView, so state can be saved before it exists.
        if (mapActions != null) {
            mapActions.onSaveInstanceState(outState);
        }
        onSaveState(outState);
    }

    @Override
    public void onDestroyView() {
        mapActions.onDestroy();
        // Cleared so subclass methods guarded by mapReady stop drawing until a new view's map is
        // ready.
        mapReady = false;
        super.onDestroyView();
    }
}
