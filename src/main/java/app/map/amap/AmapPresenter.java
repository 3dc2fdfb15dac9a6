/*
 * Drives an AMap MapView for the map screens. Lifecycle calls go straight to the view, the map
 * object is taken from it when setOnMapReady is called, and every marker and route added is
 * tracked in lists so it can later be selected by index, recoloured or removed. Each marker keeps
 * its tag as its AMap object, handed back on tap. Most calls first close the open info window.
 * Everything except the lifecycle calls needs setOnMapReady to have run first, because map stays
 * null until then.
 */
package app.map.amap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.dorletix.googlemap.model.LatLng;

import app.map.BaseMapPresenter;
import app.map.DoneCallback;
import app.map.LocationListener2;
import app.map.MapClickListener;
import app.map.MapReadyListener;
import app.map.MarkerSelectListener;
import app.map.util.MarkerBitmaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Wraps a Gaode (AMap) map behind the BaseMapPresenter calls, as MapboxMapController does for
 * Mapbox: cluster markers at one position stack their texts, temporary (selection) markers are kept
 * apart from the drawn ones, and routes are polylines (dotted for addDottedRoute).
 */
public class AmapPresenter extends BaseMapPresenter<AMap, MapView> {

    /**
     * Positions of the markers added one by one, not the temporary ones; getPositions returns this
     * live set, and only clearMarkers empties it.
     */
    private final Set<LatLng> points = new HashSet<>();
    /**
     * Cluster markers only, one per position, so a second cluster at the same LatLng restacks the
     * first instead of adding a marker.
     */
    private final Map<LatLng, Marker> markerMap = new HashMap<>();
    /**
     * The comma-joined texts drawn on each cluster marker, kept to extend them on the next
     * addClusterMarker.
     */
    private final Map<LatLng, String> markerTexts = new HashMap<>();
    /**
     * Markers from the last addMarkers call, which are also in allMarkers.
     */
    private final List<Marker> tempMarkers = new ArrayList<>();
    /**
     * Every marker in the order added; selectMarker indexes into this list, so temporary markers
     * shift the indexes of markers added after them.
     */
    private final List<Marker> allMarkers = new ArrayList<>();
    private final List<Polyline> routes = new ArrayList<>();
    /**
     * The last tapped or selected marker, whose info window hideCurrentMarker closes.
     */
    private Marker currentMarker;

    public AmapPresenter(MapView mapView) {
        super(mapView);
    }

    /**
     * Converts between the app's LatLng and AMap's, building a new object each time.
     */
    private static com.amap.api.maps.model.LatLng toAmap(LatLng latLng) {
        return new com.amap.api.maps.model.LatLng(latLng.getLat(), latLng.getLng());
    }

    private static LatLng fromAmap(com.amap.api.maps.model.LatLng latLng) {
        return new LatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * Called before most map changes so that an info window does not stay open over moved or
     * replaced content.
     */
    private void hideCurrentMarker() {
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * The tag is kept as the marker's object so that the click listener can report it, and every
     * marker is recorded in allMarkers for selection and clearing.
     */
    private Marker addBitmapMarker(LatLng latLng, String title, Bitmap bitmap, String tag) {
        Marker marker = map.addMarker(new MarkerOptions().position(toAmap(latLng)).title(title)
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap)));
        marker.setObject(tag);
        allMarkers.add(marker);
        return marker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Forwarded to the view; onStart and onStop have nothing to forward and are empty.
        mapView.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        mapView.onDestroy();
    }

    @Override
    public void setOnMapReady(MapReadyListener listener) {
        super.setOnMapReady(listener);
        // The map is taken from the view synchronously, and the listener runs before this method
        // returns.
        map = mapView.getMap();
        listener.onMapReady(this);
    }

    @Override
    public void setInfoWindowCallback(String key, DoneCallback callback) {
    }

    @Override
    public void setInfoWindowAdapter(Object adapter) {
        // The adapter must be an AMap.InfoWindowAdapter, or the cast throws ClassCastException.
        map.setInfoWindowAdapter((AMap.InfoWindowAdapter) adapter);
    }

    @Override
    public View getInfoWindowView() {
        return null;
    }

