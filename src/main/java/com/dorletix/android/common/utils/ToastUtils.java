/*
 * Acts as the front end for toasts. Nearly every method hands its arguments to ToastHelper, and
 * each name maps to the helper call for plain text, a string resource, a custom duration, a
 * centred toast or a toast on a given context. Several names share one helper call. Only
 * showTopToast builds its own Toast here.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dorletix.android.dorletixBase.helper.ToastHelper;

/**
 * Short toasts. The showApp* forms use the application context held by AppContextHolder; the others
 * use the context they are given.
 */
public class ToastUtils {

    public static void show(String text) {
        // Makes the same helper call as showAppTextToast.
        ToastHelper.showTextToast(text);
    }

    public static void showRes(int resId) {
        // Makes the same helper call as showAppToast.
        ToastHelper.showResToast(resId);
    }

    public static void showAppToast(int resId) {
        ToastHelper.showResToast(resId);
    }

    public static void showAppTextToast(String text) {
        ToastHelper.showTextToast(text);
    }

    public static void showAppTextToastWithDuration(String text, int duration) {
        ToastHelper.showTextToastWithDuration(text, duration);
    }

    public static void showAppCenterToast(String text) {
        ToastHelper.showCenterToast(text);
    }

    public static void showText(Context context, String text) {
        // showText and showTextToast end in the same helper call.
        ToastHelper.showTextToastWithContext(context, text);
    }

    public static void showTextToast(Context context, String text) {
        ToastHelper.showTextToastWithContext(context, text);
    }

    public static void showResToast(Context context, int resId) {
        ToastHelper.showResToastWithContext(context, resId);
    }

    /**
     * Shown near the top of the screen.
     */
    public static void showTopToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // The 80 dp offset is converted to pixels for the screen density, so the gap below the top
        // edge looks the same on every screen.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtils.dpToPx(context, 80));
        toast.show();
    }
}
