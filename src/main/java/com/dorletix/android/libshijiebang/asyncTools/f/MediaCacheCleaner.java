/*
 * Holds a fifteen-day duration in seconds and a static cache-clearing entry point.
 */
package com.dorletix.android.libshijiebang.asyncTools.f;

import android.content.Context;

public class MediaCacheCleaner {

    /** 15 days, in seconds.*/
    private static final long CACHE_DURATION = 15 * 24 * 3600;

    public static void clearCache(Context context) {

    }
}
