/*
 * Reads strings, drawables, colors, dimensions and string arrays from the Resources of the
 * application context held by AppContextHolder, so callers need no Context of their own.
 */
package com.dorletix.android.dorletixBase.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.dorletix.android.common.utils.AppContextHolder;

public class ResourceHelper {

    public static String getString2(int id) {
        return getResources().getString(id);
    }

    /**
     * Delegates to getString2, which looks the id up through getResources.
     */
    public static String getString(int id) {
        return getString2(id);
    }

    /**
     * Fetches Resources from AppContextHolder directly instead of through getResources, which
     * gives the same object.
     */
    public static Drawable getDrawable(int id) {
        return AppContextHolder.getContext().getResources().getDrawable(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static int getDimensionPixelSize(int id) {
        return getResources().getDimensionPixelSize(id);
    }

    public static String[] getStringArray(int id) {
        return getResources().getStringArray(id);
    }

    public static Resources getResources() {
        return AppContextHolder.getContext().getResources();
    }


}
