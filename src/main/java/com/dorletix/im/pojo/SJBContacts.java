/*
 * Contact model that adds an IMUser to AbsContacts and can be passed between Android components as
 * a Parcelable. The name falls back to the user's name when its own name is blank. The parcel
 * carries the user, chatId, name and chatType in a fixed order, and the private Parcel constructor
 * reads them back in that same order.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.StringUtils;

/**
 * 联系人数据模型
 */
public class SJBContacts extends AbsContacts implements Parcelable {
    private IMUser mIMUser;

    public SJBContacts() {
    }

    public IMUser getIMUser() {
        return mIMUser;
    }

    @Override
    public String getName() {
        // A blank own name with a null user falls through to super.getName().
        if (StringUtils.isBlank(name)) {
            if (mIMUser != null) {
                return mIMUser.getName();
            }
        }
        return super.getName();
    }

    public long getUid() {
        // Throws NullPointerException if no IMUser has been set.
        return mIMUser.getUid();
    }

    public void setIMUser(IMUser IMUser) {
        this.mIMUser = IMUser;
    }

    @Override
    public String toString() {
        return "SJBContacts{" +
                "conversiotionID='" + chatId + '\'' +
                ", mIMUser=" + mIMUser +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mIMUser, 0);
        dest.writeLong(this.chatId);
        dest.writeString(this.name);
        // A null chatType is written as -1 and read back as null. Other values travel as ordinals,
        // so the SJBChatType constant order must match on the writing and reading sides.
        dest.writeInt(this.chatType == null ? -1 : this.chatType.ordinal());
    }

    private SJBContacts(Parcel in) {
        this.mIMUser = in.readParcelable(IMUser.class.getClassLoader());
        this.chatId = in.readLong();
        this.name = in.readString();
        int tmpChatType = in.readInt();
        // An ordinal outside the range of SJBChatType.values() throws
        // ArrayIndexOutOfBoundsException.
        this.chatType = tmpChatType == -1 ? null : SJBChatType.values()[tmpChatType];
    }

    public static final Creator<SJBContacts> CREATOR = new Creator<SJBContacts>() {
        public SJBContacts createFromParcel(Parcel source) {
            return new SJBContacts(source);
        }

        public SJBContacts[] newArray(int size) {
            return new SJBContacts[size];
        }
    };
}
