package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.ActionListener;

import com.dorletix.im.packets.SJBResponse;

/**
 * Heartbeat sync state, posted as message 1016: "sync_success" when the server answered one,
 * "sync_fail" when one timed out.
 */
public class SyncStateManager extends BaseListenerManager<ActionListener> {
    private static SyncStateManager instance;

    public static SyncStateManager getInstance() {
        if (instance == null) {
            synchronized (SyncStateManager.class) {
                if (instance == null) {
                    instance = new SyncStateManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    public void notifySyncState(String state) {
        Message message = new Message();
        message.what = 1016;
        message.obj = state;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }
}
