/*
 * Draws one layer of a trip at a time. showLayer stores the layer's image url and its ordered
 * TripPoaInfo entries, and onMapLoaded draws them once the map is ready. Entries with ptype
 * "NoneTraffic" become numbered stop markers kept in stops; every other entry is a leg, drawn as a
 * route and kept in trafficRoutes. Both lists follow layer order, so moveToPoa can address them by
 * position. Tapping a stop's marker centres it and posts a PoaSelectEvent on the default EventBus.
 */
package com.dorletix.googlemap.base;

import android.location.Location;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.TripPoaInfo;
import com.dorletix.googlemap.model.Route;

import java.util.ArrayList;
import java.util.List;

import app.map.DoneCallback;
import app.map.LocationListener2;
import app.map.MarkerSelectListener;
import app.map.util.GeoUtils;
import de.greenrobot.event.EventBus;
import lib.maps.res.R;

/**
 * The map of a trip being played: shows one layer's points (numbered in order) and the routes of
 * its traffic legs, on a geographic map (outdoor, empty url) or on the layer's image map (indoor,
 * url of the image). moveToPoa centres a point or fits a leg. When the map supports location it
 * shows the user and follows them, at most every getUpdateInterval() seconds.
 */
public abstract class TripPlayingMapBaseFragment extends MapBaseFragment implements LocationListener2 {
    private static final int ROUTE_WIDTH = 8;

    private String layerUrl;
    private List<TripPoaInfo> poas = new ArrayList<>();
    /**
     * Holds one entry per leg, in layer order; moveToPoa uses only its size to bound
     * positionInTraffic.
     */
    private final List<Object> trafficRoutes = new ArrayList<>();
    /**
     * Stop entries in layer order; index i holds the stop labelled i + 1 on the map.
     */
    private final List<TripPoaInfo> stops = new ArrayList<>();
    /**
     * Elapsed realtime of the last camera move that followed the user; 0 until the first.
     */
    private long lastFollow;

    /** Posted when a point's marker is tapped: position is that point's card (TripPoaInfo index). */
    public static class PoaSelectEvent {
        public int position;

        public PoaSelectEvent(int position) {
            this.position = position;
        }
    }

    /** Whether the map is geographic, so the user's location can be shown and followed. */
    protected boolean supportsLocation() {
        // Subclasses return true to have drawLayer turn on location display and register for
        // fixes.
        return false;
    }

    /** Seconds between two camera moves that follow the user's location. */
    protected int getUpdateInterval() {
        return 30;
    }

    @Override
    protected int getZoomLevel() {
        return 15;
    }

    @Override
    protected void onInitArguments(Bundle savedBundle) {
    }

    @Override
    protected void onSaveState(Bundle outState) {
    }

    @Override
    protected void hideProgress() {
        progressView.setVisibility(View.GONE);
    }

    /**
     * Shows a layer: url is its image map (empty for the outdoor map), poas its points and legs in
     * order. Kept until the map is ready when it is not yet.
     */
    public void showLayer(String url, List<TripPoaInfo> poas) {
        this.layerUrl = url;
        // The list is kept as passed, not copied; null becomes an empty list.
        this.poas = poas != null ? poas : new ArrayList<TripPoaInfo>();
        if (mapReady) {
            onMapLoaded();
        }
    }

    @Override
    public void onMapLoaded() {
        // For an image layer, drawing waits for the DoneCallback given to setInfoWindowCallback
        // with the url; the outdoor map draws at once.
        if (TextUtils.isEmpty(layerUrl)) {
            drawLayer();
        } else {
            mapActions.setInfoWindowCallback(layerUrl, new DoneCallback() {
                @Override
                public void onDone() {
                    drawLayer();
                }
            });
        }
    }

