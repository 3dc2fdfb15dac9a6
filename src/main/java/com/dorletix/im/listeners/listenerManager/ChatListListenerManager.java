/*
 * Forwards a chat list to the response dispatcher's handler as message 1014, with the list as its
 * payload. Its onResponse does nothing. Callers use notifyChatList, which wraps the private send.
 */
package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.ChatListListener;

import com.dorletix.im.packets.SJBResponse;
import com.dorletix.messaging.protocol.im.Chat;

import java.util.List;

/**
 * ChatList List Listener
 */
public class ChatListListenerManager extends BaseListenerManager<ChatListListener> {
    private static ChatListListenerManager instance;

    public static ChatListListenerManager getInstance() {
        if (instance == null) { //  little optimization
            synchronized (ChatListListenerManager.class) {
                if (instance == null) {
                    instance = new ChatListListenerManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    private void sendChatList(List<Chat> chatList) {
        // The list is passed by reference. The receiving handler sees later changes the caller
        // makes to it.
        Message message = new Message();
        message.what = 1014;
        message.obj = chatList;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void notifyChatList(List<Chat> chatList) {
        sendChatList(chatList);
    }
}
