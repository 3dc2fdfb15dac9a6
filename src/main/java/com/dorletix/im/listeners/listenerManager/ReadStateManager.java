package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.CompletionListener;

import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.LongPair;

/**
 * Sent messages: an accepted send posts 1010, a refused one 1015 with its chat id and local id.
 */
public class ReadStateManager extends BaseListenerManager<CompletionListener> {
    private static ReadStateManager instance;

    public static ReadStateManager getInstance() {
        if (instance == null) {
            synchronized (ReadStateManager.class) {
                if (instance == null) {
                    instance = new ReadStateManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        Message message = new Message();
        message.what = 1010;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void notifyReadState(long chatId, long localMessageId) {
        Message message = new Message();
        message.what = 1015;
        message.obj = new LongPair(chatId, localMessageId);
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }
}
