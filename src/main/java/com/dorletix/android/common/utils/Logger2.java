/*
 * Writes debug and error lines straight to Log, with the given class's simple name as the tag, or
 * Logger.TAG when no class is given.
 */
package com.dorletix.android.common.utils;

import android.util.Log;

/**
 * Log helper that tags each line with the simple name of the calling class.
 */
public class Logger2 {

    public static void log(String message) {
        Log.d(Logger.TAG, String.valueOf(message));
    }

    public static void logWithClass(Class<?> cls, String message) {
        Log.d(tagOf(cls), String.valueOf(message));
    }

    public static void logErrorWithClass(Class<?> cls, Throwable t, String message) {
        Log.e(tagOf(cls), String.valueOf(message), t);
    }

    private static String tagOf(Class<?> cls) {
        // A null class falls back to the shared tag; an anonymous class has an empty simple name.
        return cls == null ? Logger.TAG : cls.getSimpleName();
    }
}
