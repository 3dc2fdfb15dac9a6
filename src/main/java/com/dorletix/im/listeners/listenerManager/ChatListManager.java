package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.client.SocketClient;
import app.im.db.ChatMessageDao;
import app.im.db.ContactStore;
import app.im.listener.SyncListener;
import im.prefs.ImStateStore;

import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.packets.PacketFactory;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatListSnapshot;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SyncPayload;
import com.dorletix.messaging.protocol.im.Chat;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.messaging.protocol.im.SyncChatList;
import com.dorletix.messaging.protocol.im.SyncMessageState;
import com.dorletix.messaging.protocol.im.User;

import java.util.ArrayList;

/**
 * The chat list the server syncs: personal chats become contacts, group chats groups; both go to
 * ContactStore, every chat gets a row in the chat table, and message 1005 carries the result.
 */
public class ChatListManager extends BaseListenerManager<SyncListener> {
    private static ChatListManager instance;

    public static ChatListManager getInstance() {
        if (instance == null) {
            synchronized (ChatListManager.class) {
                if (instance == null) {
                    instance = new ChatListManager();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    public static IMUser toIMUser(User user) {
        IMUser imUser = new IMUser();
        imUser.setUid(user.getUid());
        imUser.setName(user.getName());
        imUser.setHeadImageURL(user.getAvatar());
        imUser.setContactsRole(IMUser.SJBContactsRole.valueOf(user.getRole()));
        imUser.setContactsStatus(user.getOnlineStatus());
        return imUser;
    }

    /**
     * A personal chat as the contact it is with (the member who is not the user); null when the
     * chat names no such member.
     */
    public static SJBContacts toContacts(Chat chat) {
        long self = AuthConfig.getInstance().getUid();
        if (chat.getMembers() == null) return null;
        for (User user : chat.getMembers()) {
            if (user.getUid() != self) {
                SJBContacts contacts = new SJBContacts();
                contacts.setIMUser(toIMUser(user));
                contacts.setChatId(chat.getChatId());
                contacts.setChatType(AbsContacts.SJBChatType.PERSIONAL);
                contacts.setName(chat.getName());
                return contacts;
            }
        }
        return null;
    }

    public static SJBGroup toGroup(Chat chat) {
        SJBGroup group = new SJBGroup();
        group.setChatId(chat.getChatId());
        group.setChatType(AbsContacts.SJBChatType.GROUP);
        group.setName(chat.getName());
        ArrayList<IMUser> members = new ArrayList<>();
        if (chat.getMembers() != null) {
            for (User user : chat.getMembers()) {
                members.add(toIMUser(user));
            }
        }
        group.setContactses(members);
        return group;
    }

    /**
     * Stores one chat's contact or group and makes sure the chat table has its row.
     */
    public static void storeChat(Chat chat, ArrayList<SJBContacts> contacts, ArrayList<SJBGroup> groups) {
        if (chat.getChatType() == ChatType.GROUP) {
            SJBGroup group = toGroup(chat);
            groups.add(group);
            ContactStore.getInstance().putGroups(groups);
        } else {
            SJBContacts c = toContacts(chat);
            if (c != null) {
                contacts.add(c);
                ContactStore.getInstance().putContacts(contacts);
            }
        }
        ChatMessageDao dao = ChatMessageDao.getCurrentInstance();
        if (!dao.chatExists(chat.getChatId())) {
            dao.createChat(chat.getChatId(), 0);
        }
    }

    public void notifyChatList(SyncChatList chatList, SyncMessageState messageState) {
        ArrayList<SJBContacts> contacts = new ArrayList<>();
        ArrayList<SJBGroup> groups = new ArrayList<>();
        if (chatList.getChats() != null) {
            for (Chat chat : chatList.getChats()) {
                storeChat(chat, contacts, groups);
            }
        }
        ImStateStore.getInstance().setChatListState(chatList.getState());
        ArrayList<SJBChat> chats = ChatMessageDao.getCurrentInstance().getAllChats();

        Message message = new Message();
        message.what = 1005;
        message.obj = new ChatListSnapshot(contacts, groups, chats);
        ResponseDispatcher.getInstance().handler.sendMessage(message);

        for (SJBGroup group : groups) {
            GroupMemberListenerManager.getInstance().sendMemberUpdated(group.getChatId());
        }
    }

    /**
     * A chat was made over HTTP: a sync makes the server push the new chat list.
     */
    public void onChatCreated(SyncPayload payload) {
        SocketClient.getInstance().sendRequest(PacketFactory.sync());
    }
}
