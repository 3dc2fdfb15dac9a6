/*
 * An IntentService that records geolocation information for the current network in PrefsStore.
 * startGeoIpLookup starts it with the connectivity-change action. onHandleIntent first saves the
 * network country ISO code. For "cn" it stores a fixed carrier marker and makes no request.
 * Otherwise it sends an HTTP GET through HttpSingleton.OTHER and stores either the response text
 * or a failure marker. Every outcome also stores the current time under GEO_IP_UPDATE_KEY. The
 * static running flag makes a second call return at once while an earlier one is marked as in
 * progress.
 */
package com.dorletix.android.dorletixBase.service;

import android.app.IntentService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.client.HttpSingleton;

import java.net.UnknownHostException;

/**
 * Intent service for querying & updating geoip information upon a connectivity change.
 */
public class GeoIPIntentService extends IntentService {

    /**
     * GEO_IP_PREF holds the lookup result or a bracketed marker, GEO_IP_MNC_KEY holds the network
     * country code, and GEO_IP_UPDATE_KEY holds the time in milliseconds of the last store.
     */
    public static final String GEO_IP_PREF = "geoip";
    public static final String GEO_IP_MNC_KEY = "geoip.mnc";
    public static final String GEO_IP_UPDATE_KEY = "geoip.update";
    public static final String GEO_IP_API_URL = "http://ip.taobao.com/service/getIpInfo2.php?ip=myip";
    /**
     * volatile, so a write made on the worker thread is seen by later reads on other threads.
     */
    public static volatile boolean running = false;

    public static ComponentName startGeoIpLookup(Context context) {
        Intent intent = new Intent(context, GeoIPIntentService.class);
        // The action matters because onHandleIntent only sends the request when the action equals
        // CONNECTIVITY_ACTION.
        intent.setAction(ConnectivityManager.CONNECTIVITY_ACTION);

        return context.startService(intent);
    }

    public GeoIPIntentService() {
        super(GeoIPIntentService.class.getSimpleName());
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // guard against reentrant calls
        if (running) {
            Logger.error("Error: Reentering GeoIPIntentService - shouldn't happen!");
            return;
        }

        running = true;

        Context context = AppContextHolder.getContext();
        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkCountryIso gives the ISO country code of the network the device is registered
        // on, and that code is stored under GEO_IP_MNC_KEY.
        String mnc = teleManager.getNetworkCountryIso();
        final PrefsStore prefs = PrefsStore.getInstance();

        // save the network country code
        prefs.putString2(GEO_IP_MNC_KEY, mnc);

        // The match ignores case, so "CN" also takes this path. running is cleared before the
        // early return, so later intents are not turned away.
        if (mnc.equalsIgnoreCase("cn")) {
            Logger.info("NetworkCountryIso code=%s. Don't report GeoIP info for CN users.", mnc);
            prefs.putString2(GEO_IP_PREF, "[Chinese Carrier]");
            prefs.putLong2(GEO_IP_UPDATE_KEY, System.currentTimeMillis());
            running = false;
            return;
        }

        if (intent != null && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            Logger.debug("GeoIP request in progress.");
            try {
                // Both callbacks write a result and a timestamp. The catch below writes the same
                // failure marker when sending the request itself throws.
                HttpSingleton.OTHER.get().get(GEO_IP_API_URL, null, null, new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable throwable) {
                        Logger.errorThrowable(throwable, "GeoIP API failed: response=%s", response);
                        prefs.putString2(GEO_IP_PREF, "[GeoIP Info N/A]");
                        prefs.putLong2(GEO_IP_UPDATE_KEY, System.currentTimeMillis());
                        if (throwable instanceof UnknownHostException) {

                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
                        Logger.verbose("GeoIP request in onSuccess." + response);
                        prefs.putString2(GEO_IP_PREF, response);
                        prefs.putLong2(GEO_IP_UPDATE_KEY, System.currentTimeMillis());
                    }
                });
            } catch (Throwable t) {
                Logger.errorThrowable(t, "GeoIP API failed");
                prefs.putString2(GEO_IP_PREF, "[GeoIP Info N/A]");
                prefs.putLong2(GEO_IP_UPDATE_KEY, System.currentTimeMillis());
            }
        }

        running = false;
    }
}
