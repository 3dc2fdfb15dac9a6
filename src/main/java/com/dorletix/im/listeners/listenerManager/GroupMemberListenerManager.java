package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.UserListListener;

import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.IMUser;

import java.util.ArrayList;

/**
 * Group member changes: a group's members were (re)loaded (1004), users joined (1018) or were
 * updated (1019), or the user left the group (1002).
 */
public class GroupMemberListenerManager extends BaseListenerManager<UserListListener> {
    private static GroupMemberListenerManager instance;

    public static GroupMemberListenerManager getInstance() {
        if (instance == null) {
            synchronized (GroupMemberListenerManager.class) {
                if (instance == null) {
                    instance = new GroupMemberListenerManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    public void sendMemberUpdated(long groupId) {
        Message message = new Message();
        message.what = 1004;
        message.obj = groupId;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void notifyMemberUpdated(long groupId) {
        for (UserListListener listener : listeners) {
            listener.onUsersLoaded(groupId);
        }
    }

    public void notifyMembersJoined(long groupId, ArrayList<IMUser> users) {
        for (UserListListener listener : listeners) {
            listener.onUsersAdded(groupId, users);
        }
    }

    public void notifyMembersUpdated(long groupId, ArrayList<IMUser> users) {
        for (UserListListener listener : listeners) {
            listener.onUsersUpdated(groupId, users);
        }
    }

    public void notifyMemberKicked(long groupId) {
        for (UserListListener listener : listeners) {
            listener.onUsersCleared(groupId);
        }
    }
}