    @Override
    public void setMarkerClickListener(final MarkerSelectListener listener) {
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // The tapped marker becomes current, so the next hideCurrentMarker closes its
                // window.
                currentMarker = marker;
                listener.onPositionSelected(fromAmap(marker.getPosition()));
                // Markers without a tag report "", never null.
                listener.onTagSelected(marker.getObject() != null ? marker.getObject().toString() : "");
                // Returning false leaves the tap to the map's own default handling, after the
                // listener has been told.
                return false;
            }
        });
    }

    @Override
    public void setMapClickListener(final MapClickListener listener) {
        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
                listener.onLatLngClick(fromAmap(latLng));
            }
        });
    }

    @Override
    public void addMarker(LatLng latLng, String title, int resId) {
        if (latLng == null) {
            return;
        }
        hideCurrentMarker();
        points.add(latLng);
        // The icon is decoded from the resource on each call.
        addBitmapMarker(latLng, title, BitmapFactory.decodeResource(mapView.getResources(), resId), "");
    }

    @Override
    public void addIconMarker(LatLng latLng, String text, String title, int resId, int textSize, String tag) {
        if (latLng == null) {
            return;
        }
        hideCurrentMarker();
        points.add(latLng);
        // Text is drawn on the icon only when text is non-empty and textSize is non-zero;
        // otherwise the plain resource is used.
        Bitmap bitmap = TextUtils.isEmpty(text) || textSize == 0
                ? BitmapFactory.decodeResource(mapView.getResources(), resId)
                : MarkerBitmaps.drawMarkerText(mapView.getResources(), resId, text, textSize);
        addBitmapMarker(latLng, title, bitmap, tag);
    }

    @Override
    public void addClusterMarker(LatLng latLng, String text, String title, int resId, int textColor, String tag) {
        if (latLng == null) {
            return;
        }
        hideCurrentMarker();
        points.add(latLng);
        Marker existing = markerMap.get(latLng);
        if (existing != null) {
            // A later cluster at the same position appends its text, so "A" and then "B" redraws
            // the marker as "A,B". The title and tag of the later call are not used.
            String newText = markerTexts.get(latLng) + "," + text;
            markerTexts.put(latLng, newText);
            existing.setIcon(BitmapDescriptorFactory.fromBitmap(
                    MarkerBitmaps.drawStackedText(mapView.getResources(), resId, newText, textColor, 3)));
        } else {
            Marker marker = addBitmapMarker(latLng, title,
                    MarkerBitmaps.drawBoldText(mapView.getResources(), resId, text, textColor, 3), tag);
            markerMap.put(latLng, marker);
            markerTexts.put(latLng, text);
        }
    }

    @Override
    public void addMarkers(int resId, String text, int textColor, int textSize, LatLng... latLngs) {
        hideCurrentMarker();
        // Earlier temporary markers are removed first, so each call shows only its own set.
        clearTempMarkers();
        // One bitmap is drawn and shared by all the markers. It is the plain icon when the text is
        // empty or textColor is 0.
        Bitmap bitmap = TextUtils.isEmpty(text) || textColor == 0
                ? BitmapFactory.decodeResource(mapView.getResources(), resId)
                : MarkerBitmaps.drawBoldText(mapView.getResources(), resId, text, textColor, textSize);
        for (LatLng latLng : latLngs) {
            // Temporary markers get no title and an empty tag, and are not added to points.
            tempMarkers.add(addBitmapMarker(latLng, null, bitmap, ""));
        }
    }

    @Override
    public void showMarkerInfo(int index) {
        selectMarker(index);
    }

    @Override
    public void selectMarker(int index) {
        List<Marker> markers = allMarkers;
        // Out-of-range indexes, including any index when no markers exist, leave the selection
        // unchanged.
        if (index >= 0 && index < markers.size()) {
            currentMarker = markers.get(index);
            currentMarker.showInfoWindow();
        }
    }

    @Override
    public void clearMarkers() {
        hideCurrentMarker();
        for (Marker marker : allMarkers) {
            marker.remove();
        }
        allMarkers.clear();
        // Temporary markers were removed above with all the others, so only the list is cleared
        // here.
        tempMarkers.clear();
        points.clear();
        markerMap.clear();
        markerTexts.clear();
    }

    @Override
    public void clearTempMarkers() {
        for (Marker marker : tempMarkers) {
            marker.remove();
        }
        // Temporary markers leave allMarkers too, so later indexes shift back down; points are not
        // touched.
        allMarkers.removeAll(tempMarkers);
        tempMarkers.clear();
    }

    @Override
    public void resetSelection() {
        // Resetting recentres on the device location at a zoom of at least 15, or does nothing
        // without a fix.
        showLocation();
    }

    @Override
    public void hideSelection() {
        hideCurrentMarker();
        Location location = getMyLocation();
        if (location != null) {
            // Returns to the device location at a zoom of at least 17 with a tilt of 30, or does
            // nothing without a fix.
            zoomToPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public Set<LatLng> getPositions() {
        // Returns the live set, not a copy, so changing it changes what this presenter reports.
        return points;
    }

    private Polyline addPolyline(List<LatLng> points, int width, int color, boolean dotted) {
        hideCurrentMarker();
        PolylineOptions options = new PolylineOptions().width(width).color(color).setDottedLine(dotted);
        for (LatLng latLng : points) {
            options.add(toAmap(latLng));
        }
        Polyline polyline = map.addPolyline(options);
        // Every line is kept in routes so that clearRouteLines can remove it.
        routes.add(polyline);
        return polyline;
    }

    @Override
    public Object addRoute(List<LatLng> points, int width, int color) {
        // The Polyline is returned as an Object, for setRouteColor to receive later.
        return addPolyline(points, width, color, false);
    }

    @Override
    public Object addDottedRoute(List<LatLng> points, int width, int color) {
        return addPolyline(points, width, color, true);
    }

    @Override
    public void setRouteColor(Object route, int color) {
        // Takes a single Polyline or a List of them, recursing into nested lists; any other object
        // is ignored.
        if (route instanceof Polyline) {
            ((Polyline) route).setColor(color);
        } else if (route instanceof List) {
            for (Object item : (List<?>) route) {
                setRouteColor(item, color);
            }
        }
    }

    @Override
    public void setRoutePadding(int topPadding) {
    }

    @Override
    public void clearRouteLines() {
        hideCurrentMarker();
        for (Polyline polyline : routes) {
            polyline.remove();
        }
        routes.clear();
    }

    @Override
    public void zoomIn() {
        hideCurrentMarker();
        map.animateCamera(CameraUpdateFactory.zoomIn());
    }

    @Override
    public void zoomOut() {
        hideCurrentMarker();
        map.animateCamera(CameraUpdateFactory.zoomOut());
    }

    @Override
    public void zoomToPosition(LatLng latLng) {
        // The zoom never goes below 17 but keeps a closer current zoom: a current zoom of 12 gives
        // 17, and 18 stays 18. The tilt is 30 and the bearing 0.
        float zoom = Math.max(map.getCameraPosition().zoom, 17);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(toAmap(latLng), zoom, 30, 0)));
    }

    @Override
    public void moveToPosition(LatLng latLng) {
        // As with zoomToPosition, but the floor is 15 and the camera is flat.
        float zoom = Math.max(map.getCameraPosition().zoom, 15);
        map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(toAmap(latLng), zoom, 0, 0)));
    }

    @Override
    public void moveToPositionWithOffset(LatLng latLng, int offset) {
        hideCurrentMarker();
        // Pans to the point and keeps the current zoom.
        map.animateCamera(CameraUpdateFactory.newLatLng(toAmap(latLng)));
    }

    @Override
    public void moveCameraTo(LatLng latLng) {
        hideCurrentMarker();
        map.animateCamera(CameraUpdateFactory.newLatLng(toAmap(latLng)));
    }

    @Override
    public void moveBetween(LatLng start, LatLng end, int offset) {
        // The offset becomes the bottom padding: top 150, bottom 150 + offset.
        moveBetweenWithPadding(start, end, 0, offset);
    }

    @Override
    public void moveBetweenWithPadding(LatLng start, LatLng end, int offset, int bottomOffset) {
        hideCurrentMarker();
        // Two equal points give empty bounds, so the camera centres on the point at zoom 13
        // instead.
        if (start.equals(end)) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(toAmap(start), 13));
        } else {
            LatLngBounds bounds = LatLngBounds.builder().include(toAmap(start)).include(toAmap(end)).build();
            // Padding is left, right, top, bottom in pixels: 150 on each side plus the offsets.
            // For example, offset 0 and bottomOffset 200 give a top of 150 and a bottom of 350.
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, 150, 150, 150 + offset, 150 + bottomOffset));
        }
    }

    @Override
    public void animateBetween(LatLng start, LatLng end, int offset) {
        moveBetweenWithPadding(start, end, 0, offset);
    }

    @Override
    public void fitBetween(LatLng start, LatLng end) {
        // With both offsets 0, the padding is 150 pixels on every side.
        moveBetween(start, end, 0);
    }

    @Override
    public void fitPositionsWithOffset(Set<LatLng> points, int bottomPadding) {
        fitBoundsWithPadding(points, 0, bottomPadding);
    }

    @Override
    public void fitBoundsWithPadding(Set<LatLng> points, int offset, int bottomOffset) {
        hideCurrentMarker();
        // A single point has no area to fit, so it gets zoom 13; an empty set leaves the camera as
        // it is.
        if (points.size() > 1) {
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (LatLng latLng : points) {
                builder.include(toAmap(latLng));
            }
            map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), 150, 150, 150 + offset, 150 + bottomOffset));
        } else if (points.size() == 1) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(toAmap(points.iterator().next()), 13));
        }
    }

    @Override
    public void showLocation() {
        hideCurrentMarker();
        // Null before the first fix or while location display is off, in which case nothing moves.
        Location location = getMyLocation();
        if (location != null) {
            moveToPosition(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    @Override
    public void setMyLocationListener(final LocationListener2 listener) {
        // Adapts AMap's location callback to the engine-neutral listener and replaces any earlier
        // one.
        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                listener.onMyLocationChange(location);
            }
        });
    }

    @Override
    public Location getMyLocation() {
        // Null until the map has a location fix; callers here check for that.
        return map.getMyLocation();
    }
}
