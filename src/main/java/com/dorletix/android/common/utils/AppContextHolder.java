/*
 * Stores one process-wide Context in a static field for use by static helpers.
 */
package com.dorletix.android.common.utils;

import android.content.Context;

/**
 * Holds the application Context for code that has no Context of its own. The Application sets it
 * once in onCreate through {@link #init(Context)}.
 */
public class AppContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        // Keeping the application Context rather than an Activity means the static field holds
        // nothing that belongs to a finished screen.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Absolute path of the app's private files directory.
     */
    public static String getFilesDirPath() {
        // Before init has run, context is null and this throws NullPointerException.
        return context.getFilesDir().getAbsolutePath();
    }
}
