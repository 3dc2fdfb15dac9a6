/*
 * Serializable quick-reply entry with a title, content, a qMessageTC string and an int type. The
 * constructor sets those four fields and leaves qMessageId at 0 until setqMessageId assigns a
 * value.
 */
package com.dorletix.im.pojo;

import java.io.Serializable;

/**
 * None of the fields is transient, so Java serialization writes the id, all three strings and the
 * type.
 */
public class SJBQuickMessage implements Serializable {
    private int qMessageId = 0;

    private String qMessageTitle;

    private String qMessageContent;

    private String qMessageTC;

    private int qMessageType = 0;

    /**
     * The argument order is title, content, qMessageTC, then type. The three strings are stored
     * without checks, so any of them may be null.
     */
    public SJBQuickMessage(String qMessageTitle, String qMessageContent, String qMessageTC, int qMessageType) {
        this.qMessageTitle = qMessageTitle;
        this.qMessageContent = qMessageContent;
        this.qMessageTC = qMessageTC;
        this.qMessageType = qMessageType;
    }

    public String getqMessageContent() {
        return qMessageContent;
    }

    public int getqMessageId() {
        return qMessageId;
    }

    public String getqMessageTC() {
        return qMessageTC;
    }

    public String getqMessageTitle() {
        return qMessageTitle;
    }

    public int getqMessageType() {
        return qMessageType;
    }

    public void setqMessageContent(String qMessageContent) {
        this.qMessageContent = qMessageContent;
    }

    public void setqMessageId(int qMessageId) {
        this.qMessageId = qMessageId;
    }

    public void setqMessageTC(String qMessageTC) {
        this.qMessageTC = qMessageTC;
    }

    public void setqMessageTitle(String qMessageTitle) {
        this.qMessageTitle = qMessageTitle;
    }

    public void setqMessageType(int qMessageType) {
        this.qMessageType = qMessageType;
    }
}
