/*
 * Collects static lookups on the package manager, system settings and notification manager, plus
 * helpers that start other apps or a market page. Each method needs only a Context and reads fresh
 * on every call. Install checks go through hasPackage, which maps a missing package to false
 * rather than throwing. The launch helpers add NEW_TASK so that any Context can start them.
 */
package com.dorletix.android.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.dorletix.android.dorletixBase.helper.KeyboardHelper;

import app.support.InstallationId;

/**
 * Facts about this app and the other apps on the device.
 */
public class AppUtils {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * This install's random id (sent as the X-Sjb-Asid header), kept until app data is cleared.
     */
    public static String randomUuid(Context context) {
        return InstallationId.getInstallationId(context);
    }

    /**
     * The device's ANDROID_ID, or null when the system has none.
     */
    public static String getUserNumber(Context context) {
        // A plain system lookup; the value is not cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info.loadLabel(context.getPackageManager());
        // loadLabel falls back to the package name when no label is set, so the null branch is
        // only a guard.
        return label == null ? null : label.toString();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Unlike AppInfo.getVersionName, a failed lookup here gives null rather than an empty string.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Name of the private file that keeps the city code list fetched from the server.
     */
    public static String getCityCodeFileName(Context context) {
        // The context is unused, so every caller gets the same name; getCountryCodeFileName works
        // the same way.
        return "citycode.json";
    }

    /**
     * Name of the private file that keeps the country code list fetched from the server.
     */
    public static String getCountryCodeFileName(Context context) {
        return "countrycode.json";
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidthPx(context);
    }

    public static void hideKeyboard(Activity activity) {
        new KeyboardHelper(activity).hideSoftInputForFocus();
    }

    /**
     * A null name is answered false up front, before the package manager sees it.
     */
    public static boolean hasPackage(Context context, String packageName) {
        if (packageName == null) {
            return false;
        }
        try {
            // Only whether the lookup throws matters; the PackageInfo itself is discarded.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeChatInstalled(Context context) {
        return hasPackage(context, WECHAT_PACKAGE);
    }

    public static boolean isNotificationAllowed(Context context) {
        // Reports the app-level notification switch; a single notification channel that has been
        // turned off is not seen here.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Starts the app's launcher activity; does nothing when it is not installed.
     */
    public static void launchApp(Context context, String packageName) {
        // getLaunchIntentForPackage gives null both for a missing package and for one without a
        // launcher activity, so both cases are logged as not installed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            Logger.warn("launchApp: %s not installed", packageName);
            return;
        }
        // NEW_TASK is needed because context may be the application rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the app's page in the device's app market.
     */
    public static void openMarketSearch(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When no app handles market: URIs, ActivityNotFoundException is raised, logged and
        // otherwise ignored.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.warn("openMarketSearch: no market app for %s", packageName);
        }
    }
}
