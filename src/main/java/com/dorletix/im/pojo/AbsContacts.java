/*
 * Holds a chat's id, display name and kind (one-to-one or group), and moves them through Android
 * Parcels. writeToParcel writes the id, the name and then the kind's ordinal. The Parcel
 * constructor behind CREATOR reads them back in that same order. The id and kind setters return
 * this so calls can be chained; setName returns nothing.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class AbsContacts implements Parcelable {
    //    会话的Id
    protected long chatId;
    //会话的名字
    protected String name;
    /**
     * May be null; it goes into a Parcel as -1 and comes back as null.
     */
    protected SJBChatType chatType;

    public long getChatId() {
        return chatId;
    }

    public SJBChatType getChatType() {
        return chatType;
    }

    public String getName() {
        return name;
    }

    public AbsContacts setChatId(long chatId) {
        this.chatId = chatId;
        return this;
    }

    public AbsContacts setChatType(SJBChatType chatType) {
        this.chatType = chatType;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "AbsContacts{" +
                "chatId=" + chatId +
                ", name='" + name + '\'' +
                ", chatType=" + chatType +
                '}';
    }

    /**
     * Each constant carries a numeric code that valueOf and getType use. Parcel transfer uses
     * ordinal() instead, so reordering the constants changes what an existing Parcel decodes to,
     * even if the codes stay the same.
     */
    public enum SJBChatType {
        //        PERSIONAL 单聊
        //        GROUP 多人聊天
        PERSIONAL(0), GROUP(1);

        int type;

        SJBChatType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Code 1 gives GROUP. Any other value, such as 7 or -1, falls through the default label to
         * PERSIONAL, so this never returns null and never throws.
         */
        public static SJBChatType valueOf(int type) {
            switch (type) {
                default:
                case 0:
                    return PERSIONAL;
                case 1:
                    return GROUP;
            }
        }

        @Override
        public String toString() {
            return "SJBChatType{" +
                    "type=" + type +
                    '}';
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.chatId);
        dest.writeString(this.name);
        dest.writeInt(this.chatType == null ? -1 : this.chatType.ordinal());
    }

    public AbsContacts() {
    }

    /**
     * Reads chatId, name and chatType as writeToParcel wrote them; the read order must stay in
     * step with the writes.
     */
    private AbsContacts(Parcel in) {
        this.chatId = in.readLong();
        this.name = in.readString();
        int tmpChatType = in.readInt();
        // Only -1, 0 and 1 are expected here; any other index outside values() throws
        // ArrayIndexOutOfBoundsException.
        this.chatType = tmpChatType == -1 ? null : SJBChatType.values()[tmpChatType];
    }

    public static final Parcelable.Creator<AbsContacts> CREATOR = new Parcelable.Creator<AbsContacts>() {
        @Override
        public AbsContacts createFromParcel(Parcel source) {
            return new AbsContacts(source);
        }

        @Override
        public AbsContacts[] newArray(int size) {
            return new AbsContacts[size];
        }
    };
}
