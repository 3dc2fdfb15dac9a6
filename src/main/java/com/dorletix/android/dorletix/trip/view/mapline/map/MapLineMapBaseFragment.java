/*
 * Draws a trip on a map in one of two modes chosen by whether poaList is null. With no poaList,
 * each middle day of the trip detail gets a marker labelled "D" plus its index for every location
 * and one route joining them; with a poaList, each non-traffic item gets a numbered marker and
 * each traffic item a route built from its directions. onMapLoaded calls refreshMap, which clears
 * temporary markers, installs the tap listener, redraws and fits the camera to the markers with
 * paddingBottom. A selection places temporary markers through showSelection and, in POA mode,
 * posts a CountEvent with the item id; poaList and paddingBottom are kept across recreation in the
 * saved state.
 */
package com.dorletix.android.dorletix.trip.view.mapline.map;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.CountEvent;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.base.MapBaseFragment;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import app.map.MapActions;
import app.map.MarkerSelectListener;
import app.map.util.GeoUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 行程地图页基类
 */
public abstract class MapLineMapBaseFragment extends MapBaseFragment {
    /**
     * Saved-state key for poaList; a null list saved here comes back null, keeping day mode.
     */
    public static final String KEY_MAP_MODELS = "map_model_list";
    public static final String KEY_PADDING_BOTTOM = "Bundle_paddingBottom";

    //活动地图为了完整显示路线，到底部的间距
    private int paddingBottom;
    /**
     * Null selects day mode in drawMarkers and showSelection.
     */
    private ArrayList<TripDetail.PoaData> poaList;
    /**
     * Filled by drawMarkers in POA mode and read by showSelection to find the item behind a tapped
     * position; if two items share a position, the later one is kept.
     */
    private HashMap<LatLng, TripDetail.PoaData> poaByLatLng = new HashMap<>();
    /**
     * Maps each day-mode marker position to its index in the full doas list.
     */
    private HashMap<LatLng, Integer> dayByLatLng = new HashMap<>();
    /**
     * Reused for each day: cleared, filled with that day's points, then passed to addRoute.
     */
    private ArrayList<LatLng> latLngs = new ArrayList<>();

    /**
     * The index is ignored, so every route gets the default route color.
     */
    private int getRouteColor(int index) {
        return getColor(DEFAULT_ROUTE_COLOR);
    }

    protected abstract int getMarkerIcon(int subType);

    private boolean isPoaListMissing() {
        return poaList == null;
    }

    /**
     * Does nothing when no marker positions exist; otherwise adds 100 to paddingBottom for the
     * fit.
     */
    private void fitMarkers() {
        Set<LatLng> positions = mapActions.getPositions();
        if (positions != null && positions.size() > 0) {
            mapActions.fitPositionsWithOffset(positions, paddingBottom + 100);
        }
    }

