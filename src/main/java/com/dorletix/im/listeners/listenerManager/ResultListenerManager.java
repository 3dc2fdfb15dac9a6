package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.LifecycleListener;

import com.dorletix.im.packets.SJBResponse;

/**
 * Outcome of the last HTTP exchange with the IM server, posted as message 1022.
 */
public class ResultListenerManager extends BaseListenerManager<LifecycleListener> {
    private static ResultListenerManager instance;

    public static ResultListenerManager getInstance() {
        if (instance == null) {
            synchronized (ResultListenerManager.class) {
                if (instance == null) {
                    instance = new ResultListenerManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    private void send(String state) {
        Message message = new Message();
        message.what = 1022;
        message.obj = state;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void notifySuccess() {
        send("success");
    }

    public void notifyError() {
        send("error");
    }
}
