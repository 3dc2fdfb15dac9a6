/*
 * Holds a work start and end pair as two plain strings and can travel either through Java
 * serialization or through an Android Parcel.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 达人工作时间
 */
public class DoyenSchedule implements Parcelable, Serializable {

    public String workStart;
    public String workEnd;

    public DoyenSchedule() {
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * workStart is written first and workEnd second, and the Parcel constructor reads them in that
     * order. Null strings survive the round trip.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.workStart);
        dest.writeString(this.workEnd);
    }

    protected DoyenSchedule(Parcel in) {
        this.workStart = in.readString();
        this.workEnd = in.readString();
    }

    public static final Creator<DoyenSchedule> CREATOR = new Creator<DoyenSchedule>() {
        @Override public DoyenSchedule createFromParcel(Parcel source) {return new DoyenSchedule(source);}
        @Override public DoyenSchedule[] newArray(int size) {return new DoyenSchedule[size];}
    };
}
