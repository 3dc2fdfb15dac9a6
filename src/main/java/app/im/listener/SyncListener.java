/*
 * Callbacks that each hand over a synced list: groups as SJBGroup, contacts as SJBContacts and
 * chats as SJBChat.
 */
package app.im.listener;

import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

public interface SyncListener {
    //同步成功回调
    void onGroupsSynced(ArrayList<SJBGroup> groups);

    void onContactsSynced(ArrayList<SJBContacts> contactses);

    void onChatsSynced(ArrayList<SJBChat> chats);
}
