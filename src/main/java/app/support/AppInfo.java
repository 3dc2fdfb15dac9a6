/*
 * Gathers version, device and connection descriptions from the package manager, the Build
 * constants and the connectivity service. Every method is static and reads its values afresh on
 * each call, with nothing cached between them. The version lookups share packageInfo, so a failed
 * lookup degrades to an empty name or a zero code instead of throwing. getNetworkType reduces the
 * active network to one short label, and for mobile data it picks the generation from the radio
 * subtype.
 */
package app.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * Facts about the app build, the device and its network, as reported to the server.
 */
public class AppInfo {

    /**
     * Looks up this app's own package. NameNotFoundException is caught and turned into null, which
     * the version getters replace with their defaults.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * "versionName_versionCode", e.g. "5.2.0_520".
     */
    public static String getAppVersion(Context context) {
        // When the lookup fails, both halves fall back to their defaults, giving "_0".
        return getVersionName(context) + "_" + getVersionCode(context);
    }

    /**
     * The Android release, e.g. "14".
     */
    public static String getPlatformVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Maker and model, e.g. "Google Pixel 7".
     */
    public static String getDeviceDesc() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * Brand, model, device and API level, e.g. "google/Pixel 7/panther/34".
     */
    public static String getDeviceInfo() {
        return Build.BRAND + "/" + Build.MODEL + "/" + Build.DEVICE + "/" + Build.VERSION.SDK_INT;
    }

    /**
     * "WIFI", "2G", "3G", "4G", "5G", "MOBILE" (generation unknown) or "NONE".
     */
    public static String getNetworkType(Context context) {
        // Reading the active network needs the ACCESS_NETWORK_STATE permission. A missing service
        // is treated like having no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is still connecting, or has dropped, also counts as NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "MOBILE";
        }
        // For mobile data the subtype picks the generation: NETWORK_TYPE_HSPAP gives "3G" and
        // NETWORK_TYPE_LTE gives "4G". Any subtype not listed, including an unknown one, falls to
        // "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }
}
