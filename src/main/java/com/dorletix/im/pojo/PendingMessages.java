/*
 * Holds messages together with a last sync timestamp. It has only the default constructor, so the
 * list is null and the time is 0 until their setters run.
 */
package com.dorletix.im.pojo;

import java.util.ArrayList;

public class PendingMessages {
    private long lastSyncTime;
    private ArrayList<ChatMessage> messages;

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    public void setLastSyncTime(long timestamp) {
        this.lastSyncTime = timestamp;
    }

    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }
}
