package com.zejian.emotionkeyboard.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stand-in for emotionkeyboard's ScreenUtils (com.zejian emotionkeyboard, not served by the
 * registry): the screen size in pixels.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
