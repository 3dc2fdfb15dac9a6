package com.dorletix.im.listeners.listenerManager;

import im.prefs.ImStateStore;

import com.dorletix.messaging.protocol.im.SyncMessageState;

/**
 * Keeps the message state the server last synced, which the next heartbeat sends back.
 */
public class SyncMessageStateListener {
    private static SyncMessageStateListener instance;

    public static SyncMessageStateListener getInstance() {
        if (instance == null) {
            synchronized (SyncMessageStateListener.class) {
                if (instance == null) {
                    instance = new SyncMessageStateListener();
                }
            }
        }
        return instance;
    }

    public void handleSyncMessageState(SyncMessageState state) {
        ImStateStore.getInstance().setMessageState(state.getState());
    }
}
