/*
 * Keeps one wrapper per SharedPreferences file name, so every caller asking for the same name
 * shares one object. Reads and writes pass straight through to that file. getInstance is the only
 * way to get a helper. Getters take the default to return for a missing key, and every write
 * applies in the background without reporting success.
 */
package com.dorletix.android.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * One helper per named SharedPreferences file; getInstance returns the same helper for the same
 * name.
 */
public class PrefsHelper {

    /**
     * Keyed by file name only, and accessed only inside the synchronized getInstance.
     */
    private static final Map<String, PrefsHelper> instances = new HashMap<>();

    private final SharedPreferences prefs;

    private PrefsHelper(Context context, String name) {
        // The application context is used, so a cached helper doesn't keep an activity that was
        // passed in.
        prefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads asking for a new name at once don't both create a helper.
     */
    public static synchronized PrefsHelper getInstance(Context context, String name) {
        PrefsHelper helper = instances.get(name);
        if (helper == null) {
            helper = new PrefsHelper(context, name);
            instances.put(name, helper);
        }
        return helper;
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    public void putString(String key, String value) {
        // apply() returns before the write reaches disk, but a read through the same
        // SharedPreferences object right afterwards already sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
