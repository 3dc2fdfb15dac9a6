/*
 * Group model that adds a list of member IMUsers to AbsContacts and is Parcelable. ParcelUtils
 * writes and reads the member list, and CREATOR rebuilds a group through the private Parcel
 * constructor.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.common.utils.ParcelUtils;

import java.util.ArrayList;

/**
 * 群组数据模型
 */
public class SJBGroup extends AbsContacts implements Parcelable {

    /**
     * Stays null after the default constructor until setContactses runs or a parcel is read.
     */
    private ArrayList<IMUser> mContactses;

    public SJBGroup() {
    }

    public ArrayList<IMUser> getContactses() {
        return mContactses;
    }

    public void setContactses(ArrayList<IMUser> contactses) {
        this.mContactses = contactses;
    }

    @Override
    public String toString() {
        return "SJBGroup{" +
                "groupID='" + chatId + '\'' +
                ", name='" + name + '\'' +
                ", mContactses=" + mContactses +
                ", conversiotionID=" + chatId +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is list, name, chatId, chatType, and the Parcel constructor reads in that
        // same order. A null chatType is written as -1.
        ParcelUtils.writeParcelableList(dest, this.mContactses, flags);
        dest.writeString(this.name);
        dest.writeLong(this.chatId);
        dest.writeInt(this.chatType == null ? -1 : this.chatType.ordinal());
    }

    private SJBGroup(Parcel in) {
        // The IMUser class loader is passed so that each member in the list can be unparceled.
        this.mContactses = ParcelUtils.readParcelableList(in, IMUser.class.getClassLoader());
        this.name = in.readString();
        this.chatId = in.readLong();
        int tmpChatType = in.readInt();
        // Converts the ordinal back with SJBChatType.values(), and an ordinal outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        this.chatType = tmpChatType == -1 ? null : SJBChatType.values()[tmpChatType];
    }

    /**
     * Android uses CREATOR to rebuild groups, and arrays of groups, from a Parcel. newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<SJBGroup> CREATOR = new Creator<SJBGroup>() {
        public SJBGroup createFromParcel(Parcel source) {
            return new SJBGroup(source);
        }

        public SJBGroup[] newArray(int size) {
            return new SJBGroup[size];
        }
    };
}
