/*
 * Immutable event carrying one message id, set at construction, with no behaviour besides its
 * getter.
 */
package com.dorletix.android.dorletix.event;

/**
 * Posted when an assist message has been marked read; carries the message id.
 */
public class AssistReadEvent {
    private final String messageId;

    public AssistReadEvent(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
