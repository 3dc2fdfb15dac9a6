/*
 * Handles the button of the privacy dialog shown by MapReadyCallback by requesting both location
 * permissions. On a grant it stores the ready map in the controller and loads the streets style
 * through GrantedStyleLoadedCallback, passing on the original ready listener. On a refusal it
 * shows a toast, and the controller's map stays unset, so its map calls keep returning early.
 */
package app.map.amap;

import android.Manifest;
import android.content.DialogInterface;

import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.dorletix.android.common.utils.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import app.map.MapReadyListener;

import rx.Observable;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    final MapReadyCallback callback;

    final RxPermissions permissionRequest;

    final MapboxMap mapboxMap;

    PermissionDialogClickListener(MapReadyCallback callback, RxPermissions rxPermissionRequest, MapboxMap mapboxMap) {
        this.callback = callback;
        this.permissionRequest = rxPermissionRequest;
        this.mapboxMap = mapboxMap;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        Observable<Boolean> observable = permissionRequest.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        MapReadyListener listener = callback.listener;

        // The request emits a single value, true only when both permissions are granted.
        observable.subscribe((Boolean granted) -> {
            if (granted) {
                callback.controller.map = mapboxMap;
                callback.controller.map.setStyle("mapbox://styles/mapbox/streets-v11", new GrantedStyleLoadedCallback(this, listener));
            } else {
                ToastUtils.showAppTextToast("抱歉，app需要开启GPS定位功能才能正常使用");
            }
        });
    }
}
