/*
 * Pairs a dish id (a long) with a praise count (an int) and lets the pair travel through a Parcel
 * or through Java serialization.
 */
package com.dorletix.android.libshijiebang.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HotPraiseBean implements Parcelable,Serializable {

    public long dish_id;
    public int praise;

    public HotPraiseBean(long dish_id, int praise) {
        this.dish_id = dish_id;
        this.praise = praise;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.dish_id);
        dest.writeInt(this.praise);
    }

    /**
     * Reads the long before the int, the same order writeToParcel uses; reversing the order would
     * misread both values, because a Parcel stores them by position.
     */
    protected HotPraiseBean(Parcel in) {
        this.dish_id = in.readLong();
        this.praise = in.readInt();
    }

    public static final Creator<HotPraiseBean> CREATOR = new Creator<HotPraiseBean>() {
        @Override
        public HotPraiseBean createFromParcel(Parcel source) {
            return new HotPraiseBean(source);
        }

        @Override
        public HotPraiseBean[] newArray(int size) {
            return new HotPraiseBean[size];
        }
    };
}
