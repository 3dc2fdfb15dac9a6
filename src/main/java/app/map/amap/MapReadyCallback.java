/*
 * Receives the MapboxMap once the view is ready and loads the streets style only when both
 * location permissions are already held. In that case it stores the map in the controller and
 * loads the style through StyleLoadedCallback. Otherwise it shows the privacy dialog. The dialog's
 * PermissionDialogClickListener requests the permissions and does the same work on a grant.
 */
package app.map.amap;

import android.Manifest;
import android.app.Activity;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;

import app.map.MapReadyListener;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;

class MapReadyCallback implements OnMapReadyCallback {

    final MapboxMapController controller;

    /**
     * PermissionDialogClickListener reads this and hands it on to GrantedStyleLoadedCallback.
     */
    final MapReadyListener listener;

    MapReadyCallback(MapboxMapController controller, MapReadyListener mapReadyListener) {
        this.controller = controller;
        this.listener = mapReadyListener;
    }

    @Override
    public void onMapReady(final MapboxMap mapboxMap) {

        final RxPermissions rxPermissionRequest = new RxPermissions((Activity) controller.mapView.getContext());

        if (rxPermissionRequest.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) && rxPermissionRequest.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {

            controller.map = mapboxMap;

            controller.map.setStyle("mapbox://styles/mapbox/streets-v11", new StyleLoadedCallback(this));

        } else {
            PrivacyPermissionDialog.show((Activity) controller.mapView.getContext(), "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置，以便为您提供交通导航服务。", new PermissionDialogClickListener(this, rxPermissionRequest, mapboxMap), null);
        }
    }
}
