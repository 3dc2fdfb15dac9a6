/*
 * Gives the whole app one SharedPreferences file, opened lazily on the first getInstance call.
 * Typed getters read straight from the file, and most come in a variant that takes a default.
 * getObject and putObject store any object as a JSON string through the shared Gson instance.
 * getLongSafe tolerates values stored under another numeric type.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import app.support.GsonProvider;

/**
 * The app-wide SharedPreferences, one file opened through AppContextHolder's context. Plain getters
 * answer false, 0 or null for a missing key. put* writes commit at once; put*2 writes apply in the
 * background.
 */
public class PrefsStore {

    private static final String PREFS_NAME = "dorletix_store";

    /**
     * Created once, under getInstance's lock, and never replaced.
     */
    private static PrefsStore instance;

    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance() {
        if (instance == null) {
            // The context comes from AppContextHolder, which SJBApplication.onCreate fills before
            // anything else, so this works for any code that runs after that point.
            instance = new PrefsStore(AppContextHolder.getContext());
        }
        return instance;
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    /**
     * Returns the same result as getBoolean(key, defVal).
     */
    public boolean getBooleanOrDefault(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public int getIntOrDefault(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /**
     * Like getLong with a default, but a value stored as an int is widened and one stored as
     * another type gives the default instead of throwing.
     */
    public long getLongSafe(String key, long defVal) {
        try {
            // getLong throws ClassCastException when the key holds another type, and the fallback
            // then reads the raw value. For example, an int 42 gives 42L, a float 3.7 gives 3
            // because longValue truncates, and the String "42" gives defVal.
            return prefs.getLong(key, defVal);
        } catch (ClassCastException e) {
            Object value = prefs.getAll().get(key);
            return value instanceof Number ? ((Number) value).longValue() : defVal;
        }
    }

    public float getFloat(String key) {
        return prefs.getFloat(key, 0f);
    }

    public float getFloatOrDefault(String key, float defVal) {
        return prefs.getFloat(key, defVal);
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public String getStringOrDefault(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    /**
     * The object stored as JSON by putObject, or null when missing or unreadable.
     */
    public <T> T getObject(String key, Class<T> cls) {
        String json = prefs.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            // Gson reports malformed JSON as a RuntimeException, so an unreadable value is logged
            // and treated like a missing one.
            return GsonProvider.getInstance().getGson().fromJson(json, cls);
        } catch (RuntimeException e) {
            Logger.errorThrowable(e, "PrefsStore getObject %s", key);
            return null;
        }
    }

    public boolean putObject(String key, Object value) {
        // A null value is written as a null string, which SharedPreferences treats as removing the
        // key, so getObject returns null afterwards.
        return prefs.edit().putString(key, value == null ? null
                : GsonProvider.getInstance().getGson().toJson(value)).commit();
    }

    public boolean putBoolean(String key, boolean value) {
        // commit() writes to disk on the calling thread and returns false when the write fails.
        return prefs.edit().putBoolean(key, value).commit();
    }

    public boolean putInt(String key, int value) {
        return prefs.edit().putInt(key, value).commit();
    }

    public boolean putLong(String key, long value) {
        return prefs.edit().putLong(key, value).commit();
    }

    public boolean putString(String key, String value) {
        return prefs.edit().putString(key, value).commit();
    }

    public void putBoolean2(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt2(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong2(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putFloat2(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void putString2(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
