/*
 * Models one chat message for the UI, adding conversation, text, URL, UUID, send state and display
 * fields to the SJBMessage base. populateFromMessage, which bindMessage also calls, fills the
 * message from a protocol Message. The parsed ProtocolMessage body supplies text, type, URL and
 * UUID, and the envelope supplies id, timestamp, sender and whether the sender is the logged-in
 * user. equals and hashCode compare by uuid; when it is empty they first write the message id into
 * it, so comparing or hashing changes the object.
 */
package com.dorletix.im.pojo;

import android.text.TextUtils;

import com.dorletix.im.packets.AuthConfig;
import com.dorletix.messaging.protocol.im.Message;

/**
 * 消息数据模型
 */
public class ChatMessage extends SJBMessage {
    private boolean fromSelf;
    private boolean sent;
    private String message;
    private String url;// 消息URL
    public String uuid;// 消息UUID

    public int msgType;
    public String extraData;
    public boolean flagged;
    public ImProductCard productCard;
    /** The server refused the text as sensitive (the chat screen shows it as blocked). */
    public boolean sensitive;
    /** Local asset path of a picture being uploaded; matched against the upload's event. */
    public String assetUrl;
    private String imageUri;
    private String thumbUrl;
    private String summary;

    public String getImageUri() {
        return imageUri;
    }

    public ChatMessage setImageUri(String imageUri) {
        this.imageUri = imageUri;
        return this;
    }

    public ChatMessage setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public ChatMessage setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    /**
     * Only the sender's uid is kept, not the IMUser itself, and a null sender throws
     * NullPointerException.
     */
    public ChatMessage setSender(IMUser sender) {
        setSenderId(sender.getUid());
        return this;
    }


    /**
     * 所属会话Id
     */
    private long conversationId;

    /**
     * 对于发出的消息，客户端生成的临时Id
     */
    private long tempId = -1;


    /**
     * 发送状态
     */
    private int sendState = 1;


    private String content;
    private String text;
    private String remark;
    public ChatMessage() {
        super();
    }

    /**
     * If the body does not parse to a ProtocolMessage, the text, type, URL and UUID fields keep
     * their old values and only the envelope fields are written.
     */
    public static void populateFromMessage(Message message, ChatMessage sjbMessage, long conversationId) {
        final ProtocolMessage protocolMessage = ProtocolMessage.toTextMessage(message.getContent());
        if (protocolMessage != null) {
            sjbMessage.setMessage(protocolMessage.getText());
            // valueOf maps unknown type codes to text. For example, type 7 becomes
            // SJBIMMessageTypeText, while msgType below still stores the raw 7 when there is no
            // metadata.
            sjbMessage.setMessageType(SJBMessage.SJBMessageType.valueOf(protocolMessage.getType()));
            sjbMessage.setUrl(protocolMessage.getUrl());
            sjbMessage.setContent(protocolMessage.getContent());
            sjbMessage.setText(protocolMessage.getText());
            // The metadata's msgType takes precedence, and the raw body type is only the fallback.
            if (null != protocolMessage.getMetadata()) {
                sjbMessage.setMsgType(protocolMessage.getMetadata().getMsgType());
            } else {
                sjbMessage.setMsgType(protocolMessage.getType());
            }

            sjbMessage.setUuid(protocolMessage.getUuid());
        }
        sjbMessage.setMessageId(message.getMessageId());
        sjbMessage.setTimeStamp(message.getUtcTimestamp());
        sjbMessage.setSenderId(message.getSenderId());
        sjbMessage.setConversationId(conversationId);
        sjbMessage.setSenderId(message.getSenderId());
        AuthConfig authConfig = AuthConfig.getInstance();
        // Compares the sender with the AuthConfig uid at call time, so the result depends on who
        // is logged in when this runs.
        boolean isFromSelf = message.getSenderId() == authConfig.getUid();
        sjbMessage.setFromSelf(isFromSelf);
    }

    public ChatMessage setContent(String content) {
        this.content = content;
        return this;
    }

    public ChatMessage setConversationId(long conversationId) {
        this.conversationId = conversationId;
        return this;
    }

    public ChatMessage setMsgType(int msgType) {
        this.msgType = msgType;
        return this;
    }

    public ChatMessage setFromSelf(boolean fromSelf) {
        this.fromSelf = fromSelf;
        return this;
    }

    public ChatMessage setMessage(String message) {
        this.message = message;
        return this;
    }

    public ChatMessage setSendState(int sendState) {
        this.sendState = sendState;
        return this;
    }

    public ChatMessage setSent(boolean sent) {
        this.sent = sent;
        return this;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTempId(long tempId) {
        this.tempId = tempId;
    }

    public ChatMessage setText(String text) {
        this.text = text;
        return this;
    }

    public ChatMessage setUrl(String url) {
        this.url = url;
        return this;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public ChatMessage bindMessage(long conversationId, Message message) {
        ChatMessage.populateFromMessage(message, this, conversationId);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ChatMessage.class != o.getClass()) return false;

        ChatMessage message = (ChatMessage) o;

        // An empty uuid on either side is replaced by that message's id as a string. For example,
        // a message with a null uuid and id 42 equals one whose uuid is "42", and both objects
        // keep the filled-in value.
        if (TextUtils.isEmpty(uuid)) {
            uuid = String.valueOf(getMessageId());
        }

        if (TextUtils.isEmpty(message.uuid)) {
            message.uuid = String.valueOf(message.getMessageId());
        }
        return uuid != null ? uuid.equals(message.uuid) : message.uuid == null;
    }


    @Override
    public int hashCode() {
        // Uses the same fill-in as equals, so equal messages hash alike. Because uuid is a public
        // field, assigning it later changes the hash of a message already stored in a hash-based
        // collection.
        if (TextUtils.isEmpty(uuid)) {
            uuid = String.valueOf(getMessageId());
        }


        return uuid != null ? uuid.hashCode() : 0;
    }

    public String getContent() {
        return content;
    }

    public long getConversationId() {
        return conversationId;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getMessage() {
        return message;
    }

    public int getSendState() {
        return sendState;
    }

    public String getRemark() {
        return remark;
    }

    /**
     * Returns -1 for any message not from the current user, whatever is stored. Outgoing messages
     * return the stored tempId, which starts at -1 until setTempId runs.
     */
    public long getTempId() {
        if (!isFromSelf()) {
            return -1;
        }
        return tempId;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isFromSelf() {
        // Returns true if the flag was set, or if the sender id matches the logged-in uid right
        // now. A message can therefore count as its own even when fromSelf is false.
        return fromSelf || (getSenderId() == AuthConfig.getInstance().getUid());
    }

    public boolean isSent() {
        return sent;
    }

    @Override
    public String toString() {
        return "SJBIMMessage{" +
                "isfromSelf=" + fromSelf +
                ", isSent=" + sent +
                ", message='" + message + '\'' +
                ", url='" + url + '\'' +
                ", uuid='" + uuid + '\'' +
                ", conversationId=" + conversationId +
                ", tempId=" + tempId +
                ", content=" + content +
                ", text=" + text +
                ", sendState=" + sendState +
                '}' + super.toString();
    }

}
