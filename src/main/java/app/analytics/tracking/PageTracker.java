/*
 * Records in static fields the page most recently started and the wall-clock time, in
 * milliseconds, at which it started; each call overwrites both.
 */
package app.analytics.tracking;

import android.content.Context;

/**
 * Page view tracking: remembers which page the user opened and when.
 */
public class PageTracker {

    private static String currentPage;
    private static long pageStartTime;

    public static void onPageStart(Context context, String pageName) {
        currentPage = pageName;
        pageStartTime = System.currentTimeMillis();
    }
}
