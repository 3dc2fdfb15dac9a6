/*
 * Immutable value holding a chat id and that chat's unread count, both fixed at construction and
 * only read afterwards.
 */
package com.dorletix.im.pojo;

/**
 * A chat's unread count, as posted to the dispatcher.
 */
public class UnreadCount {
    private final long chatId;
    private final long unreadCount;

    public UnreadCount(long chatId, long unreadCount) {
        this.chatId = chatId;
        this.unreadCount = unreadCount;
    }

    public long getChatId() {
        return chatId;
    }

    public long getUnreadCount() {
        return unreadCount;
    }
}
