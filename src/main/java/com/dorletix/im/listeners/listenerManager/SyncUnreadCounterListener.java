package com.dorletix.im.listeners.listenerManager;

import im.prefs.ImStateStore;

import com.dorletix.messaging.protocol.im.SyncUnreadCounter;

/**
 * Keeps the unread state the server last synced and posts its total unread count for the badges.
 */
public class SyncUnreadCounterListener {
    private static SyncUnreadCounterListener instance;

    public static SyncUnreadCounterListener getInstance() {
        if (instance == null) {
            synchronized (SyncUnreadCounterListener.class) {
                if (instance == null) {
                    instance = new SyncUnreadCounterListener();
                }
            }
        }
        return instance;
    }

    public void updateUnreadCounts(SyncUnreadCounter counter) {
        ImStateStore.getInstance().setUnreadState(counter.getState());
        ForceLogoutManager.getInstance().notifyForceLogout(counter.getUnreadCounter());
    }
}
