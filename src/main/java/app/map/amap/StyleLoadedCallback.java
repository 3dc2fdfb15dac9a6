/*
 * Finishes map setup once a Mapbox style has loaded. The style is stored on the controller held by
 * the MapReadyCallback, the attribution and compass are placed from the controller's top padding,
 * and a location engine is chosen from MapSettings. Only then is the ready listener told, so it
 * sees the style and location client already set.
 */
package app.map.amap;

import android.view.Gravity;

import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.mapboxsdk.maps.Style;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.googlemap.map.mapbox.location.AMapLocationProvider;

import app.map.util.MapSettings;

class StyleLoadedCallback implements Style.OnStyleLoaded {

    final MapReadyCallback callback;

    StyleLoadedCallback(MapReadyCallback mapReadyCallback) {
        this.callback = mapReadyCallback;
    }

    @Override
    public void onStyleLoaded(Style style) {

        MapboxMapController controller = callback.controller;

        controller.mapStyle = style;

        // Margins are given in dp and converted to pixels. The attribution sits 30dp below the top
        // padding: topPadding 20 puts it at 50dp while the compass stays at 20dp, both inset from
        // the right edge.
        controller.map.getUiSettings().setAttributionMargins(0, DisplayUtils.dpToPx(controller.mapView.getContext(), controller.topPadding + 30), DisplayUtils.dpToPx(controller.mapView.getContext(), 12f), 0);
        controller.map.getUiSettings().setCompassGravity(Gravity.TOP | Gravity.RIGHT);

        controller.map.getUiSettings().setCompassMargins(0, DisplayUtils.dpToPx(controller.mapView.getContext(), controller.topPadding), DisplayUtils.dpToPx(controller.mapView.getContext(), 15f), 0);

        // When the stored flag is set, the AMap provider is used; otherwise Mapbox picks its best
        // available engine.
        if (MapSettings.isGaodeLocationEngine(controller.mapView.getContext())) {
            controller.locationClient = AMapLocationProvider.getInstance(controller.mapView.getContext());
        } else {
            controller.locationClient = LocationEngineProvider.getBestLocationEngine(controller.mapView.getContext());
        }

        callback.listener.onMapReady(callback.controller);
    }
}
