/*
 * Presents an image-based map through the shared map presenter API, backed by an ImageMap that is
 * built in setOnMapReady. Loading, icon markers, marker clicks, clearing, stepwise zoom and an
 * animated pan all act on that map. The map field is first assigned in setOnMapReady, so the
 * lifecycle, load, marker and zoom calls here depend on that call coming first. Zoom and pan both
 * edit the controller's transform and then call refresh to redraw. The pan animator is shared
 * state: a new pan or onPause cancels the one that is running.
 */
package app.map.amap;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.imagemap.MapTransform;
import com.dorletix.googlemap.imagemap.ImageMap;
import com.dorletix.googlemap.imagemap.ImageMapView;
import com.dorletix.googlemap.imagemap.MapLoadListener;
import com.dorletix.googlemap.imagemap.Marker;
import com.dorletix.googlemap.imagemap.OnMarkerClickListener;
import com.dorletix.googlemap.model.LatLng;

import app.map.BaseMapPresenter;
import app.map.DoneCallback;
import app.map.LocationListener2;
import app.map.MapClickListener;
import app.map.MapReadyListener;
import app.map.MarkerSelectListener;
import app.map.util.FloatArrayEvaluator;
import app.map.util.MarkerBitmaps;

import java.util.List;
import java.util.Set;

public class ImageMapImpl extends BaseMapPresenter<ImageMap, ImageMapView> {
    /**
     * Number of equal bands that computeZoomStep splits the min–max scale range into; each zoom
     * press moves to a band edge.
     */
    private static final int ZOOM_STEPS = 5;
    /**
     * Id of the map last passed to setInfoWindowCallback; this class only stores it.
     */
    private String mapId;

