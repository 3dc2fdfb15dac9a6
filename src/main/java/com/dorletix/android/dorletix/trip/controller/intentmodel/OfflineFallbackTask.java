/*
 * Main-thread step that passes the task's context and model to
 * IntentDispatcher.loadFromNetworkOrCache after an offline read returned null.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

class OfflineFallbackTask implements Runnable {
    final OfflineDataTask task;

    OfflineFallbackTask(OfflineDataTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        IntentDispatcher.loadFromNetworkOrCache(task.context, task.intentModel);
    }
}
