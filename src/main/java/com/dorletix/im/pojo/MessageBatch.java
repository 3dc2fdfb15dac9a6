/*
 * Carries a list of ChatMessage objects along with the chat id they belong to. The constructor
 * keeps the given list reference, and the setters can replace either field.
 */
package com.dorletix.im.pojo;

import java.util.List;

/**
 * A group of messages together with the id of their chat.
 */
public class MessageBatch {
    private List<ChatMessage> messages;
    private long chatId;

    public MessageBatch(List<ChatMessage> messages, long chatId) {
        this.messages = messages;
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }
}