    public ImageMapImpl(ImageMapView mapView) {
        super(mapView);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    /**
     * Stops any running pan before pausing the map, so no animation frame edits the transform
     * while paused.
     */
    @Override
    public void onPause() {
        if (panAnimator != null) {
            panAnimator.cancel();
        }
        map.onPause();
    }

    @Override
    public void onResume() {
        map.onResume();
    }

    /**
     * Base listener registration runs first. The ImageMap is then created over the view, styled,
     * and handed back at once through onMapReady, without waiting for any content to load.
     */
    @Override
    public void setOnMapReady(final MapReadyListener listener) {
        super.setOnMapReady(listener);
        map = new ImageMap(mapView);
        map.getView().setBackgroundColor(Color.parseColor("#f3f1e8"));
        map.getController().getConfig().setScaleFactor(4);
        listener.onMapReady(this);
    }

    @Override
    public void setRouteColor(Object route, int color) {

    }

    @Override
    public void setRoutePadding(int topPadding) {

    }

    /**
     * Logs the failure and shows a fixed toast message; the caller's DoneCallback is not invoked
     * on this path.
     */
    private void onLoadError(Exception e) {
        Logger.error("ImageMapImpl loadError" + e.getMessage());
        ToastUtils.showAppTextToast("\u52a0\u8f7d\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
    }

    /**
     * Despite the name, this loads the map content for mapId. callback.onDone fires only after a
     * successful load, and failures go to onLoadError instead.
     */
    @Override
    public void setInfoWindowCallback(String mapId, final DoneCallback callback) {
        this.mapId = mapId;
        map.load(mapId, new MapLoadListener() {
            @Override
            public void onLoaded() {
                callback.onDone();
            }

            @Override
            public void onError(Exception e) {
                onLoadError(e);
            }
        });
    }

    /**
     * Builds a pin marker whose icon is the pin drawable with iconText drawn on it in pinColor.
     * lat and lng are truncated to ints, so 120.7 becomes 120, and the icon is offset vertically
     * by 50dp. The tag is what setMarkerClickListener later reports.
     */
    @Override
    public void addIconMarker(LatLng latLng, String iconText, String title, int pinRes, int pinColor,
                              String tag) {
        BitmapDrawable drawable = new BitmapDrawable(mapView.getResources(),
                MarkerBitmaps.drawMarkerText(mapView.getResources(),
                        pinRes, iconText, pinColor));
        Marker marker =
                new Marker().setTag(tag).setTitle(title).setIcon(drawable).setMode(Marker.Mode.PIN)
                        .setPosition((int) latLng.getLat(), (int) latLng.getLng()).setLevel(17)
                        .setOffset(0, DisplayUtils.dpToPx(mapView.getContext(), 50));
        map.addMarker(marker);
    }

    @Override
    public void addClusterMarker(LatLng latLng, String text, String title, int resId, int textColor, String tag) {

    }

    @Override
    public void addMarker(LatLng latLng, String text, int pinRes) {
    }

    @Override
    public void addMarkers(int resId, String text, int textColor, int textSize,
                           LatLng... latLngs) {
    }

    /**
     * Click events pass on only the marker's tag, the same tag given to addIconMarker.
     */
    @Override
    public void setMarkerClickListener(final MarkerSelectListener listener) {
        map.getView().setOnMarkerClickListener(new OnMarkerClickListener() {
            @Override
            public void onMarkerClick(Marker marker) {
                listener.onTagSelected(marker.getTag());
            }
        });
    }

    @Override
    public void setMapClickListener(MapClickListener listener) {

    }

    @Override
    public void clearTempMarkers() {

    }

    /**
     * Empties both the marker and overlay lists, then postInvalidate requests a redraw, which it
     * can do from any thread.
     */
    @Override
    public void clearMarkers() {
        map.getMarkers().clear();
        map.getOverlays().clear();
        map.getView().postInvalidate();
    }

    /**
     * Splits [minZoom, maxZoom] into ZOOM_STEPS equal bands and snaps to a band edge. "OUT"
     * returns the lower edge of the band (left, right] that holds the current scale; any other
     * type returns the upper edge of [left, right). With min 1 and max 6 the bands are 1 wide:
     * scale 3.5 gives 3 for OUT and 4 for IN, and scale exactly 3 gives 2 for OUT and 4 for IN, so
     * a press never stays put inside the range. A scale at or outside the limits matches no band
     * and falls back to minZoom or maxZoom.
     */
    private float computeZoomStep(String type) {
        MapTransform matrix = map.getController().getTransform();
        float zoom = map.getController().getTransform().getScale();
        float minZoom = map.getController().getScaleLimits().getMinScale(
                matrix);
        float maxZoom = map.getController().getScaleLimits().getMaxScale(
                matrix);
        int count = ZOOM_STEPS;
        float interval = (maxZoom - minZoom) / count;
        for (int i = 0; i < count; i++) {
            float left = minZoom + i * interval;
            float right = minZoom + (i + 1) * interval;
            if ("OUT".equals(type)) {
                if (zoom > left && zoom <= right) {
                    return left;
                }
            } else {
                if (zoom >= left && zoom < right) {
                    return right;
                }
            }
        }
        return "OUT".equals(type) ? minZoom : maxZoom;
    }

    /**
     * Scales about the view centre so the middle of the screen stays fixed, then refreshes to
     * redraw.
     */
    @Override
    public void zoomOut() {
        float toZoom = computeZoomStep("OUT");
        map.getController().getTransform().setScale(
                toZoom,
                mapView.getWidth() / 2, mapView.getHeight() / 2);
        map.getController().refresh();
    }

    @Override
    public void zoomIn() {
        float toZoom = computeZoomStep("IN");
        map.getController().getTransform().setScale(
                toZoom,
                mapView.getWidth() / 2, mapView.getHeight() / 2);
        map.getController().refresh();
    }

    @Override
    public void fitBetween(LatLng from, LatLng to) {

    }

    @Override
    public void zoomToPosition(LatLng latLng) {

    }

    @Override
    public void showLocation() {

    }

    @Override
    public void showMarkerInfo(int id) {

    }

    /**
     * Shared with onPause, which cancels it; starting a new pan cancels the previous one, so only
     * one runs at a time.
     */
    ValueAnimator panAnimator;
    /**
     * Translation already applied by the running pan, so each frame adds only the difference since
     * the previous frame.
     */
    float[] panOffset = new float[2];

    /**
     * Animates the point at latLng to a spot just above the view centre over 300 ms.
     */
    @Override
    public void moveCameraTo(LatLng latLng) {
        final float[] dest = new float[2];
        final float[] src = new float[2];
        final float[] center = new float[2];
        // lat and lng are used as image coordinates and mapped through the view's image matrix;
        // mapPoints writes the resulting screen position into src.
        dest[0] = (float) latLng.getLat();
        dest[1] = (float) latLng.getLng();
        center[0] = mapView.getWidth() / 2;
        // The target leaves out a 140dp strip at the bottom, so it sits 70dp above the true
        // vertical centre.
        center[1] = (mapView.getHeight() - DisplayUtils.dpToPx(mapView.getContext(), 140)) / 2;
        mapView.getImageMatrix().mapPoints(src, dest);
        if (panAnimator != null) {
            panAnimator.cancel();
        }
        // Reset so a new pan does not subtract the offset left over from a cancelled one.
        panOffset[0] = 0;
        panOffset[1] = 0;
        panAnimator = ValueAnimator.ofObject(new FloatArrayEvaluator(), src, center);
        panAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame translates by the current point minus src minus what was already
                // applied, so the frames sum to center minus src. For src (100, 400) and center
                // (540, 800), a frame at (320, 600) has a total of (220, 200) due, less the
                // previous offset.
                final float[] curPoint = (float[]) animation.getAnimatedValue();
                MapTransform matrix =
                        map.getController().getTransform();
                matrix.translate(curPoint[0] - src[0] - panOffset[0],
                        curPoint[1] - src[1] - panOffset[1]);
                map.getController().refresh();
                panOffset[0] = curPoint[0] - src[0];
                panOffset[1] = curPoint[1] - src[1];
            }
        });
        panAnimator.setDuration(300);
        panAnimator.start();
    }

    @Override
    public void moveBetweenWithPadding(LatLng from, LatLng to, int offset, final int bottomOffset) {

    }

    @Override
    public void moveToPositionWithOffset(LatLng latLng, int yOffset) {
    }

    @Override
    public void moveToPosition(LatLng latLng) {
    }

    @Override
    public void fitPositionsWithOffset(Set<LatLng> positions, int paddingPx) {

    }

    @Override
    public void fitBoundsWithPadding(Set<LatLng> positions, int paddingPx, int heightPadding) {

    }

    @Override
    public void animateBetween(LatLng from, LatLng to, int offset) {

    }

    @Override
    public void moveBetween(LatLng from, LatLng to, int offset) {

    }

    @Override
    public void drawRoute(Set<LatLng> positions) {

    }

    @Override
    public Object addRoute(List<LatLng> positions, int width, int color) {
        return null;
    }

    @Override
    public Object addDottedRoute(List<LatLng> positions, int width, int color) {
        return null;
    }

    @Override
    public void clearRouteLines() {

    }

    @Override
    public void resetSelection() {

    }

    @Override
    public void hideSelection() {

    }

    @Override
    public void setMyLocationListener(LocationListener2 listener) {

    }

    @Override
    public Location getMyLocation() {
        return null;
    }

    @Override
    public void setMyLocationEnabled(boolean enabled) {

    }

    @Override
    public Set<LatLng> getPositions() {
        return null;
    }


    @Override
    public void setInfoWindowAdapter(Object adapter) {

    }

    /**
     * Returns the map's own view as the info window view.
     */
    @Override
    public View getInfoWindowView() {
        return map.getView();
    }
}
