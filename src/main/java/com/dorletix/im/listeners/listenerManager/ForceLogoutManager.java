package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.RefreshListener;

import com.dorletix.im.packets.SJBResponse;

/**
 * Posts message 1013 with the total unread count whenever it changes or the user is logged out,
 * so screens refresh their unread badges.
 */
public class ForceLogoutManager extends BaseListenerManager<RefreshListener> {
    private static ForceLogoutManager instance;

    public static ForceLogoutManager getInstance() {
        if (instance == null) {
            synchronized (ForceLogoutManager.class) {
                if (instance == null) {
                    instance = new ForceLogoutManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    public void notifyForceLogout(long unread) {
        Message message = new Message();
        message.what = 1013;
        message.obj = (int) unread;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }
}
