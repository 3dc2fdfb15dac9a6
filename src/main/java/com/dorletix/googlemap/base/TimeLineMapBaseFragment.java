package com.dorletix.googlemap.base;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;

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
        return 15;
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
        long now = SystemClock.elapsedRealtime();
        if (lastRefresh != 0 && now - lastRefresh < getUpdateInterval() * 1000L) {
            return;
        }
        lastRefresh = now;
        Set<LatLng> points = new HashSet<>(mapActions.getPositions());
        points.add(new LatLng(location.getLatitude(), location.getLongitude()));
        mapActions.fitPositionsWithOffset(points, 0);
    }
}
