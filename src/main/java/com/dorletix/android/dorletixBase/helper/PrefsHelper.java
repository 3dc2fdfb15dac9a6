/*
 * Static pass-throughs to the shared PrefsStore singleton that read and write boolean, float, int,
 * long and string preferences by key. Each getter has an OrDefault variant that hands the fallback
 * value to the store. Each writer forwards to the store's matching put method. Nothing is cached
 * here, so every call reaches the store.
 */
package com.dorletix.android.dorletixBase.helper;

import com.dorletix.android.common.utils.PrefsStore;

public class PrefsHelper {
    public static boolean getBoolean(String key) {
        return PrefsStore.getInstance().getBoolean(key);
    }

    public static boolean getBooleanOrDefault(String key, boolean defVal) {
        return PrefsStore.getInstance().getBooleanOrDefault(key, defVal);
    }

    public static float getFloat(String key) {
        return PrefsStore.getInstance().getFloat(key);
    }

    public static float getFloatOrDefault(String key, float defVal) {
        return PrefsStore.getInstance().getFloatOrDefault(key, defVal);
    }

    public static int getInt(String key) {
        return PrefsStore.getInstance().getInt(key);

    }

    public static int getIntOrDefault(String key, int defVal) {
        return PrefsStore.getInstance().getIntOrDefault(key, defVal);
    }

    public static long getLong(String key) {
        return PrefsStore.getInstance().getLong(key);
    }

    /**
     * Unlike the other OrDefault readers, this one forwards to the store's getLongSafe rather than
     * to a getLongOrDefault method.
     */
    public static long getLongOrDefault(String key, long defVal) {
        return PrefsStore.getInstance().getLongSafe(key, defVal);
    }

    public static String getString(String key) {
        return PrefsStore.getInstance().getString(key);
    }

    public static String getStringOrDefault(String key, String defVal) {
        return PrefsStore.getInstance().getStringOrDefault(key, defVal);
    }

    /**
     * All five writers go through the store's putFloat2, putInt2, putLong2, putString2 and
     * putBoolean2 methods. How and when the values persist is decided inside PrefsStore.
     */
    public static void putFloat(String key, float value) {
        PrefsStore.getInstance().putFloat2(key, value);
    }

    public static void putInt(String key, int value) {
        PrefsStore.getInstance().putInt2(key,value);
    }

    public static void putLong(String key, long value) {
        PrefsStore.getInstance().putLong2(key,value);
    }

    public static void putString(String key, String value) {
        PrefsStore.getInstance().putString2(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        PrefsStore.getInstance().putBoolean2(key, value);
    }

}
