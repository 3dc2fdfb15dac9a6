package com.dorletix.googlemap.base;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.MapStep;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.map.LocationListener2;
import lib.maps.res.R;

/**
 * The map of a traffic leg on the timeline: draws each MapModel's route (walking legs dotted) with
 * a start pin and an end pin, fits them, and shows the user's location, re-fitting the legs and
 * the user at most every getUpdateInterval() seconds.
 */
public abstract class TimeLineMapBaseFragment extends MapBaseFragment implements LocationListener2 {
    private static final String KEY_MAP_MODELS = "timeline_map_models";
    private static final int WALKING_TYPE = 15;
    private static final int ROUTE_WIDTH = 8;

    private ArrayList<MapModel> mapModels = new ArrayList<>();
    private long lastRefresh;

    /** Seconds between two camera refreshes that follow the user's location. */
    protected int getUpdateInterval() {
        return 30;
    }

    public void setMapModels(List<MapModel> models) {
        mapModels = models != null ? new ArrayList<>(models) : new ArrayList<MapModel>();
        if (mapReady) {
            onMapLoaded();
        }
    }

    @Override
    protected int getZoomLevel() {
        return zoomLevel;
    }

    @Override
    protected void onInitArguments(Bundle savedBundle) {
        if (savedBundle != null && savedBundle.containsKey(KEY_MAP_MODELS)) {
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
        mapActions.clearMarkers();
        mapActions.clearRouteLines();
        for (MapModel model : mapModels) {
            if (model.routeList == null || model.routeList.isEmpty()) {
                continue;
            }
            if (model.type == WALKING_TYPE) {
                mapActions.addDottedRoute(model.routeList, ROUTE_WIDTH, getColor(DEFAULT_ROUTE_COLOR));
            } else {
                mapActions.addRoute(model.routeList, ROUTE_WIDTH, getColor(DEFAULT_ROUTE_COLOR));
            }
            mapActions.addMarker(model.routeList.get(0), model.startPoiName, R.drawable.ic_map_place_start);
            mapActions.addMarker(model.routeList.get(model.routeList.size() - 1), model.endPoiName,
                    R.drawable.ic_map_place_end);
        }
        mapActions.fitPositionsWithOffset(mapActions.getPositions(), 0);
        mapActions.setMyLocationEnabled(true);
        mapActions.setMyLocationListener(this);
    }

    @Override
    public void onMyLocationChange(Location location) {
        if (following || tourMode) {
            mapActions.moveToPosition(new LatLng(location.getLatitude(), location.getLongitude()));
            return;
        }
        long now = SystemClock.elapsedRealtime();
        if (lastRefresh != 0 && now - lastRefresh < getUpdateInterval() * 1000L) {
            return;
        }
        lastRefresh = now;
        Set<LatLng> points = new HashSet<>(mapActions.getPositions());
        points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        mapActions.fitPositionsWithOffset(points, 0);
    }

    // ---- step navigation, padding and listeners of the traffic detail screens ----

    public interface OnMapClickListener {
        void onMapClick();
    }

    public interface OnMapTouchListener {
        void onMapTouch();
    }

    /** The shown step changed: the map gives its route index and step index. */
    public interface OnStepChangeListener {
        void onStepChange(TimeLineMapBaseFragment map);
    }

    /** The location button, when the map's layout has one. */
    public View cbLocation;

    private int zoomLevel = 15;
    private int topPadding;
    private int bottomPadding;
    private int mapIndex;
    private int stepIndex;
    /** The camera follows the user's location (tracking or tour mode) until stopFollowing. */
    private boolean following;
    private boolean tourMode;
    private OnMapClickListener onMapClickListener;
    private OnMapTouchListener onMapTouchListener;
    private OnStepChangeListener onStepChangeListener;

    public void setMapRouteLists(List<MapModel> models) {
        setMapModels(models);
    }

    public void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        onMapTouchListener = listener;
    }

    public void setOnStepChangeListener(OnStepChangeListener listener) {
        onStepChangeListener = listener;
    }

    @Override
    public void onLatLngClick(LatLng latLng) {
        super.onLatLngClick(latLng);
        if (onMapTouchListener != null) {
            onMapTouchListener.onMapTouch();
        }
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick();
        }
    }

    /** Space kept clear at the top and bottom of the map (e.g. under a panel), in pixels. */
    public void setMapPadding(int top, int bottom) {
        topPadding = top;
        bottomPadding = bottom;
        refreshMap();
    }

    public void setBottomPadding(int bottom, boolean refresh) {
        bottomPadding = bottom;
        if (refresh) {
            refreshMap();
        }
    }

    /** Fits everything drawn into the space left by the paddings. */
    public void refreshMap() {
        if (mapReady && !mapActions.getPositions().isEmpty()) {
            mapActions.fitBoundsWithPadding(mapActions.getPositions(), topPadding, bottomPadding);
        }
    }

    /** Fits the current route into the space left by the paddings. */
    public void zoomToRoute() {
        MapModel model = currentRoute();
        if (mapReady && model != null && model.routeList != null && !model.routeList.isEmpty()) {
            mapActions.fitBoundsWithPadding(new HashSet<>(model.routeList), topPadding, bottomPadding);
        }
    }

    public void showStep(int mapIndex, int stepIndex, int topOffset, int bottomOffset) {
        this.mapIndex = mapIndex;
        this.stepIndex = stepIndex;
        topPadding = topOffset;
        bottomPadding = bottomOffset;
        moveToStep();
    }

    public void showPrevStep() {
        if (stepIndex > 0) {
            stepIndex--;
        } else if (mapIndex > 0) {
            mapIndex--;
            stepIndex = Math.max(0, stepCount(mapIndex) - 1);
        }
        moveToStep();
    }

    public void showNextStep() {
        if (stepIndex < stepCount(mapIndex) - 1) {
            stepIndex++;
        } else if (mapIndex < mapModels.size() - 1) {
            mapIndex++;
            stepIndex = 0;
        }
        moveToStep();
    }

    public boolean isFirstStep() {
        return mapIndex == 0 && stepIndex == 0;
    }

    public boolean isLastStep() {
        return mapIndex >= mapModels.size() - 1 && stepIndex >= stepCount(mapIndex) - 1;
    }

    public int getMapIndex() {
        return mapIndex;
    }

    public int getStepIndex() {
        return stepIndex;
    }

    public void setTourMode(boolean tourMode) {
        this.tourMode = tourMode;
    }

    public void startTracking() {
        following = true;
    }

    public void stopTracking() {
        following = false;
    }

    public void stopFollowing() {
        following = false;
        tourMode = false;
    }

    private MapModel currentRoute() {
        return mapIndex >= 0 && mapIndex < mapModels.size() ? mapModels.get(mapIndex) : null;
    }

    private int stepCount(int index) {
        if (index < 0 || index >= mapModels.size() || mapModels.get(index).steps == null) {
            return 0;
        }
        return mapModels.get(index).steps.size();
    }

    /** Brings the current step (or, without steps, the current route) between the paddings. */
    private void moveToStep() {
        MapModel model = currentRoute();
        List<LatLng> points = null;
        if (model != null && model.steps != null && stepIndex < model.steps.size()) {
            MapStep step = model.steps.get(stepIndex);
            points = step.stepPolylines;
        } else if (model != null) {
            points = model.routeList;
        }
        if (mapReady && points != null && !points.isEmpty()) {
            mapActions.moveBetweenWithPadding(points.get(0), points.get(points.size() - 1), topPadding, bottomPadding);
        }
        if (onStepChangeListener != null) {
            onStepChangeListener.onStepChange(this);
        }
    }
}
