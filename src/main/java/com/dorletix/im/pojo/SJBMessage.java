/*
 * Base message model holding an id, a temporary id, the sender, a timestamp, the platform, the
 * type and a contact. Two int-coded enums cover message type and platform. Most setters return
 * this for chaining, and each enum's valueOf(int) overload turns wire codes back into constants,
 * with a fallback for unknown codes.
 */
package com.dorletix.im.pojo;

public class SJBMessage {
    public static enum SJBMessageType {
        SJBIMMessageTypeWaiting(0),
        SJBIMMessageTypeText(1),
        SJBIMMessageTypeAudio(2),
        SJBIMMessageTypePicture(3);

        int type;

        SJBMessageType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Overloads the generated valueOf(String). Codes 0 to 3 map to their constants, and any
         * other code, such as 9 or -1, maps to SJBIMMessageTypeText. After conversion, an unknown
         * code cannot be told apart from a real text code.
         */
        public static SJBMessageType valueOf(int value) {
            switch (value) {
                case 0:
                    return SJBIMMessageTypeWaiting;
                case 1:
                    return SJBIMMessageTypeText;
                case 2:
                    return SJBIMMessageTypeAudio;
                case 3:
                    return SJBIMMessageTypePicture;
                default:
                    return SJBIMMessageTypeText;
            }
        }
    }

    public static enum SJBMessagePlatform {
        SJBMessagePlatformMobile(1),
        SJBMessagePlatformPC(2),
        SJBMessagePlatform_Default(3);
        int type;

        SJBMessagePlatform(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Codes 1 and 2 map to mobile and PC. Every other value, including 3 and 0, maps to
         * SJBMessagePlatform_Default.
         */
        public static SJBMessagePlatform valueOf(int value) {
            switch (value) {
                case 1:
                    return SJBMessagePlatformMobile;
                case 2:
                    return SJBMessagePlatformPC;
                default:
                    return SJBMessagePlatform_Default;
            }
        }
    }

    /**
     * Separate from ChatMessage's tempId field; setTmpId and getTmpId read and write only this
     * field.
     */
    private long tmpId;
    private long messageId;
    /**
     * ChatMessage.populateFromMessage does not set this, so messages filled there keep it null
     * unless setMessagePlatform is called.
     */
    private SJBMessagePlatform messagePlatform;
    private long timeStamp;
    /**
     * Stays null until it is set. populateFromMessage sets it only when the message body parses.
     */
    private SJBMessageType messageType;
    private SJBContacts contacts;
    private long senderId;

    /**
     * Get 会话、群、人员信息
     *
     * @return SJBContacts
     */
    public SJBContacts getContacts() {
        return contacts;
    }

    public long getMessageId() {
        return messageId;
    }

    public SJBMessagePlatform getMessagePlatform() {
        return messagePlatform;
    }

    public SJBMessageType getMessageType() {
        return messageType;
    }

    public long getSenderId() {
        return senderId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getTmpId() {
        return tmpId;
    }

    public void setContacts(SJBContacts contacts) {
        this.contacts = contacts;
    }

    public SJBMessage setMessageId(long messageId) {
        this.messageId = messageId;
        return this;
    }

    public SJBMessage setMessagePlatform(SJBMessagePlatform messagePlatform) {
        this.messagePlatform = messagePlatform;
        return this;
    }

    public SJBMessage setMessageType(SJBMessageType messageType) {
        this.messageType = messageType;
        return this;
    }

    public SJBMessage setSenderId(long senderId) {
        this.senderId = senderId;
        return this;
    }

    public SJBMessage setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
        return this;
    }

    /**
     * Returns void, unlike most other setters here, so it cannot be chained.
     */
    public void setTmpId(long tmpIMMessageID) {
        this.tmpId = tmpIMMessageID;
    }

    @Override
    public String toString() {
        return "SJBMessage{" +
                "tmpIMMessageID=" + tmpId +
                ", messageId=" + messageId +
                ", mMessagePlatform=" + messagePlatform +
                ", timeStamp=" + timeStamp +
                ", mMessageType=" + messageType +
                ", mContacts=" + contacts +
                ", senderId=" + senderId +
                '}';
    }
}
