/*
 * Holds one snapshot of chat-list data as plain lists. The two constructors fill separate fields.
 * One sets contacts, groups and chats; the other sets a sync time and users. Whichever side a
 * constructor leaves unset reads back as null, or as 0 for the sync time.
 */
package com.dorletix.im.pojo;

import java.util.ArrayList;

public class ChatListSnapshot {
    private long syncTime;
    private ArrayList<SJBContacts> contacts;
    private ArrayList<SJBGroup> groups;
    private ArrayList<SJBChat> chats;
    private ArrayList<IMUser> users;

    public ChatListSnapshot(ArrayList<SJBContacts> contacts, ArrayList<SJBGroup> groups, ArrayList<SJBChat> chats) {
        this.contacts = contacts;
        this.groups = groups;
        this.chats = chats;
    }

    public long getSyncTime() {
        return syncTime;
    }

    public ArrayList<SJBChat> getChats() {
        return chats;
    }

    public ArrayList<SJBContacts> getContacts() {
        return contacts;
    }

    public ArrayList<SJBGroup> getGroups() {
        return groups;
    }

    public ArrayList<IMUser> getUsers() {
        return users;
    }

    public void setChats(ArrayList<SJBChat> chats) {
        this.chats = chats;
    }

    public void setContacts(ArrayList<SJBContacts> contacts) {
        this.contacts = contacts;
    }

    public void setGroups(ArrayList<SJBGroup> groups) {
        this.groups = groups;
    }

    /**
     * Only this constructor sets syncTime and users. Neither has a setter, so both stay fixed
     * after construction.
     */
    public ChatListSnapshot(long syncTime, ArrayList<IMUser> users) {
        this.syncTime = syncTime;
        this.users = users;
    }

}
