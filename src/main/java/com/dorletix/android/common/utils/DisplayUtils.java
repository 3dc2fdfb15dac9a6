/*
 * Converts dp and sp to pixels and reads screen, window and status-bar sizes from the given
 * context's resources or the activity's default display. dip2px and dp2px delegate to dpToPx, and
 * keyboard hiding is passed on to KeyboardHelper.
 */
package com.dorletix.android.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.dorletix.android.dorletixBase.helper.KeyboardHelper;

/**
 * Unit conversion and screen sizes.
 */
public class DisplayUtils {

    /**
     * dp to whole pixels, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, float dp) {
        // applyDimension scales by the display density, and rounding then gives the nearest pixel:
        // 10 dp at density 2.75 is 27.5 and becomes 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        // Scaled by density and the user's font-size setting, so text sizes follow the system font
        // scale.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    public static int getScreenWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getRealScreenHeight(Activity activity) {
        Point size = new Point();
        // getRealSize reports the full physical display, so this can exceed getScreenHeightPx by
        // the height of the system bars.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    /**
     * Width of the area the activity's window can use.
     */
    public static int getActivityScreenWidth(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * The system's status_bar_height dimension, or 0 when the system has none.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the dimension does not exist, and the check turns that into
        // a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean hideSoftInput(Context context, View view) {
        return KeyboardHelper.hideSoftInput(context, view);
    }
}
