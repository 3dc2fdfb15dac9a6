/*
 * Callbacks that each receive a list of SJBContacts, for contacts added, updated or removed.
 */
package app.im.listener;

import com.dorletix.im.pojo.SJBContacts;

import java.util.ArrayList;

public interface ContactsListener {
    //更新加好友的消息
    void onContactsAdded(ArrayList<SJBContacts> contactses);

    void onContactsUpdated(ArrayList<SJBContacts> contactses);

    void onContactsRemoved(ArrayList<SJBContacts> contactses);
}
