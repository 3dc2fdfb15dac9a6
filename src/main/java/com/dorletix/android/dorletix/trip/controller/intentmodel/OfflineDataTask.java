/*
 * Runs a trip model's offline read on a worker thread; when the read returns null it posts an
 * OfflineFallbackTask to the main looper, so the network-or-cache fallback starts on the main
 * thread.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

final class OfflineDataTask implements Runnable {
    final TripIntentModel intentModel;
    final Context context;

    OfflineDataTask(TripIntentModel intentModel, Context context) {
        super();
        this.intentModel = intentModel;
        this.context = context;
    }

    @Override
    public void run() {
        Object ret = intentModel.sendOfflineDataEvent();
        if (ret == null) {
            Handler handler = new Handler(Looper.getMainLooper()) {
            };
            handler.post(new OfflineFallbackTask(this));
        }
    }
}
