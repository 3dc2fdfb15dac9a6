package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.ProgressCallback;

import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.LongPair;

/**
 * A sent message was refused for a sensitive word: message 1012 with its chat id and local id.
 */
public class MessageReceiptManager extends BaseListenerManager<ProgressCallback> {
    private static MessageReceiptManager instance;

    public static MessageReceiptManager getInstance() {
        if (instance == null) {
            synchronized (MessageReceiptManager.class) {
                if (instance == null) {
                    instance = new MessageReceiptManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    public void notifyMessageReceipt(long chatId, long localMessageId) {
        Message message = new Message();
        message.what = 1012;
        message.obj = new LongPair(chatId, localMessageId);
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }
}
