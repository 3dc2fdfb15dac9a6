package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ChatRepository;
import app.im.client.ResponseDispatcher;
import app.im.listener.PairListener;

import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.UnreadCount;

/**
 * A chat's unread count changed: it is stored and posted as message 1007.
 */
public class ChatUnreadManager extends BaseListenerManager<PairListener> {
    private static ChatUnreadManager instance;

    public static ChatUnreadManager getInstance() {
        if (instance == null) {
            synchronized (ChatUnreadManager.class) {
                if (instance == null) {
                    instance = new ChatUnreadManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    public void notifyUnreadCount(long chatId, long count) {
        ChatRepository.getInstance().updateStatus(chatId, (int) count);
        Message message = new Message();
        message.what = 1007;
        message.obj = new UnreadCount(chatId, count);
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }
}
