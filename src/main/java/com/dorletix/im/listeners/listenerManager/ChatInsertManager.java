package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.TimeListener;

import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

/**
 * A chat to open: message 1001 with its chat id. The server's answer to a create-chat request
 * is stored first.
 */
public class ChatInsertManager extends BaseListenerManager<TimeListener> {
    private static ChatInsertManager instance;

    public static ChatInsertManager getInstance() {
        if (instance == null) {
            synchronized (ChatInsertManager.class) {
                if (instance == null) {
                    instance = new ChatInsertManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        if (!packet.isSetImChat()) {
            return;
        }
        ChatListManager.storeChat(packet.getImChat(), new ArrayList<SJBContacts>(), new ArrayList<SJBGroup>());
        insertChat(packet.getImChat().getChatId());
    }

    public void insertChat(long chatId) {
        Message message = new Message();
        message.what = 1001;
        message.obj = chatId;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }
}
