package com.dorletix.im.pojo;

import java.util.List;

/**
 * A group of messages together with one timestamp for the whole batch.
 */
public class MessageBatch {
    private List<ChatMessage> messages;
    private long timeStamp;

    public MessageBatch(List<ChatMessage> messages, long timeStamp) {
        this.messages = messages;
        this.timeStamp = timeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }
}