    /**
     * 地图画点画线
     */
    private void drawMarkers() {
        // Clears old markers and routes first so redraws do not stack.
        resetMap();
        if (isPoaListMissing()) {
            dayByLatLng.clear();
            if (TimelineActivity.getTripDetail() != null) {
                ArrayList<TripDetail.DoaData> doaList = TimelineActivity.getTripDetail().doas;
                if (doaList != null && doaList.size() > 1) {
                    // 从最后一页往前画
                    int doaListSize = doaList.size();
                    // Walks from the second-to-last entry down to the second, skipping the trip's
                    // first and last entries; with five doas, i takes 3, 2, 1.
                    for (int i = doaListSize - 2; i > 0; --i) {
                        TripDetail.DoaData doa = doaList.get(i);
                        if (doa.doa_locations_grid != null) {
                            latLngs.clear();
                            for (int j = 0; j < doa.doa_locations_grid.size(); ++j) {
                                LatLng latLng = doa.doa_locations_grid.get(j);
                                // Expects locations to have at least as many entries as
                                // doa_locations_grid.
                                String title = doa.locations.get(j);
                                if (TextUtils.isEmpty(title)) {
                                    title = "";
                                }
                                dayByLatLng.put(latLng, i);
                                latLngs.add(latLng);
                                // The label uses the index in the full doas list, so doas entry 1
                                // is labelled "D1".
                                mapActions.addClusterMarker(latLng, "D" + i, title, R.drawable.ic_marker_white_sm, getColor(R.color.orange), String.valueOf(i));
                            }
                            mapActions.addRoute(latLngs, getZoomLevel(), getColor(DEFAULT_ROUTE_COLOR));
                        }
                    }
                }
            }
        } else {
            poaByLatLng.clear();
            // num numbers the non-traffic markers from 1; index moves with it but only reaches
            // getRouteColor.
            int num = 1;
            int index = 1;
            for (TripDetail.PoaData poa : poaList) {
                //如果是交通信息,并且directions不为空，画线
                if (poa.isTraffic()) {
                    // True when any link on the path to the first step's polyline is missing,
                    // which selects one of the fallbacks below.
                    if (poa.directions == null || poa.directions.routes == null || poa.directions.routes.size() <= 0 || poa.directions.routes.get(0).legs == null ||
                            poa.directions.routes.get(0).legs.size() <= 0 || poa.directions.routes.get(0).legs.get(0).steps == null || poa.directions.routes.get(0).legs.get(0).steps.size
                            () <= 0 || poa.directions.routes.get(0).legs.get(0).steps.get(0).polyline == null) {
                        // With no routes at all, draws a straight line from the first POI to the
                        // second, or a single point when only one POI exists.
                        if (poa.directions == null || poa.directions.routes == null || poa.directions.routes.size() <= 0) {
                            // 获取地图上的点
                            List<LatLng> latLngs = new ArrayList<>();
                            if (poa.pois != null && poa.pois.size() > 0) {
                                POIInfo poi = poa.pois.get(0);
                                LatLng latLng = new LatLng(poi.lat_lng.get(0), poi.lat_lng.get(1));
                                latLngs.add(latLng);
                            }

                            if (poa.pois != null && poa.pois.size() > 1) {
                                POIInfo poi = poa.pois.get(1);
                                LatLng latLng = new LatLng(poi.lat_lng.get(0), poi.lat_lng.get(1));
                                latLngs.add(latLng);
                            }

                            // 开始画线
                            if (latLngs.size() > 0) {
                                mapActions.addRoute(latLngs, getZoomLevel(), getRouteColor(index));
                            }
                        } else {
                            // Routes exist but lack usable legs or steps, so the route's overview
                            // polyline points are decoded instead.
                            String points = poa.directions.routes.get(0).overview_polyline.points;
                            if (null != points) {
                                ArrayList<LatLng> polyLatLngs = GeoUtils.decodePolyline(points);
                                mapActions.addRoute(polyLatLngs, getZoomLevel(), getRouteColor(index));
                            }
                        }
                    } else {
                        // Draws each step as its own route segment, skipping steps without a
                        // polyline.
                        List<CPlanDetail.DetailContent.Step> steps = poa.directions.routes.get(0).legs.get(0).steps;
                        for (CPlanDetail.DetailContent.Step step : steps) {
                            if (step.polyline != null) {
                                String points = step.polyline.points;
                                ArrayList<LatLng> posList = GeoUtils.decodePolyline(points);
                                mapActions.addRoute(posList, getZoomLevel(), getRouteColor(index));
                            }
                        }
                    }
                } else {
                    // Non-traffic items are expected to have at least one POI with a two-value
                    // lat_lng.
                    POIInfo poi = poa.pois.get(0);
                    LatLng latLng = new LatLng(poi.lat_lng.get(0), poi.lat_lng.get(1));
                    poaByLatLng.put(latLng, poa);
                    //点marker
                    mapActions.addClusterMarker(latLng, String.valueOf(num), poi.poi_cname, R.drawable.ic_marker_white_sm, getColor(R.color.orange), String.valueOf(num));
                    num++;
                    index++;
                }

            }
        }
    }

