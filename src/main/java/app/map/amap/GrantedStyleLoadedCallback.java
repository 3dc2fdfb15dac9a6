/*
 * Runs after the map style loads: it stores the style on the controller, places the attribution
 * and compass from the controller's top padding, picks a location engine from a stored setting,
 * and only then calls the ready listener. The controller is reached through
 * owner.callback.controller, so that chain must already be set when the style finishes loading.
 */
package app.map.amap;

import android.view.Gravity;

import com.mapbox.mapboxsdk.maps.Style;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.googlemap.map.mapbox.location.AMapLocationProvider;

import com.mapbox.android.core.location.LocationEngineProvider;
import app.map.MapReadyListener;
import app.map.util.MapSettings;

/**
 * Finishes map setup once the style is loaded, and only then reports the controller as ready.
 */
class GrantedStyleLoadedCallback implements Style.OnStyleLoaded {
    final PermissionDialogClickListener owner;
    final MapReadyListener listener;

    GrantedStyleLoadedCallback(PermissionDialogClickListener owner, MapReadyListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onStyleLoaded(Style style) {
        MapboxMapController controller = owner.callback.controller;
        // The style is stored before listeners are notified so ready callers can use it.
        controller.mapStyle = style;
        // Margins are given as left, top, right, bottom in pixels, and the attribution sits 30 dp
        // lower than the compass. For example, a topPadding of 20 gives an attribution top of 50
        // dp and a compass top of 20 dp, each converted by dpToPx.
        controller.map.getUiSettings().setAttributionMargins(0,
                DisplayUtils.dpToPx(controller.mapView.getContext(), controller.topPadding + 30),
                DisplayUtils.dpToPx(controller.mapView.getContext(), 12), 0);
        // The compass is pinned top-right, with a right margin of 15 dp against 12 dp for the
        // attribution.
        controller.map.getUiSettings().setCompassGravity(Gravity.TOP | Gravity.RIGHT);
        controller.map.getUiSettings().setCompassMargins(0,
                DisplayUtils.dpToPx(controller.mapView.getContext(), controller.topPadding),
                DisplayUtils.dpToPx(controller.mapView.getContext(), 15), 0);

        // The Gaode location provider is used only when the stored setting asks for it; otherwise
        // the factory default is used.
        if (MapSettings.isGaodeLocationEngine(controller.mapView.getContext())) {
            controller.locationClient = AMapLocationProvider.getInstance(controller.mapView
                    .getContext());
        } else {
            controller.locationClient = LocationEngineProvider.getBestLocationEngine(controller.mapView.getContext());
        }

        // Called last so the location client and padding are in place when the ready listener
        // runs.
        listener.onMapReady(controller);
    }
}
