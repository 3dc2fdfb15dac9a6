/*
 * Stand-in for the push SDK (com.avos.avoscloud, not served by a registry): this device's push
 * installation. It gets an installation id once and "saves" it (the SDK registers it with its
 * push server; there is none here), telling the callback on the main thread.
 */
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class AVInstallation {
    private static AVInstallation current;

    /**
     * A new id each process, never stored; the SDK keeps one installation id on the device across
     * launches.
     */
    private final String installationId = UUID.randomUUID().toString();
    private int saveCount;

    public static synchronized AVInstallation getCurrentInstallation() {
        if (current == null) {
            current = new AVInstallation();
        }
        return current;
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (AVInstallation.this) {
                    saveCount++;
                }
                if (callback != null) {
                    callback.done(null);
                }
            }
        });
    }
}
