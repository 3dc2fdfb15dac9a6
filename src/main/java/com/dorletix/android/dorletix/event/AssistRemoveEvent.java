/*
 * Immutable event carrying one message id, fixed at construction, with no behaviour besides its
 * getter.
 */
package com.dorletix.android.dorletix.event;

/**
 * Posted when an assist message has been deleted; carries the message id.
 */
public class AssistRemoveEvent {
    private final String messageId;

    public AssistRemoveEvent(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
