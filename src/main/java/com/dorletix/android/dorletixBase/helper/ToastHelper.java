/*
 * Shows toasts from string resources or plain text. They use either the application context from
 * AppContextHolder or a context passed in by the caller. Toasts are short unless a duration is
 * given, and one variant centres the toast.
 */
package com.dorletix.android.dorletixBase.helper;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.dorletix.android.common.utils.AppContextHolder;

/**
 * display Toast
 */
public class ToastHelper {
    /**
     * The text is resolved through ResourceHelper first, so it comes from the application's
     * resources.
     */
    public static void showResToast(int msgResId) {
        Toast.makeText(AppContextHolder.getContext(),
                ResourceHelper.getString2(msgResId), Toast.LENGTH_SHORT).show();
    }

    public static void showResToastWithContext(Context context, int msgResId) {
        Toast.makeText(context,
                msgResId, Toast.LENGTH_SHORT).show();
    }

    public static void showTextToastWithContext(Context context, String text) {
        Toast.makeText(context,
                text, Toast.LENGTH_SHORT).show();
    }

    public static void showTextToast(String text) {
        Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * duration is passed to Toast.makeText unchanged, so it is expected to be Toast.LENGTH_SHORT
     * or Toast.LENGTH_LONG.
     */
    public static void showTextToastWithDuration(String text, int duration) {
        Toast.makeText(AppContextHolder.getContext(), text, duration).show();
    }

    public static void showCenterToast(String text){
        Toast toast = Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);//设置数据居中
        toast.show();
    }
}
