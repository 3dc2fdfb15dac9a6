package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.IdListener;

import com.dorletix.im.packets.SJBResponse;

/**
 * Answer to a parent-account query: message 1020 with the parent uid.
 */
public class ChildUidListenerManager extends BaseListenerManager<IdListener> {
    private static ChildUidListenerManager instance;

    public static ChildUidListenerManager getInstance() {
        if (instance == null) {
            synchronized (ChildUidListenerManager.class) {
                if (instance == null) {
                    instance = new ChildUidListenerManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        Message message = new Message();
        message.what = 1020;
        message.obj = packet.getParentUid();
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void notifyChildUid(long uid) {
        for (IdListener listener : listeners) {
            listener.onId(uid);
        }
    }
}
