/*
 * Base response that holds a numeric code and a message; subclasses add their payloads. Parcel
 * writing and reading must keep the same field order: code, then msg.
 */
package com.dorletix.android.renlebex.pojo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结果都是resultModel 封装了code与msg
 */
public class ResultModel implements Parcelable{
    public int code;
    public String msg;

    public ResultModel() {
    }

    @Override
    public String toString() {
        return "ResultModel{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.msg);
    }

    /**
     * Mirrors writeToParcel by reading the int first, then msg. Changing one order without the
     * other garbles both fields.
     */
    protected ResultModel(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
    }

}
