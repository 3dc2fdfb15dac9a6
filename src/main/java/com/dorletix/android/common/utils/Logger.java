/*
 * All level methods share format and TAG; the Throwable variants pass the exception on to Log, so
 * its stack trace is printed after the message.
 */
package com.dorletix.android.common.utils;

import android.util.Log;

/**
 * Static wrapper around android.util.Log under one tag. The message is a String.format pattern
 * when arguments are given, and is logged as it is otherwise.
 */
public class Logger {

    /**
     * Also the fallback tag of Logger2.
     */
    public static final String TAG = "dorletix";

    public static void verbose(Object message, Object... args) {
        Log.v(TAG, format(message, args));
    }

    public static void debug(Object message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void d(Object message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    public static void info(Object message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    public static void warn(Object message, Object... args) {
        Log.w(TAG, format(message, args));
    }

    public static void error(Object message, Object... args) {
        Log.e(TAG, format(message, args));
    }

    public static void warnThrowable(Throwable t, Object message, Object... args) {
        Log.w(TAG, format(message, args), t);
    }

    public static void errorThrowable(Throwable t, Object message, Object... args) {
        Log.e(TAG, format(message, args), t);
    }

    static String format(Object message, Object... args) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        String text = String.valueOf(message);
        // Without arguments the text is not formatted, so a literal percent sign in it is logged
        // unchanged.
        if (args == null || args.length == 0) {
            return text;
        }
        try {
            // For example "id %d" with the argument "x" throws IllegalFormatConversionException
            // and is logged as "id %d x".
            return String.format(text, args);
        } catch (RuntimeException e) {
            // A pattern that does not match its arguments is logged with the arguments appended.
            StringBuilder sb = new StringBuilder(text);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
