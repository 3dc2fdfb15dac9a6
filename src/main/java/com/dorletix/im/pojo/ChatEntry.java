/*
 * Pairs a chat id with its SJBChat list item; the constructor sets both fields, and the setters
 * can replace either one later.
 */
package com.dorletix.im.pojo;

public class ChatEntry {
    private long chatId;
    private SJBChat chat;

    public ChatEntry(long chatId, SJBChat chat) {
        this.chatId = chatId;
        this.chat = chat;
    }

    public SJBChat getChat() {
        return chat;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChat(SJBChat chat) {
        this.chat = chat;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }
}
