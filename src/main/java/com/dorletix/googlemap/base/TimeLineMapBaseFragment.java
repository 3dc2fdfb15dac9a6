/*
 * Draws a sequence of route legs (MapModel) and adds step-by-step navigation and location
 * following on top of the base map. The models live in mapModels and survive recreation through
 * the saved Bundle. onMapLoaded redraws them whenever they change and the map is ready. mapIndex
 * and stepIndex point at the step last shown: showStep sets them, and the first/last checks and
 * prev/next moves walk across models, skipping those without steps. Each location fix either
 * recentres the camera (following) or, throttled, refits all drawn positions plus the user.
 */
package com.dorletix.googlemap.base;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.MapStep;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.map.LocationListener2;
import app.map.MapClickListener;
import lib.maps.res.R;

/**
 * The map of a traffic leg on the timeline: draws each MapModel's route (walking legs dotted) with
 * a start pin and an end pin, fits them, and shows the user's location, re-fitting the legs and
 * the user at most every getUpdateInterval() seconds. For navigation it steps through the legs'
 * steps (showStep, showPrevStep, showNextStep: the step's line is fitted and its start marked) and,
 * while tracking (the location button, cbLocation, shown in tour mode), keeps the user centred.
 */
public abstract class TimeLineMapBaseFragment extends MapBaseFragment implements LocationListener2 {
    /**
     * onSaveState stores mapModels under this key, and onInitArguments reads it back from saved
     * state or fragment arguments.
     */
    private static final String KEY_MAP_MODELS = "timeline_map_models";
    /**
     * Models whose type equals this are drawn dotted; all others are drawn as solid lines.
     */
    private static final int WALKING_TYPE = 15;
    private static final int ROUTE_WIDTH = 8;

    private ArrayList<MapModel> mapModels = new ArrayList<>();
    private long lastRefresh;
    private int zoomLevel = 15;
    /**
     * Pixels kept free at the top and bottom when fitting, stored so zoomToRoute and step
     * navigation reuse the last values.
     */
    private int topPadding;
    private int bottomPadding;
    /**
     * Step last shown by showStep; both indexes start at 0, the first step of the first model.
     */
    private int mapIndex;
    private int stepIndex;
    /**
     * True while every location fix recentres the camera; kept equal to cbLocation's checked
     * state.
     */
    private boolean following;
    private boolean tourMode;
    /**
     * setOnMapClickListener and setOnMapTouchListener both write this one field, so the later call
     * replaces the earlier listener.
     */
    private MapClickListener mapClickListener;
    private OnStepChangeListener stepChangeListener;
    /** The button that turns following the user's location on and off; shown in tour mode. */
    public CompoundButton cbLocation;

    /** Told the map and step shown after a step change. */
    public interface OnStepChangeListener {
        void onStepChange(TimeLineMapBaseFragment map);
    }

    /** Seconds between two camera refreshes that follow the user's location. */
    protected int getUpdateInterval() {
        return 30;
    }

    public void setMapModels(List<MapModel> models) {
        // Copies the list so later changes by the caller do not alter what is drawn or saved, and
        // turns null into an empty list. Before the map is ready the models are only stored, and
        // onMapLoaded draws them later.
        mapModels = models != null ? new ArrayList<>(models) : new ArrayList<MapModel>();
        if (mapReady) {
            onMapLoaded();
        }
    }