    private void drawLayer() {
        // Clears the map and both lists, so a redraw for a new layer starts from scratch and list
        // positions stay aligned with layer order.
        mapActions.clearMarkers();
        mapActions.clearRouteLines();
        trafficRoutes.clear();
        stops.clear();
        // Numbers count stops only: for [stop, leg, stop] the stops are labelled 1 and 2.
        int number = 1;
        for (int i = 0; i < poas.size(); i++) {
            TripPoaInfo poa = poas.get(i);
            if ("NoneTraffic".equals(poa.getPtype())) {
                stops.add(poa);
                mapActions.addIconMarker(poa.getCoordinate(), String.valueOf(number), poa.getTitle(),
                        R.drawable.ic_marker_orange_sm, 12, poa.getPid());
                number++;
            } else {
                trafficRoutes.add(mapActions.addRoute(legPoints(i), ROUTE_WIDTH, getColor(DEFAULT_ROUTE_COLOR)));
            }
        }
        // Matches the tapped marker back to a stop by coordinate. The first stop at that
        // coordinate wins, and a tap that matches no stop only moves the camera.
        mapActions.setMarkerClickListener(new MarkerSelectListener() {
            @Override
            public void onPositionSelected(LatLng position) {
                mapActions.moveCameraTo(position);
                for (TripPoaInfo stop : stops) {
                    if (stop.getCoordinate().equals(position)) {
                        // Posts the stop's own getIndex, not its position in stops.
                        EventBus.getDefault().post(new PoaSelectEvent(stop.getIndex()));
                        break;
                    }
                }
            }

            @Override
            public void onTagSelected(String tag) {
            }
        });
        mapActions.fitPositionsWithOffset(mapActions.getPositions(), 0);
        if (supportsLocation()) {
            mapActions.setMyLocationEnabled(true);
            mapActions.setMyLocationListener(this);
        }
    }

    /** A leg's points: its route's overview line when it has one, else a line from the stop before to the stop after. */
    private List<LatLng> legPoints(int index) {
        TripPoaInfo leg = poas.get(index);
        if (leg.getDirections() != null && leg.getDirections().getRoutes() != null
                && !leg.getDirections().getRoutes().isEmpty()) {
            Route route = leg.getDirections().getRoutes().get(0);
            if (route.getOverview_polyline() != null && !TextUtils.isEmpty(route.getOverview_polyline().getPoints())) {
                return GeoUtils.decodePolyline(route.getOverview_polyline().getPoints());
            }
        }
        List<LatLng> points = new ArrayList<>();
        // The fallback joins the neighbours: for index 3 the line runs from poas[2] to poas[4]. A
        // leg at either end of the list gets a single point.
        if (index > 0) {
            points.add(poas.get(index - 1).getCoordinate());
        }
        if (index + 1 < poas.size()) {
            points.add(poas.get(index + 1).getCoordinate());
        }
        return points;
    }

    /**
     * Centres the map on the layer's point at positionInLayer; a leg (positionInTraffic of 0 or
     * more) is fitted between its two ends instead.
     */
    public void moveToPoa(int positionInLayer, int positionInTraffic) {
        if (!mapReady) {
            return;
        }
        mapActions.clearTempMarkers();
        // A valid leg position takes priority; a negative positionInTraffic selects a stop by
        // positionInLayer.
        if (positionInTraffic >= 0 && positionInTraffic < trafficRoutes.size()) {
            List<LatLng> points = legPoints(indexOfTraffic(positionInTraffic));
            // At least two points are needed, so a one-point fallback leaves the camera where it
            // is.
            if (points.size() > 1) {
                mapActions.fitBetween(points.get(0), points.get(points.size() - 1));
            }
        } else if (positionInLayer >= 0 && positionInLayer < stops.size()) {
            LatLng position = stops.get(positionInLayer).getCoordinate();
            // The label is one-based, as in drawLayer, with size 14 here.
            mapActions.addMarkers(R.drawable.ic_marker_orange_sm, String.valueOf(positionInLayer + 1),
                    getColor(R.color.white), 14, position);
            mapActions.moveCameraTo(position);
        }
    }

    private int indexOfTraffic(int positionInTraffic) {
        // count is pre-incremented at each leg, so the first leg matches position 0. Example:
        // [stop, leg, stop, leg] with positionInTraffic 1 returns 3. The bound check in moveToPoa
        // keeps the position below the number of legs drawn.
        int count = -1;
        for (int i = 0; i < poas.size(); i++) {
            if (!"NoneTraffic".equals(poas.get(i).getPtype()) && ++count == positionInTraffic) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onMyLocationChange(Location location) {
        long now = SystemClock.elapsedRealtime();
        // The first fix moves the camera at once; later fixes move it only once
        // getUpdateInterval() seconds have passed.
        if (lastFollow != 0 && now - lastFollow < getUpdateInterval() * 1000L) {
            return;
        }
        lastFollow = now;
        mapActions.moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
    }
}
