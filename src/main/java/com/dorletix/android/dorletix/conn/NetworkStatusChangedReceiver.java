/*
 * Reacts to connectivity-change broadcasts. Each broadcast starts an asynchronous public-IP fetch,
 * posts a BooleanModel on the default EventBus saying whether a connection is up, and notifies the
 * optional NetworkStateListener. On a live connection it also reports stored analytics and starts
 * the GeoIP lookup service if it is not already running; the constructor makes the same start
 * attempt. The rest of onReceive only builds a debug log line.
 */
package com.dorletix.android.dorletix.conn;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.dorletixBase.service.GeoIPIntentService;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;

import app.renlebex.model.BooleanModel;
import de.greenrobot.event.EventBus;

/**
 * 网络状态切换接收器
 */
public class NetworkStatusChangedReceiver extends BroadcastReceiver {

    /**
     * Package-private and null until setListener is called; every callback below is null-checked,
     * so the receiver works without one.
     */
    NetworkStateListener listener;

    public NetworkStatusChangedReceiver(Context context) {
        // The running flag prevents a second start. Any exception from starting the service is
        // logged and swallowed, so building the receiver never fails because of it.
        if (!GeoIPIntentService.running) {
            try {
                ComponentName componentName = GeoIPIntentService.startGeoIpLookup(context);
                Logger.debug(componentName != null ? componentName.toString() : "GeoIPInentService fail to start.");
            } catch (Exception e) {
                Logger.error("NetworkStatusChangedReceiver startService e = " + e.toString());
            }
        }
    }

    public void setListener(NetworkStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("网络状态改变");
        NetworkUtils.fetchPublicIpAsync(context);
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network counts as disconnected, the same as one that is not connected;
        // false is posted and the method returns before analytics, the service check and logging.
        if (networkInfo == null || !networkInfo.isConnected()) {
            EventBus.getDefault().post(new BooleanModel(false));
            if (null != listener) {
                listener.onDisconnected();
            }
            return;
        } else {
            EventBus.getDefault().post(new BooleanModel(true));
            // Analytics kept on the device while offline go up now.
            AnalysisTracker.checkAndReport(context);

            //如果service还没开启，就开启
            if (!GeoIPIntentService.running) {
                try {
                    ComponentName componentName = GeoIPIntentService.startGeoIpLookup(context);
                    Logger.debug(componentName != null ? componentName.toString() : "GeoIPInentService fail to start.");
                } catch (Exception e) {
                    Logger.error("NetworkStatusChangedReceiver startService e = " + e.toString());
                }
            }

            String name = "";
            // 获取网络连接可用时的连接类型
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        if (null != listener) {
                            listener.onMobileConnected();
                        }
                        name = "GPRS Connected";
                    } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                        name = "GPRS Disconnected";
                    } else {
                        name = "Unknown GPRS Status";
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        if (null != listener) {
                            listener.onWifiConnected();
                        }
                        name = "WIFI Connected";
                    } else if (networkInfo.getState() == NetworkInfo.State.DISCONNECTED) {
                        name = "WIFI Disconnected";
                    } else {
                        name = "Unknown WIFI Status";
                    }
                    break;
                default:
                    name = "Unknown Connection";
                    break;
            }
            // The suffix is appended to whatever label was chosen, giving for example "WIFI
            // Connected is available".
            if (networkInfo.isAvailable()) {
                name += " is available";
            }
            Logger.debug(name);
        }

    }

}
