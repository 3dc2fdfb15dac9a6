/*
 * Builds and parses the JSON payload of chat messages through a shared Gson instance, and can also
 * travel through Android Parcels and Java serialization. toJSON wraps plain text with the Text
 * type. toJson copies type, uuid, text, url and content from a ChatMessage and adds a metadata
 * object that repeats the type. toTextMessage turns a JSON string back into an instance. The
 * Parcel writer and constructor handle the type, four strings and the nested metadata, which has
 * its own CREATOR.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import im.diagnose.GsonHolder;
import com.google.gson.JsonSyntaxException;

import java.io.Serializable;

public class ProtocolMessage implements Serializable, Parcelable {
    //    普通文本
    public static final int Text = 1;

    //    数据协议类型
    private int type;
    //    发送的内容
    private String text;
    private String uuid;
    //    发送的地址
    private String url;

    private String content;
    private MetadataEntity metadata;

    public ProtocolMessage() {
    }

    /**
     * Only text and type are set here; uuid, url, content and metadata stay null.
     */
    public static String toJSON(String text) {
        ProtocolMessage pm = new ProtocolMessage();
        pm.setText(text);
        pm.setType(ProtocolMessage.Text);
        return GsonHolder.getInstance().getGson().toJson(pm, ProtocolMessage.class);
    }

    /**
     * msgType is copied twice: once as the top-level type and once inside metadata.
     */
    public static String toJson(ChatMessage message) {
        ProtocolMessage pm = new ProtocolMessage();
        pm.setType(message.msgType);
        MetadataEntity metadata = new MetadataEntity();
        metadata.setMsgType(message.msgType);
        pm.setMetadata(metadata);
        // text starts from getMessage() and is overwritten below whenever getText() is non-null,
        // so getText takes priority. For example, message "hi" with text "hello" produces text
        // "hello".
        pm.setText(message.getMessage());

        pm.setUuid(message.getUuid());
        if (message.getUrl() != null) {
            pm.setUrl(message.getUrl());
        }
        if (message.getContent() != null) {
            pm.setContent(message.getContent());
        }
        if (message.getText() != null) {
            pm.setText(message.getText());
        }
        return GsonHolder.getInstance().getGson().toJson(pm, ProtocolMessage.class);
    }

    /**
     * JSON解析构建类
     *
     * @param jsonString 要被解析的数据集合
     */
    public static ProtocolMessage toTextMessage(String jsonString) {
        // Returns null when Gson rejects the input with JsonSyntaxException (after printing the
        // stack trace) and also when parsing yields null, so callers must check the result. Other
        // runtime exceptions from Gson are not caught.
        ProtocolMessage pm = null;
        try {
            pm = GsonHolder.getInstance().getGson().fromJson(jsonString, ProtocolMessage.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
        if (pm == null) return null;
        return pm;
    }

    public String getContent() {
        return content;
    }

    public MetadataEntity getMetadata() {
        return metadata;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMetadata(MetadataEntity metadata) {
        this.metadata = metadata;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override public String toString() {
        return "ProtocolMessage{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", uuid='" + uuid + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                '}';
    }

    /**
     * Holds only msgType and writes it to a Parcel as a single int.
     */
    public static class MetadataEntity implements Parcelable {

        private int msgType;

        public MetadataEntity() {
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.msgType);
        }

        protected MetadataEntity(Parcel in) {
            this.msgType = in.readInt();
        }

        public static final Creator<MetadataEntity> CREATOR = new Creator<MetadataEntity>() {
            @Override
            public MetadataEntity createFromParcel(Parcel source) {
                return new MetadataEntity(source);
            }

            @Override
            public MetadataEntity[] newArray(int size) {
                return new MetadataEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them.
        dest.writeInt(this.type);
        dest.writeString(this.text);
        dest.writeString(this.uuid);
        dest.writeString(this.url);
        dest.writeString(this.content);
        // writeParcelable records the metadata's class name before its fields. A null metadata is
        // written as a null marker and reads back as null.
        dest.writeParcelable(this.metadata, flags);
    }

    protected ProtocolMessage(Parcel in) {
        this.type = in.readInt();
        this.text = in.readString();
        this.uuid = in.readString();
        this.url = in.readString();
        this.content = in.readString();
        // The class loader comes from MetadataEntity so that readParcelable can resolve the
        // recorded class name and find its CREATOR.
        this.metadata = in.readParcelable(MetadataEntity.class.getClassLoader());
    }

    public static final Creator<ProtocolMessage> CREATOR = new Creator<ProtocolMessage>() {
        @Override
        public ProtocolMessage createFromParcel(Parcel source) {
            return new ProtocolMessage(source);
        }

        @Override
        public ProtocolMessage[] newArray(int size) {
            return new ProtocolMessage[size];
        }
    };
}
