package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.db.ContactStore;
import app.im.listener.UserListener;

import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.messaging.protocol.im.SyncOnlineStatus;
import com.dorletix.messaging.protocol.im.User;

/**
 * Online status pushes: each user's stored status is updated and posted as message 1008.
 */
public class OnlineStatusListener extends BaseListenerManager<UserListener> {
    private static OnlineStatusListener instance;

    public static OnlineStatusListener getInstance() {
        if (instance == null) {
            synchronized (OnlineStatusListener.class) {
                if (instance == null) {
                    instance = new OnlineStatusListener();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    public void handleOnlineStatus(SyncOnlineStatus status) {
        if (status.getUsers() == null) return;
        for (User user : status.getUsers()) {
            IMUser imUser = ContactStore.getInstance().getUser(user.getUid());
            if (imUser == null) {
                imUser = ChatListManager.toIMUser(user);
            } else {
                imUser.setContactsStatus(user.getOnlineStatus());
            }
            Message message = new Message();
            message.what = 1008;
            message.obj = imUser;
            ResponseDispatcher.getInstance().handler.sendMessage(message);
        }
    }
}
