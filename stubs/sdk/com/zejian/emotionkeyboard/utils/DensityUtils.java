package com.zejian.emotionkeyboard.utils;

import android.content.Context;

/**
 * Stand-in for emotionkeyboard's DensityUtils (com.zejian emotionkeyboard, not served by the
 * registry): dp to pixels at the screen's density, rounded.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