    public void setMapRouteLists(List<MapModel> models) {
        setMapModels(models);
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @Override
    protected int getZoomLevel() {
        return zoomLevel;
    }

    /** Keeps the lowest bottomPadding pixels of the map free of the routes; refit fits them again now. */
    public void setBottomPadding(int bottomPadding, boolean refit) {
        this.bottomPadding = bottomPadding;
        if (refit && mapReady) {
            zoomToRoute();
        }
    }

    /** Keeps top and bottom pixels of the map free of the routes and fits them again. */
    public void setMapPadding(int top, int bottom) {
        this.topPadding = top;
        this.bottomPadding = bottom;
        if (mapReady) {
            zoomToRoute();
        }
    }

    /** Fits every drawn route into the free part of the map. */
    public void zoomToRoute() {
        if (mapReady) {
            mapActions.fitBoundsWithPadding(mapActions.getPositions(), topPadding, bottomPadding);
        }
    }

    /** Draws the routes again. */
    public void refreshMap() {
        if (mapReady) {
            onMapLoaded();
        }
    }

    public void setOnMapClickListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapTouchListener(MapClickListener listener) {
        this.mapClickListener = listener;
    }

    @Override
    public void onLatLngClick(LatLng latLng) {
        // The base behaviour runs first and clears temporary markers; then the tap is forwarded.
        super.onLatLngClick(latLng);
        if (mapClickListener != null) {
            mapClickListener.onLatLngClick(latLng);
        }
    }

    public void setOnStepChangeListener(OnStepChangeListener listener) {
        this.stepChangeListener = listener;
    }

    public int getMapIndex() {
        return mapIndex;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    private int stepCount(int index) {
        List<MapStep> steps = mapModels.get(index).steps;
        // A model with null steps counts as zero steps, and the navigation methods skip such
        // models.
        return steps == null ? 0 : steps.size();
    }

    public boolean isFirstStep() {
        // Any earlier model with steps means a step exists before this one. Example: models 0 and
        // 1 have no steps, mapIndex is 2 and stepIndex is 0, so the loop finds nothing and the
        // result is true.
        for (int i = 0; i < mapIndex; i++) {
            if (stepCount(i) > 0) {
                return false;
            }
        }
        return stepIndex <= 0;
    }

    public boolean isLastStep() {
        for (int i = mapIndex + 1; i < mapModels.size(); i++) {
            if (stepCount(i) > 0) {
                return false;
            }
        }
        // The size check comes first so stepCount is never called with an index past the end.
        // Example: model 1 has 4 steps and later models have none; stepIndex 3 gives 3 >= 3, which
        // is true.
        return mapIndex >= mapModels.size() || stepIndex >= stepCount(mapIndex) - 1;
    }

    /**
     * Shows step stepIndex of route mapIndex: fits its line between topOffset and bottomOffset
     * pixels of the map and marks where it starts. A route without steps shows the whole route.
     */
    public void showStep(int mapIndex, int stepIndex, int topOffset, int bottomOffset) {
        // An out-of-range model index is ignored entirely: no state changes and no listener call.
        if (mapIndex < 0 || mapIndex >= mapModels.size()) {
            return;
        }
        this.mapIndex = mapIndex;
        this.stepIndex = stepIndex;
        this.topPadding = topOffset;
        this.bottomPadding = bottomOffset;
        if (mapReady) {
            MapModel model = mapModels.get(mapIndex);
            // A stepIndex outside the model's steps, such as -1, falls back to the whole
            // routeList.
            List<LatLng> line = stepIndex >= 0 && stepIndex < stepCount(mapIndex)
                    ? model.steps.get(stepIndex).stepPolylines : model.routeList;
            // Removes the previous step's marker before placing this one.
            mapActions.clearTempMarkers();
            if (line != null && !line.isEmpty()) {
                // The marker label is one-based, so step 0 shows "1".
                mapActions.addMarkers(R.drawable.ic_marker_orange_sm, String.valueOf(stepIndex + 1),
                        getColor(R.color.white), 12, line.get(0));
                // The points are passed as a set; duplicate points collapse without changing the
                // fitted bounds.
                mapActions.fitBoundsWithPadding(new HashSet<>(line), topOffset, bottomOffset);
            }
        }
        // The listener is told even when the map is not ready, so it always sees the new mapIndex
        // and stepIndex.
        if (stepChangeListener != null) {
            stepChangeListener.onStepChange(this);
        }
    }

    public void showPrevStep() {
        if (stepIndex > 0) {
            showStep(mapIndex, stepIndex - 1, topPadding, bottomPadding);
            return;
        }
        // At a model's first step, this moves to the last step of the nearest earlier model that
        // has steps. Example: mapIndex 2, stepIndex 0 and a model 1 with 3 steps give showStep(1,
        // 2). With no such model, nothing changes.
        for (int i = mapIndex - 1; i >= 0; i--) {
            if (stepCount(i) > 0) {
                showStep(i, stepCount(i) - 1, topPadding, bottomPadding);
                return;
            }
        }
    }

    public void showNextStep() {
        // The mapIndex bound keeps stepCount in range. At the model's last step the loop moves to
        // step 0 of the next model with steps; with none, nothing changes.
        if (mapIndex < mapModels.size() && stepIndex < stepCount(mapIndex) - 1) {
            showStep(mapIndex, stepIndex + 1, topPadding, bottomPadding);
            return;
        }
        for (int i = mapIndex + 1; i < mapModels.size(); i++) {
            if (stepCount(i) > 0) {
                showStep(i, 0, topPadding, bottomPadding);
                return;
            }
        }
    }

    /** In tour mode (travelling) the location button is offered. */
    public void setTourMode(boolean tourMode) {
        this.tourMode = tourMode;
        // cbLocation is null before onCreateView, which then applies tourMode itself.
        if (cbLocation != null) {
            cbLocation.setVisibility(tourMode ? View.VISIBLE : View.GONE);
        }
    }

    /** Keeps the user's location in the centre of the map from the next fix on. */
    public void startTracking() {
        // following is set before setChecked, so the checked-change listener compares against the
        // new value and does not call startTracking again.
        following = true;
        if (cbLocation != null) {
            cbLocation.setChecked(true);
        }
        // Without a ready map or a known location, the camera waits for the next fix in
        // onMyLocationChange.
        Location location = mapReady ? mapActions.getMyLocation() : null;
        if (location != null) {
            mapActions.moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    public void stopTracking() {
        stopFollowing();
    }

    /** The camera no longer follows the user's location. */
    public void stopFollowing() {
        // Cleared before unchecking, so the listener finds nothing left to do.
        following = false;
        if (cbLocation != null) {
            cbLocation.setChecked(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The button is optional in the layout, so every use of it checks for null.
        cbLocation = (CompoundButton) view.findViewById(R.id.cbLocation);
        if (cbLocation != null) {
            cbLocation.setVisibility(tourMode ? View.VISIBLE : View.GONE);
            cbLocation.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // Acts only when the button and following disagree, as after a user tap. The
                    // programmatic setChecked calls from startTracking and stopFollowing find the
                    // two already equal.
                    if (checked && !following) {
                        startTracking();
                    } else if (!checked && following) {
                        stopFollowing();
                    }
                }
            });
        }
        return view;
    }

    @Override
    protected void onInitArguments(Bundle savedBundle) {
        if (savedBundle != null && savedBundle.containsKey(KEY_MAP_MODELS)) {
            // Models are replaced only when the key is present; otherwise the empty list stays.
            mapModels = savedBundle.getParcelableArrayList(KEY_MAP_MODELS);
        }
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putParcelableArrayList(KEY_MAP_MODELS, mapModels);
    }

    @Override
    protected void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onMapLoaded() {
        // Clears everything first because this runs again on each setMapModels and refreshMap;
        // without it routes and pins would pile up.
        mapActions.clearMarkers();
        mapActions.clearRouteLines();
        for (MapModel model : mapModels) {
            // A model without route points draws nothing, not even pins.
            if (model.routeList == null || model.routeList.isEmpty()) {
                continue;
            }
            if (model.type == WALKING_TYPE) {
                mapActions.addDottedRoute(model.routeList, ROUTE_WIDTH, getColor(DEFAULT_ROUTE_COLOR));
            } else {
                mapActions.addRoute(model.routeList, ROUTE_WIDTH, getColor(DEFAULT_ROUTE_COLOR));
            }
            // A one-point route gets both pins on the same spot.
            mapActions.addMarker(model.routeList.get(0), model.startPoiName, R.drawable.ic_map_place_start);
            mapActions.addMarker(model.routeList.get(model.routeList.size() - 1), model.endPoiName,
                    R.drawable.ic_map_place_end);
        }
        // Fits every drawn position with no offset; topPadding and bottomPadding are not applied
        // here.
        mapActions.fitPositionsWithOffset(mapActions.getPositions(), 0);
        // Set on every redraw; from then on fixes arrive in onMyLocationChange.
        mapActions.setMyLocationEnabled(true);
        mapActions.setMyLocationListener(this);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // While following, every fix recentres the camera with no throttle.
        if (following) {
            mapActions.moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A lastRefresh of 0 means no refit yet, so the first fix refits at once. Example: with
        // the default 30 seconds the limit is 30000 ms, so a fix 12000 ms after the last refit is
        // ignored.
        if (lastRefresh != 0 && now - lastRefresh < getUpdateInterval() * 1000L) {
            return;
        }
        lastRefresh = now;
        // Copied into a new set, so adding the user's position leaves the set the map returned
        // unchanged.
        Set<LatLng> points = new HashSet<>(mapActions.getPositions());
        points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        mapActions.fitPositionsWithOffset(points, 0);
    }
}
