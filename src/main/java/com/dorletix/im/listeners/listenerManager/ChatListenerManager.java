/*
 * Handles chat deletion and chat-id callbacks. onChatDeleted removes the chat from local storage
 * first, then posts message 1003 carrying the id to the response dispatcher's handler.
 * notifyListeners calls each registered IdListener directly on the caller's thread.
 */
package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.db.ChatMessageDao;
import app.im.listener.IdListener;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.packets.SJBResponse;

/**
 * chatDel Listener
 */
public class ChatListenerManager extends BaseListenerManager<IdListener> {
    private static ChatListenerManager instance;

    public static ChatListenerManager getInstance() {
        if (instance == null) { //  little optimization
            synchronized (ChatListenerManager.class) {
                if (instance == null) {
                    instance = new ChatListenerManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    public void onChatDeleted(long chatId) {
        Logger.debug("onDelete chatId=%d", chatId);
        ChatMessageDao.getCurrentInstance().deleteChat(chatId);
        Message message = new Message();
        message.what = 1003;
        // The long is boxed to a Long for the message payload.
        message.obj = chatId;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void notifyListeners(long chatId) {
        // Iterates the live HashSet. A listener that adds or removes listeners during onId would
        // change the set mid-iteration.
        for (IdListener idListener : listeners) {
            idListener.onId(chatId);
        }
    }
}