    /**
     * Day mode marks the positions with orange markers labelled "D" plus day + 1, so day 0 gives
     * "D1". POA mode needs latLngs[0] to be a key of poaByLatLng, since its item supplies the icon
     * and the fallback id.
     */
    public void showSelection(int id, int day, LatLng[] latLngs) {
        // 先把点都清除掉
        mapActions.clearTempMarkers();
        if (isPoaListMissing()) {
            mapActions.addMarkers(R.drawable.ic_marker_orange_sm, "D" + (day + 1), getColor(R.color.white), 2, latLngs);
        } else {
            if (latLngs.length > 0) {
                TripDetail.PoaData poa = poaByLatLng.get(latLngs[0]);
                int iconId = getMarkerIcon(poa.sub_type);
                mapActions.addMarkers(iconId, null, 0, 2, latLngs);

                // A non-zero id wins; onPointTapped passes 0, so taps report the item's own pid.
                int poaId = id != 0 ? id : poa.pid;
                CountEvent event = new CountEvent(poaId);
                EventBus.getDefault().post(event);

            }
        }
        // Several positions are fitted together, duplicates collapsing in the set; one position is
        // centred; an empty array leaves the camera unchanged.
        if (latLngs.length > 1) {
            HashSet<LatLng> hashSet = new HashSet<LatLng>(Arrays.asList(latLngs));
            mapActions.fitPositionsWithOffset(hashSet, paddingBottom);
        } else if (latLngs.length > 0){
            mapActions.moveToPositionWithOffset(latLngs[0],paddingBottom);
        }

    }

    public void selectPoint(int pid, LatLng latLng) {
        showSelection(pid, 0, new LatLng[]{latLng});
    }

    /**
     * 点击地图中的点
     *
     * @param latLng 当前经纬度
     */
    public void onPointTapped(LatLng latLng) {
        // Uses day 0, which only affects the label in day mode.
        showSelection(0, 0, new LatLng[]{latLng});
    }

    @Override
    protected void onInitArguments(Bundle mapOptions) {
    }

    /**
     * Before the map is ready the value is only stored and is applied by the next refreshMap.
     */
    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        if (mapReady) {
            fitMarkers();
        }
    }

    /**
     * Does not redraw; the new mode takes effect at the next refreshMap.
     */
    public void setPoaList(ArrayList<TripDetail.PoaData> poaList) {
        this.poaList = poaList;
    }

    /**
     * Removes only the temporary selection markers, leaving drawn markers and routes.
     */
    public void clearMarkers() {
        if (mapActions != null) {
            mapActions.clearTempMarkers();
        }
    }

    @Override
    public void onLatLngClick(LatLng latLng) {
        super.onLatLngClick(latLng);
    }

    @Override
    protected void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onMapLoaded() {
        // Each map load redraws everything from the current poaList or trip detail.
        refreshMap();
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putParcelableArrayList(KEY_MAP_MODELS, poaList);
        outState.putInt(KEY_PADDING_BOTTOM, paddingBottom);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restores after super.onViewCreated; a null restored list puts the fragment back in
            // day mode.
            poaList = savedInstanceState.getParcelableArrayList(KEY_MAP_MODELS);
            paddingBottom = savedInstanceState.getInt(KEY_PADDING_BOTTOM);
        }
    }

    /**
     * Temporary markers are cleared separately, by refreshMap and showSelection.
     */
    public void resetMap() {
        if (mapActions != null) {
            mapActions.clearMarkers();
            mapActions.clearRouteLines();
        }
    }

    public void refreshMap() {
        if (mapActions == null) {
            return;
        }
        mapActions.clearTempMarkers();
        mapActions.setMarkerClickListener(new MarkerSelectListener() {
            @Override
            public void onPositionSelected(LatLng position) {
                // Taps select only in POA mode, where poaByLatLng has entries for the tapped
                // positions.
                if (!isPoaListMissing()) {
                    onPointTapped(position);
                }
            }

            @Override
            public void onTagSelected(String filterTag) {

            }
        });
        drawMarkers();
        mapActions.showMarkerInfo(0);
        updateCamera();
        // Fits the camera last, after the markers for this refresh are drawn.
        fitMarkers();
    }
}
