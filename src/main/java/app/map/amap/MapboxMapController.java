/*
 * Implements the map presenter on top of a Mapbox MapView, wrapping camera moves, annotation
 * markers, route lines, temporary markers and location tracking. setOnMapReady asks the view for
 * its map asynchronously, and MapReadyCallback (or the permission dialog path) stores it in map
 * and loads a style. Marker, route, camera and listener calls do nothing while map or mapStyle is
 * null. Positions of added markers collect in points, cluster markers in markerMap, and route
 * handles in overlays, which clearRouteLines and setRouteColor work from. Location fixes from
 * locationClient arrive at locationCallback, which moves the location puck and notifies
 * locationListener. Many calls first close the info window of the marker last clicked.
 */
package app.map.amap;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.googlemap.map.mapbox.ObjMarker;
import com.dorletix.googlemap.map.mapbox.ObjMarkerOptions;
import com.dorletix.googlemap.model.LatLng;

import app.R;
import app.map.BaseMapPresenter;
import app.map.DoneCallback;
import app.map.LocationListener2;
import app.map.MapClickListener;
import app.map.MapReadyListener;
import app.map.MarkerSelectListener;
import app.map.util.MapSettings;
import app.map.util.MarkerBitmaps;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapboxMapController extends BaseMapPresenter<MapboxMap, MapView> {

    /**
     * Loaded style of the map, needed for images, sources and layers; while it is null almost
     * every public map call returns at once.
     */
    Style mapStyle;
    /**
     * Route handles returned by addRoute (Polyline) and addDottedRoute (SymbolLayer);
     * clearRouteLines removes each of them from the map.
     */
    private List<Object> overlays = new ArrayList<>();
    /**
     * Every position given to addMarker, addIconMarker and addClusterMarker; being a set, a
     * repeated position is held once. getPositions returns this same set, and clearMarkers empties
     * it.
     */
    private Set<LatLng> points = new HashSet<>();
    /**
     * Cluster markers keyed by position, so a later addClusterMarker at an equal LatLng updates
     * the existing marker instead of adding a second one.
     */
    private Map<LatLng, ObjMarker> markerMap = new HashMap<>();
    /**
     * True after addMarkers has shown the temporary markers; clearTempMarkers only shrinks the
     * layer while this is true, then resets it.
     */
    Boolean selectedVisible = false;
    /**
     * Top padding in dp, stored by setRoutePadding; 95 until that is called.
     */
    int topPadding = 95;

    /**
     * Engine that feeds locationCallback; startLocationUpdates and the grant path of getMyLocation
     * call it directly, so it must be set before location is enabled.
     */
    LocationEngine locationClient;

    /**
     * Requested update interval: one fix per second.
     */
    private static final long UPDATE_INTERVAL_MS = 1000L;

    /**
     * Fixes may be delivered in batches up to five seconds apart.
     */
    private static final long MAX_WAIT_TIME_MS = 5000L;

    /**
     * Receives each fix from locationCallback; setMyLocationListener only stores it once map and
     * style are ready.
     */
    LocationListener2 locationListener;

    /**
     * Both the repeating updates and the one-shot getLastLocation results arrive here, on the main
     * looper for the repeating ones.
     */
    LocationEngineCallback<LocationEngineResult> locationCallback = new LocationEngineCallback<LocationEngineResult>() {
        @Override
        public void onSuccess(LocationEngineResult result) {
            // A result without a last location carries nothing to show, so it is dropped.
            if (result.getLastLocation() == null) {
                return;
            }
            if (map != null && result.getLastLocation() != null) {

                // Forcing the update moves the location puck to the engine's fix even though the
                // engine is also set on the component.
                map.getLocationComponent().forceLocationUpdate(result.getLastLocation());

                if (locationListener != null) {

                    locationListener.onMyLocationChange(result.getLastLocation());
                }
            }
        }

        // Failures are ignored; the puck and listener simply keep the last fix.
        @Override
        public void onFailure(@NonNull Exception e) {

        }
    };

    public MapboxMapController(MapView mapView) {
        super(mapView);
    }

    /**
     * 300 ms animation shared by showLocation, the equal-point case of moveBetweenWithPadding and
     * the single-point case of fitBoundsWithPadding.
     */
    private void animateCamera(CameraPosition cameraPosition) {
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 300);
    }

    // Fits the bounds with extra top and bottom padding on top of the 150 margin.
    private void animateToBounds(int topOffset, int bottomOffset, LatLngBounds latLngBounds) {
        // Example: topOffset 40 and bottomOffset 200 give padding left 150, top 190, right 150,
        // bottom 350 pixels.
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 150, 150 + topOffset, 150, 150 + bottomOffset), 300);
    }

    /**
     * Returns the style image id of the arrow icon tinted with color and registers that image the
     * first time the color is seen. Example: color 0xFFFF0000 is the int -65536, giving the key
     * "ic_poi_arrows_-65536"; a later call with that color finds the image and leaves it as it is.
     */
    private String addArrowImage(int color) {

        String key = "ic_poi_arrows_" + color;

        Bitmap bitmap = MarkerBitmaps.tintBitmap(mapView.getResources(), R.drawable.ic_poi_arrows, color);

        if (mapStyle.getImage(key) == null) {
            mapStyle.addImage(key, bitmap);
        }

        return key;
    }

    /**
     * Attaches the engine to the location component and starts periodic updates with the priority
     * from MapSettings.
     */
    private void startLocationUpdates() {
        map.getLocationComponent().setLocationEngine(locationClient);

        LocationEngineRequest locationRequest = new LocationEngineRequest.Builder(UPDATE_INTERVAL_MS)
                .setPriority(MapSettings.getPriority(mapView.getContext()))
                .setMaxWaitTime(MAX_WAIT_TIME_MS)
                .build();

        // Dropping any earlier registration of the same callback first keeps a single active
        // request when location is enabled more than once.
        locationClient.removeLocationUpdates(locationCallback);
        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        // A one-shot fix goes to the same callback, so the puck and listener get a position
        // without waiting for the first periodic update.
        locationClient.getLastLocation(locationCallback);
    }

    /**
     * Marker last clicked, set in the click listener; hideCurrentMarker closes its info window
     * before other map changes.
     */
    private Marker currentMarker;

    private void hideCurrentMarker() {
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
        }
    }

    /**
     * Shows the given positions as temporary markers that all share one icon, in a single symbol
     * layer reading the "selected-marker" GeoJSON source. Each call replaces the previous set of
     * points, and clearTempMarkers hides them by shrinking the icon.
     */
    @Override
    public void addMarkers(int resId, final String text, int textColor, int textSize, LatLng... latLngs) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        String backText = text;

        // Null becomes the empty string, so null and "" give the same image key.
        if (TextUtils.isEmpty(text)) {
            backText = "";
        }

        // Example: resId 7, text "A" and textColor -1 give "marker-image-7-A--1". textSize is not
        // part of the key, so the same text at another size reuses the image drawn first.
        String key = "marker-image-" + resId + "-" + backText + "-" + textColor;

        if (mapStyle.getImage(key) == null) {

            Bitmap bitmap = null;

            // Without text, or with color 0, the plain drawable is used and no text is drawn.
            if (TextUtils.isEmpty(text) || textColor == 0) {
                bitmap = BitmapFactory.decodeResource(mapView.getResources(), resId);
            } else {
                bitmap = MarkerBitmaps.drawBoldText(mapView.getResources(), resId, text, textColor, textSize);
            }
            mapStyle.addImage(key, bitmap);
        }

        SymbolLayer symbolLayer = (SymbolLayer) mapStyle.getLayer("selected-marker-layer");

        // The source and layer are created on the first call only and reused afterwards.
        if (symbolLayer == null) {

            String sourceId = "selected-marker";
            String layerId = "selected-marker-layer";

            FeatureCollection featureCollections = FeatureCollection.fromFeatures(new Feature[]{});

            GeoJsonSource selectedMarkerSource = new GeoJsonSource(sourceId, featureCollections);

            symbolLayer = new SymbolLayer(layerId, sourceId);

            symbolLayer.setProperties(PropertyFactory.iconImage("marker-image-" + resId));

            mapStyle.addSource(selectedMarkerSource);
            mapStyle.addLayer(symbolLayer);
        }

        symbolLayer.setProperties(PropertyFactory.iconImage(key));

        List<Feature> symbolLayerList = new ArrayList<>();

        // GeoJSON points take longitude first, hence lng before lat.
        for (LatLng latLng : latLngs) {

            symbolLayerList.add(Feature.fromGeometry(Point.fromLngLat(latLng.getLng(), latLng.getLat())));
        }

        FeatureCollection featureCollections = FeatureCollection.fromFeatures(symbolLayerList);

        // The source is looked up by id so that calls after the first, which skip creation, still
        // reach it.
        GeoJsonSource geoJsonSource = (GeoJsonSource) mapStyle.getSource("selected-marker");

        if (geoJsonSource != null) {
            geoJsonSource.setGeoJson(featureCollections);
        }

        final SymbolLayer finalSymbolLayer = symbolLayer;

        // The animator runs from 1 to 1 over 30 ms, so the icon ends at full size; this restores
        // the size 0 that clearTempMarkers leaves behind.
        ValueAnimator markerAnimator = new ValueAnimator();

        markerAnimator.setObjectValues(1f, 1f);

        markerAnimator.setDuration(30);

        markerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float value = (Float) animation.getAnimatedValue();

                finalSymbolLayer.setProperties(PropertyFactory.iconSize(value));
            }
        });

        markerAnimator.start();

        selectedVisible = true;

    }

    /**
     * Draws the route as an annotation polyline, converting each point to a Mapbox LatLng (lat,
     * lng). The returned Polyline is also kept in overlays and can be passed to setRouteColor.
     */
    @Override
    public Object addRoute(List<LatLng> points, int width, int color) {

        if (map == null) {
            return null;
        }

        if (mapStyle == null) {
            return null;
        }

        hideCurrentMarker();

        PolylineOptions polylineOptions = new PolylineOptions();

        for (LatLng latLng : points) {
            polylineOptions.add(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng()));
        }

        Polyline polyline = map.addPolyline(polylineOptions.color(color).width(width));

        overlays.add(polyline);

        return polyline;
    }

    /**
     * Stores the padding and moves the attribution and compass below it. Example: topPadding 95
     * puts the attribution 125 dp from the top and 12 dp from the right, and the compass 95 dp
     * from the top and 15 dp from the right. map is used without a null check, so this must run
     * after the map is stored.
     */
    @Override
    public void setRoutePadding(int topPadding) {
        this.topPadding = topPadding;
        this.map.getUiSettings().setAttributionMargins(0, DisplayUtils.dpToPx(mapView.getContext(), topPadding + 30), DisplayUtils.dpToPx(mapView.getContext(), 12f), 0);
        this.map.getUiSettings().setCompassMargins(0, DisplayUtils.dpToPx(mapView.getContext(), topPadding), DisplayUtils.dpToPx(mapView.getContext(), 15f), 0);
    }

    /**
     * Draws the route as repeated arrow icons along a line, using its own GeoJSON source and
     * symbol layer, and returns that layer as the route handle.
     */
    @Override
    public Object addDottedRoute(List<LatLng> pointLatLngs, int width, int color) {

        if (map == null) {
            return null;
        }

        if (mapStyle == null) {
            return null;
        }

        hideCurrentMarker();

        List<Point> pointList = new ArrayList<>();

        for (LatLng latLng : pointLatLngs) {

            pointList.add(Point.fromLngLat(latLng.getLng(), latLng.getLat()));
        }

        FeatureCollection featureCollection = FeatureCollection.fromFeatures(new Feature[]{
                Feature.fromGeometry(LineString.fromLngLats(pointList))
        });

        // The current layer count, with an extra index when needed, keeps source and layer ids unique.
        List<Layer> layerArray = mapStyle.getLayers();
        String suffixName = null;
        if (layerArray != null) {
            suffixName = "_" + layerArray.size();
        } else {
            suffixName = "0";
        }
        String suffixBase = suffixName;
        // Example: with 40 layers the suffix is "_40"; if "round_40" or "linelayer_40" is taken it
        // tries "_40_1", then "_40_2", and so on. With a null layer list it starts from "0".
        for (int i = 1; mapStyle.getSource("round" + suffixName) != null || mapStyle.getLayer("linelayer" + suffixName) != null; i++) {
            suffixName = suffixBase + "_" + i;
        }
        GeoJsonSource dottedSource = new GeoJsonSource("round" + suffixName, featureCollection);

        mapStyle.addSource(dottedSource);

        Layer dottedLayer = new SymbolLayer("linelayer" + suffixName, "round" + suffixName);

        // Arrow icons repeated along the line.
        dottedLayer.setProperties(PropertyFactory.iconImage(addArrowImage(color)), PropertyFactory.symbolPlacement("line"), PropertyFactory.symbolSpacing(30f));

        // Adding it below the annotation point layer keeps markers drawn above the arrows.
        mapStyle.addLayerBelow(dottedLayer, "com.mapbox.annotations.points");


        overlays.add(dottedLayer);

        return dottedLayer;
    }

    /**
     * Recolors a handle from addRoute or addDottedRoute. Any other object is cast to a list and
     * each element is recolored in turn, so nested lists work. A null handle reaches that loop and
     * throws NullPointerException, and any other type throws ClassCastException.
     */
    @Override
    public void setRouteColor(Object o, int color) {

        if (map == null) {
            return;
        }

        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        if (o instanceof Polyline) {

            Polyline polyline = (Polyline) o;

            polyline.setColor(color);

        } else if (o instanceof SymbolLayer) {

            SymbolLayer symbolLayer = (SymbolLayer) o;

            // Arrows cannot be recolored in place, so the layer switches to the arrow image for
            // the new color, which is registered on first use.
            symbolLayer.setProperties(PropertyFactory.iconImage(addArrowImage(color)));

        } else {
            List<Object> lsObject = (List<Object>) o;

            for (Object object : lsObject) {
                setRouteColor(object, color);
            }
        }
    }

    /**
     * Removes every annotation marker, both plain and ObjMarker, and forgets their positions and
     * the cluster cache. The temporary markers from addMarkers live in a style layer and are
     * untouched here.
     */
    @Override
    public void clearMarkers() {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        List<com.mapbox.mapboxsdk.annotations.Marker> markers = map.getMarkers();

        for (com.mapbox.mapboxsdk.annotations.Marker marker : markers) {
            marker.remove();
        }

        points.clear();

        markerMap.clear();
    }

    /**
     * With both location permissions it centers on the last known location through moveToPosition
     * (zoom at least 15, no tilt). Without them it shows the privacy dialog, whose button requests
     * the permissions and does the same move on a grant. If there is no known location the camera
     * stays where it is.
     */
    @Override
    public void resetSelection() {
        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        RxPermissions rxPermissionRequest = new RxPermissions((Activity) mapView.getContext());

        if (rxPermissionRequest.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && rxPermissionRequest.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            hideCurrentMarker();

            Location myLocation = map.getLocationComponent().getLastKnownLocation();

            if (myLocation != null) {
                moveToPosition(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            }
        } else {

            PrivacyPermissionDialog.show((Activity) mapView.getContext(), "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置，以便为您提供交通导航服务。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The request emits a single Boolean, true only when both permissions are
                    // granted.
                    rxPermissionRequest.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe((Boolean granted) -> {
                        if (granted) {

                            hideCurrentMarker();

                            Location myLocation = map.getLocationComponent().getLastKnownLocation();

                            if (myLocation != null) {
                                moveToPosition(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                            }
                        } else {
                            ToastUtils.showAppTextToast("抱歉，app需要开启GPS定位功能才能正常使用");
                        }
                    });
                }
            }, null);
        }
    }

    /**
     * Same permission flow as resetSelection, but it flies to the last known location through
     * zoomToPosition (zoom at least 17, tilt 30).
     */
    @Override
    public void hideSelection() {
        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        RxPermissions rxPermissionRequest = new RxPermissions((Activity) mapView.getContext());

        if (rxPermissionRequest.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && rxPermissionRequest.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            hideCurrentMarker();
            Location myLocation = map.getLocationComponent().getLastKnownLocation();

            if (myLocation != null) {
                zoomToPosition(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
            }
        } else {

            PrivacyPermissionDialog.show((Activity) mapView.getContext(), "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置，以便为您提供交通导航服务。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    rxPermissionRequest.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe((Boolean granted) -> {
                        if (granted) {

                            hideCurrentMarker();
                            Location myLocation = map.getLocationComponent().getLastKnownLocation();

                            if (myLocation != null) {
                                zoomToPosition(new LatLng(myLocation.getLatitude(), myLocation.getLongitude()));
                            }
                        } else {
                            ToastUtils.showAppTextToast("抱歉，app需要开启GPS定位功能才能正常使用");
                        }
                    });
                }
            }, null);
        }
    }

    /**
     * The zoom is only raised, never lowered: from zoom 12 it goes to 17, while at zoom 18 it
     * stays at 18. The tilt is always set to 30, and the flight takes 3 seconds.
     */
    @Override
    public void zoomToPosition(LatLng latLng) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        CameraPosition.Builder pointPositionBuilder = new CameraPosition.Builder().target(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng()));

        if (map.getCameraPosition().zoom < 17) {

            pointPositionBuilder.zoom(17.f);
        }

        pointPositionBuilder.tilt(30);

        map.animateCamera(CameraUpdateFactory.newCameraPosition(pointPositionBuilder.build()), 3000);
    }

    /**
     * Steps out one zoom level with no animation.
     */
    @Override
    public void zoomOut() {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        map.moveCamera(CameraUpdateFactory.zoomOut());
    }

    /**
     * Steps in one zoom level with no animation.
     */
    @Override
    public void zoomIn() {
        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        map.moveCamera(CameraUpdateFactory.zoomIn());
    }

    /**
     * Fits all the given points with no extra padding.
     */
    @Override
    public void zoomToPoints(Set<LatLng> pointLatLngs) {
        fitPositionsWithOffset(pointLatLngs, 0);
    }

    /**
     * Zoom floor of 15: from zoom 10 the camera goes to 15, while at zoom 16 it stays. The tilt is
     * reset to 0, and the flight takes 3 seconds.
     */
    @Override
    public void moveToPosition(LatLng latLng) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        CameraPosition.Builder pointPositionBuilder = new CameraPosition.Builder().target(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng()));

        if (map.getCameraPosition().zoom < 15) {
            pointPositionBuilder.zoom(15.f);
        }

        pointPositionBuilder.tilt(0);

        map.animateCamera(CameraUpdateFactory.newCameraPosition(pointPositionBuilder.build()), 3000);
    }

    /**
     * Sets a bottom map padding of offset pixels, so the target is centered in the area above it;
     * the zoom is kept. The padding stays until a call that resets it to 0, such as moveCameraTo
     * or fitBoundsWithPadding.
     */
    @Override
    public void moveToPositionWithOffset(LatLng latLng, int offset) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        map.setPadding(0, 0, 0, offset + 0);
        CameraPosition.Builder pointPositionBuilder = new CameraPosition.Builder().target(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng()));

        CameraPosition position = pointPositionBuilder.build();

        map.easeCamera(CameraUpdateFactory.newCameraPosition(position), 500);
    }

    /**
     * Delegates with no top offset, passing offset as the bottom offset.
     */
    @Override
    public void moveBetween(LatLng startLatLng, LatLng endLatLng, int offset) {

        moveBetweenWithPadding(startLatLng, endLatLng, 0, offset);
    }

    @Override
    public void showLocation() {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        // The builder has no target, so this call only resets the tilt. It comes first, as a
        // camera call ends tracking.
        animateCamera(new CameraPosition.Builder().tilt(0).build());

        // Camera mode 24 (tracking) moves the camera to the user's position.
        map.getLocationComponent().setCameraMode(24);
    }

    /**
     * Frames both points with no extra offsets.
     */
    @Override
    public void fitBetween(LatLng startLatLng, LatLng endLatLng) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        moveBetween(startLatLng, endLatLng, 0);
    }

    @Override
    public void fitPositionsWithOffset(Set<LatLng> pointLatLngs, int bottomPadding) {

        fitBoundsWithPadding(pointLatLngs, 0, bottomPadding);
    }

    /**
     * Frames both points with offset added to the bottom padding. Unlike moveBetweenWithPadding,
     * equal points are not given their own case here.
     */
    @Override
    public void animateBetween(LatLng startLatLng, LatLng endLatLng, int offset) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        map.setPadding(0, 0, 0, 0);

        LatLngBounds latLngBounds = new LatLngBounds.Builder().
                include(new com.mapbox.mapboxsdk.geometry.LatLng(startLatLng.getLat(), startLatLng.getLng())).
                include(new com.mapbox.mapboxsdk.geometry.LatLng(endLatLng.getLat(), endLatLng.getLng()))
                .build();

        animateToBounds(0, offset, latLngBounds);
    }

    @Override
    public void moveBetweenWithPadding(LatLng startLatLng, LatLng endLatLng, int offset, int bottomOffset) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        map.setPadding(0, 0, 0, 0);

        // Two equal points give bounds of zero size, so the camera centers on the point at a fixed
        // zoom of 13 instead.
        if (startLatLng.equals(endLatLng)) {
            animateCamera(new CameraPosition.Builder().target(new com.mapbox.mapboxsdk.geometry.LatLng(startLatLng.getLat(), startLatLng.getLng())).zoom(13f).build());
        } else {

            LatLngBounds latLngBounds = new LatLngBounds.Builder().
                    include(new com.mapbox.mapboxsdk.geometry.LatLng(startLatLng.getLat(), startLatLng.getLng())).
                    include(new com.mapbox.mapboxsdk.geometry.LatLng(endLatLng.getLat(), endLatLng.getLng()))
                    .build();

            animateToBounds(offset, bottomOffset, latLngBounds);
        }
    }

    /**
     * Adds a marker whose icon shows address as text and keeps orderId as the marker's object. A
     * later call at an equal position updates that marker instead of adding another.
     */
    @Override
    public void addClusterMarker(LatLng latLng, String address, String title, int resId, int numColor, String orderId) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        if (latLng == null) {
            return;
        }

        hideCurrentMarker();

        points.add(latLng);

        ObjMarker objMarkerExist = markerMap.get(latLng);

        int specialIndex = 3;

        //说明同缓存中已经有对应点位更换图标即可
        if (objMarkerExist != null) {

            // Texts build up comma-separated: "12" followed by "15" becomes "12,15", redrawn as
            // stacked text. The title and orderId of the later call are not stored.
            String oldText = objMarkerExist.getText();

            String newText = oldText + "," + address;

            objMarkerExist.setText(newText);

            Bitmap bitmap = MarkerBitmaps.drawStackedText(
                    mapView.getResources(),
                    resId,
                    newText,
                    numColor,
                    specialIndex

            );
            IconFactory iconFactory = IconFactory.getInstance(mapView.getContext());

            Icon icon = iconFactory.fromBitmap(bitmap);

            // A failed icon update is logged and swallowed; the marker keeps its old icon although
            // its text has already changed.
            try {
                objMarkerExist.setIcon(icon);


            } catch (Exception e) {
                Logger.error("addMultiMarkerWithText:" + e.getMessage());
            }

        } else {
            Bitmap bitmap = MarkerBitmaps.drawBoldText(
                    mapView.getResources(),
                    resId,
                    address,
                    numColor,
                    specialIndex
            );

            ObjMarkerOptions markerOptions = new ObjMarkerOptions();

            IconFactory iconFactory = IconFactory.getInstance(mapView.getContext());

            Icon icon = iconFactory.fromBitmap(bitmap);

            markerOptions.obj(orderId).text(address).position(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng())).title(title).icon(icon);

            ObjMarker objMarker = (ObjMarker) map.addMarker(markerOptions);
            // Only markers created here are cached, so only they can be updated by a later call.
            markerMap.put(latLng,objMarker);
        }
    }

    /**
     * Plain marker with a resource icon. It is not cached in markerMap, so repeated calls at one
     * position add separate markers, while points holds the position once.
     */
    @Override
    public void addMarker(LatLng latLng, String title, int resId) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        if (latLng == null) {
            return;
        }

        hideCurrentMarker();

        points.add(latLng);

        MarkerOptions markerOptions = new MarkerOptions();

        IconFactory iconFactory = IconFactory.getInstance(mapView.getContext());

        Icon icon = iconFactory.fromResource(resId);

        markerOptions.position(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng())).title(title).icon(icon);

        map.addMarker(markerOptions);
    }

    /**
     * Marker with address drawn on its icon, or the bare drawable when address is empty or
     * textSize is 0. It is not cached, so repeated calls add separate markers.
     */
    @Override
    public void addIconMarker(LatLng latLng, String address, String title, int resId, int textSize, String orderId) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        if (latLng == null) {
            return;
        }

        hideCurrentMarker();

        points.add(latLng);

        Bitmap bitmap = null;
        if (TextUtils.isEmpty(address) || textSize == 0) {
            bitmap = BitmapFactory.decodeResource(
                    mapView.getResources(),
                    resId
            );
        } else {
            bitmap = MarkerBitmaps.drawMarkerText(
                    mapView.getResources(),
                    resId,
                    address,
                    textSize
            );
        }

        ObjMarkerOptions markerOptions = new ObjMarkerOptions();

        IconFactory iconFactory = IconFactory.getInstance(mapView.getContext());

        Icon icon = iconFactory.fromBitmap(bitmap);

        markerOptions.obj(orderId).position(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng())).title(title).icon(icon);

        ObjMarker objMarker = (ObjMarker) map.addMarker(markerOptions);
    }

    /**
     * Two or more points are fitted inside bounds with offset and bottomOffset added to the top
     * and bottom padding. A single point is centered at zoom 13. An empty set only clears the
     * padding.
     */
    @Override
    public void fitBoundsWithPadding(Set<LatLng> pointLatLngs, int offset, int bottomOffset) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        map.setPadding(0, 0, 0, 0);

        if (pointLatLngs.size() > 1) {

            LatLngBounds.Builder latLngBuilder = new LatLngBounds.Builder();

            for (LatLng latLng : pointLatLngs) {

                latLngBuilder.include(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng()));
            }

            LatLngBounds latLngBounds = latLngBuilder.build();

            animateToBounds(offset, bottomOffset, latLngBounds);

        } else if (pointLatLngs.size() == 1) {

            LatLng latLng = null;
            // A set has no index, so the first element met in iteration is taken.
            for (LatLng item : pointLatLngs) {
                latLng = item;
                break;
            }
            CameraPosition.Builder pointPositionBuilder = new CameraPosition.Builder().
                    target(new com.mapbox.mapboxsdk.geometry.LatLng(latLng.getLat(), latLng.getLng())).
                    zoom(13);

            animateCamera(pointPositionBuilder.build());
        }
    }

    /**
     * Reports the clicked marker's position and then its object: the orderId for ObjMarker, "" for
     * plain markers.
     */
    @Override
    public void setMarkerClickListener(final MarkerSelectListener markerSelectListener) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        map.setOnMarkerClickListener(new MapboxMap.OnMarkerClickListener() {
            @Override

            public boolean onMarkerClick(@NonNull com.mapbox.mapboxsdk.annotations.Marker marker) {

                // Kept so the next map operation can close this marker's info window.
                currentMarker = marker;

                if (marker instanceof ObjMarker) {

                    ObjMarker objMarker = (ObjMarker) marker;

                    com.mapbox.mapboxsdk.geometry.LatLng lat = objMarker.getPosition();

                    markerSelectListener.onPositionSelected(new LatLng(lat.getLatitude(), lat.getLongitude()));
                    markerSelectListener.onTagSelected(objMarker.getObj());

                } else {

                    com.mapbox.mapboxsdk.geometry.LatLng lat = marker.getPosition();

                    markerSelectListener.onPositionSelected(new LatLng(lat.getLatitude(), lat.getLongitude()));
                    markerSelectListener.onTagSelected("");
                }

                // Returning false keeps the default click handling, so the marker is still
                // selected and its info window shown.
                return false;
            }
        });
    }

    /**
     * The adapter must be a MapboxMap.InfoWindowAdapter; anything else throws ClassCastException.
     */
    @Override
    public void setInfoWindowAdapter(Object adapter) {
        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }
        map.setInfoWindowAdapter((MapboxMap.InfoWindowAdapter) adapter);
    }

    /**
     * Disabling turns off the puck if it is active and stops updates. Enabling activates the
     * component with the loaded style, sets camera mode 8 and render mode 4, then starts updates.
     */
    @Override
    public void setMyLocationEnabled(boolean enabled) {
        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        LocationComponent locationComponent = map.getLocationComponent();
        if (!enabled) {
            if (locationComponent.isLocationComponentActivated()) {
                locationComponent.setLocationComponentEnabled(false);
            }
            if (locationClient != null) {
                locationClient.removeLocationUpdates(locationCallback);
            }
            return;
        }
        // Activation needs a loaded style, which is why the method waits for mapStyle.
        locationComponent.activateLocationComponent(LocationComponentActivationOptions.builder(mapView.getContext(), mapStyle).build());
        locationComponent.setLocationComponentEnabled(true);
        locationComponent.setCameraMode(8);
        locationComponent.setRenderMode(4);

        startLocationUpdates();
    }

    /**
     * Selects the marker at index in the map's marker list. An index at or past the end is
     * ignored, while a negative index throws IndexOutOfBoundsException.
     */
    @Override
    public void selectMarker(int index) {
        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        List<Marker> markers = map.getMarkers();

        if (markers != null && markers.size() > index) {
            map.selectMarker(markers.get(index));
        }
    }

    /**
     * No custom info window view is provided; null is always returned.
     */
    @Override
    public View getInfoWindowView() {
        return null;
    }


    /**
     * Hides the temporary markers by setting their icon size to 0; the animator runs from 1.5 to 0
     * with zero duration, so it ends at 0. The features stay in the source until the next
     * addMarkers call.
     */
    @Override
    public void clearTempMarkers() {

        if (mapStyle == null) {
            return;
        }
        if (map == null) {
            return;
        }

        hideCurrentMarker();

        SymbolLayer symbolLayer = (SymbolLayer) mapStyle.getLayer("selected-marker-layer");

        if (symbolLayer != null && selectedVisible) {

            ValueAnimator markerAnimator = new ValueAnimator();

            markerAnimator.setObjectValues(1.5f, 0f);

            markerAnimator.setDuration(0);

            final SymbolLayer finalSymbolLayer = symbolLayer;

            markerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {

                    float value = (Float) animation.getAnimatedValue();

                    finalSymbolLayer.setProperties(PropertyFactory.iconSize(value));
                }
            });

            markerAnimator.start();

            selectedVisible = false;
        }
    }

    /**
     * Removes polylines through the annotation API and arrow layers from the style; other entries
     * are skipped.
     */
    @Override
    public void clearRouteLines() {
        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        for (Object item : overlays) {

            if (item instanceof Polyline) {
                map.removePolyline((Polyline) item);
            } else if (item instanceof SymbolLayer) {
                mapStyle.removeLayer((SymbolLayer) item);
            }
        }
    }

    /**
     * The base class receives the listener first, and then the map is requested asynchronously.
     * Map operations take effect only after MapReadyCallback stores the map and its style has
     * loaded.
     */
    @Override
    public void setOnMapReady(MapReadyListener mapReadyListener) {

        super.setOnMapReady(mapReadyListener);

        mapView.getMapAsync(new MapReadyCallback(this, mapReadyListener));

    }

    /**
     * Each call adds another pair of listeners rather than replacing the earlier ones.
     */
    @Override
    public void setMapClickListener(MapClickListener clickListener) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        map.addOnMapClickListener(new MapboxMap.OnMapClickListener() {
            @Override
            public boolean onMapClick(com.mapbox.mapboxsdk.geometry.LatLng latLng) {

                LatLng markerLatLng = new LatLng(latLng.getLatitude(), latLng.getLongitude());

                // Returning false below lets other click listeners also receive the click.
                clickListener.onLatLngClick(markerLatLng);

                return false;
            }
        });

        map.addOnMoveListener(new MapboxMap.OnMoveListener() {
            @Override
            public void onMoveBegin(MoveGestureDetector detector) {

                // The start of any move gesture reports null instead of a position.
                clickListener.onLatLngClick(null);
            }

            @Override
            public void onMove(MoveGestureDetector detector) {

            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {

            }
        });
    }

    /**
     * Returns the live field, so clearMarkers and later additions show through it.
     */
    @Override
    public Set<LatLng> getPositions() {
        return points;
    }

    /**
     * Clears any padding and eases to the point over 500 ms, keeping the current zoom and tilt.
     */
    @Override
    public void moveCameraTo(LatLng pointLatLng) {
        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        hideCurrentMarker();

        map.setPadding(0, 0, 0, 0);

        CameraPosition cameraPosition = new CameraPosition.Builder().target(new com.mapbox.mapboxsdk.geometry.LatLng(pointLatLng.getLat(), pointLatLng.getLng())).build();

        map.easeCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500);
    }

    /**
     * Ignored until map and style are ready; the stored listener receives every fix from
     * locationCallback.
     */
    @Override
    public void setMyLocationListener(LocationListener2 locationListener) {

        if (map == null) {
            return;
        }
        if (mapStyle == null) {
            return;
        }

        this.locationListener = locationListener;
    }

    /**
     * Does nothing.
     */
    @Override
    public void setInfoWindowCallback(String key, DoneCallback callback) {

    }

    /**
     * Returns the last known location only when permission is already held; otherwise it returns
     * null and starts the dialog flow.
     */
    @Override
    @SuppressLint("MissingPermission")
    public Location getMyLocation() {

        if (map == null) {
            return null;
        }
        if (mapStyle == null) {
            return null;
        }

        // A one-element array, because a Java lambda can only write to a variable through an
        // effectively final reference.
        final boolean[] okPermission = {false};

        RxPermissions rxPermissionRequest = new RxPermissions((Activity) mapView.getContext());

        if (rxPermissionRequest.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && rxPermissionRequest.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            okPermission[0] = true;
            return map.getLocationComponent().getLastKnownLocation();
        } else {

            PrivacyPermissionDialog.show((Activity) mapView.getContext(), "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置，以便为您提供交通导航服务。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    rxPermissionRequest.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe((Boolean granted) -> {
                        okPermission[0] = granted;
                        // The call has returned by now, so a grant hands the last fix to the
                        // location listener; a refusal is told only once the user has answered.
                        if (granted) {
                            locationClient.getLastLocation(locationCallback);
                        } else {
                            ToastUtils.showAppTextToast("抱歉，app需要开启GPS定位功能才能正常使用");
                        }
                    });
                }
            }, null);
        }

        // The permission result is delivered later, so this is read before the user answers.
        if (okPermission[0]) {
            return map.getLocationComponent().getLastKnownLocation();
        }

        return null;
    }


    /**
     * The lifecycle methods forward to the MapView and skip the call when there is no view.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        if (this.mapView == null) {
            return;
        }
        mapView.onCreate(savedInstanceState);
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onStart() {

        if (this.mapView == null) {
            return;
        }

        mapView.onStart();
    }

    @Override
    public void onResume() {
        if (this.mapView == null) {
            return;
        }

        mapView.onResume();
    }

    @Override
    public void onPause() {

        if (this.mapView == null) {
            return;
        }

        // An exception from the view while pausing, stopping or destroying is swallowed, so the
        // caller's teardown goes on.
        try {
            mapView.onPause();
        } catch (Exception e) {
        }

    }

    @Override
    public void onStop() {

        if (this.mapView == null) {
            return;
        }

        try {
            mapView.onStop();
        } catch (Exception e) {
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (this.mapView == null) {
            return;
        }

        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (this.mapView == null) {
            return;
        }

        // Location updates are stopped before the view is destroyed, so no fix reaches a destroyed
        // map.
        if (locationClient != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }

        try {
            mapView.onDestroy();
        } catch (Exception e) {
        }
    }
}
