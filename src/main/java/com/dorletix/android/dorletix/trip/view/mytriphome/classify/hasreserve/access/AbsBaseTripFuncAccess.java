package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行程列表页用于展示的行程入口实体
 *
 */
public abstract class AbsBaseTripFuncAccess implements Parcelable {
    public boolean isEnable;         //入口是否可用
    public int descriptionStrId;     //入口说明
    public int iconImgId;            //图标ID
    public int iconUnSelectImgId;    //未选中图标ID

    public AbsBaseTripFuncAccess() {
    }

    /**
     * Runs when the user taps this entry. Each subclass decides where the tap leads.
     */
    public abstract void excuteClickAction(Context context);

    public abstract boolean isEnable();

    public abstract int getIconImgId();

    public abstract int getIconUnSelectImgId();

    public abstract int getDescriptionStrId();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.descriptionStrId);
        dest.writeInt(this.iconImgId);
        dest.writeInt(this.iconUnSelectImgId);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
    }

    /**
     * Restores the three ids and the enable flag in the order writeToParcel wrote them. A subclass
     * must call this first, before reading its own fields.
     */
    protected AbsBaseTripFuncAccess(Parcel in) {
        this.descriptionStrId = in.readInt();
        this.iconImgId = in.readInt();
        this.iconUnSelectImgId = in.readInt();
        this.isEnable = in.readByte() != 0;
    }

}
