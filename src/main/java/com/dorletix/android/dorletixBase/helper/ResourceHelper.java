package com.dorletix.android.dorletixBase.helper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.dorletix.android.common.utils.AppContextHolder;

/**
 * Resource lookups through the application context held by AppContextHolder.
 */
public class ResourceHelper {

    public static String getString2(int id) {
        return getResources2().getString(id);
    }

    public static String getString(int id) {
        return getString2(id);
    }

    /**
     * Resources.getDrawable(int) without a theme, so theme attributes in the drawable are not
     * resolved.
     */
    public static Drawable getDrawable(int id) {
        return AppContextHolder.getContext().getResources().getDrawable(id);
    }

    public static int getColor4(int id) {
        return getResources2().getColor(id);
    }

    public static int getDimensionPixelSize2(int id) {
        return getResources2().getDimensionPixelSize(id);
    }

    public static String[] getStringArray2(int id) {
        return getResources2().getStringArray(id);
    }

    /**
     * Every lookup uses the application context, so activity themes and configuration overrides
     * are not applied.
     */
    public static Resources getResources2() {
        return AppContextHolder.getContext().getResources();
    }


}
