/*
 * Lazily created singleton that resolves the storage folder again on every call instead of caching
 * it, so a change in whether external storage is available shows up on the next call. The image
 * folder is always a fixed child of that folder.
 */
package com.xcds.privacy;

import android.content.Context;

import com.dorletix.android.common.utils.AppContextHolder;

import java.io.File;

/**
 * The app's own storage folders, kept inside the app-specific external storage (no storage
 * permission needed), falling back to internal files when no external storage is mounted.
 */
public class PrivacyStorage {

    private static final String IMAGE_DIR = "images";

    /**
     * volatile is needed so the double-checked creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile PrivacyStorage instance;

    public static PrivacyStorage getInstance() {
        if (instance == null) {
            synchronized (PrivacyStorage.class) {
                if (instance == null) {
                    instance = new PrivacyStorage();
                }
            }
        }
        return instance;
    }

    private PrivacyStorage() {
    }

    /**
     * The app's storage folder, created if missing.
     */
    public File getStorageDir() {
        Context context = AppContextHolder.getContext();
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal files.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // The mkdirs result is ignored: it is false both when the folder already exists and when
        // creation fails, and the path is returned either way.
        dir.mkdirs();
        return dir;
    }

    public String getStoragePath() {
        return getStorageDir().getAbsolutePath();
    }

    public String getRootPath() {
        // Same value as getStoragePath; there is no separate root folder.
        return getStoragePath();
    }

    /**
     * Folder for images taken or picked by the user, created if missing.
     */
    public File getImageDir() {
        File dir = new File(getStorageDir(), IMAGE_DIR);
        dir.mkdirs();
        return dir;
    }
}
