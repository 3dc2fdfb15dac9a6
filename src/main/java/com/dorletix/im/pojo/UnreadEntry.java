/*
 * Pairs a chat id with a single ChatMessage. Both start as 0 and null and are filled only through
 * the setters, and toString labels the pair SJBUnread.
 */
package com.dorletix.im.pojo;

public class UnreadEntry {
    private long chatId;
    private ChatMessage message;


    public long getChatId() {
        return chatId;
    }

    public ChatMessage getMessage() {
        return message;
    }


    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setMessage(ChatMessage messages) {
        this.message = messages;
    }

    @Override
    public String toString() {
        return "SJBUnread{" +
                "chatId=" + chatId +
                ", messages=" + message +
                '}';
    }
}
