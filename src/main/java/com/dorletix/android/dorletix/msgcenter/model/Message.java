/*
 * Data model for one message-center entry: ten string fields with getters and setters, nested
 * constant groups for read status and template type, and serialization through both Java
 * Serializable and Android Parcelable. The no-argument constructor fills defaults, while the
 * Parcel constructor, reached only through CREATOR, restores exactly what writeToParcel wrote, in
 * the same field order. Read state is a string code rather than a boolean, so markReaded and the
 * status constants must be kept in step.
 */
package com.dorletix.android.dorletix.msgcenter.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 消息
 */
public class Message implements Serializable, Parcelable {

    /**
     * Same string values as MessageTemplateTypes.TEMPLATE_ONE and TEMPLATE_TWO, so comparing
     * against either pair gives the same result.
     */
    public static final String TEMPLATE_A = "1";
    public static final String TEMPLATE_B = "2";

    private String id;//消息Id
    private String msgType;// 消息类型
    private String hasRead;// 0 - 为未读状态；1,2 为已读状态

    private String title;// 标题
    private String content;// 内容
    private String templateType;// 1:类型A；2:类型B
    private String imgUrl;// url
    private String createTime;// 发送时间
    private String schema;// 点击跳转的url
    private String bizId;

    /**
     * Defaults mark a new message as read ("1") with msgType and templateType "1". imgUrl is left
     * null, unlike the other strings, which become "0", "unknown" or empty.
     */
    public Message() {
        super();
        this.id = "0";
        this.msgType = MessageTemplateTypes.TEMPLATE_ONE;
        this.hasRead = MessageReadStatus.READ_ONE;// 默认是已读
        this.title = "unknown";
        this.content = "unknown";
        this.templateType = MessageTemplateTypes.TEMPLATE_ONE;
        this.createTime = "";
        this.schema = "";
        this.bizId = "";
    }

    /**
     * Only "0" means unread, and both "1" and "2" mean read. A read check should compare against
     * UNREAD_ZERO rather than READ_ONE, because markReaded stores "2".
     */
    public static class MessageReadStatus {
        /**
         * 未读状态
         */
        public static final String UNREAD_ZERO = "0";
        /**
         * 已读状态
         */
        public static final String READ_ONE = "1";
        public static final String READ_TWO = "2";
    }

    public static class MessageTemplateTypes {
        public static final String TEMPLATE_ONE = "1";
        public static final String TEMPLATE_TWO = "2";
    }

    public static class MessageIntConstants {
        public static final int TWO = 2;
        public static final int THREE = 3;
    }

    public String getBizId() {
        return bizId;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getHasRead() {
        return hasRead;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getSchema() {
        return schema;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Marks the msg as readed
     */
    public void markReaded() {
        // Stores "2", not READ_ONE, so a marked message differs from a default-constructed one
        // ("1") although both count as read.
        this.setHasRead(MessageReadStatus.READ_TWO);
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setHasRead(String hasRead) {
        this.hasRead = hasRead;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setSchema(String schema) {
        this.schema = schema;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "Message {" +
                "id='" + id + '\'' +
                ", msgType='" + msgType + '\'' +
                ", hasRead='" + hasRead + '\'' +
                ", title='" + title + '\'' +
                ", content=" + content +
                ", templateType='" + templateType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", schema='" + schema + '\'' +
                ", bizId='" + bizId + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes is the layout: Message(Parcel) reads the same ten strings in the
        // same sequence. A field added or moved here must change there too, or every later field
        // lands in the wrong slot.
        dest.writeString(this.id);
        dest.writeString(this.msgType);
        dest.writeString(this.hasRead);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.templateType);
        dest.writeString(this.imgUrl);
        dest.writeString(this.createTime);
        dest.writeString(this.schema);
        dest.writeString(this.bizId);
    }

    /**
     * Skips the defaults of the public constructor, so any null written by writeToParcel comes
     * back as null, for example imgUrl when it was never set.
     */
    private Message(Parcel in) {
        this.id = in.readString();
        this.msgType = in.readString();
        this.hasRead = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.templateType = in.readString();
        this.imgUrl = in.readString();
        this.createTime = in.readString();
        this.schema = in.readString();
        this.bizId = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild Message objects from a
     * Parcel; newArray backs typed-array reads.
     */
    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
