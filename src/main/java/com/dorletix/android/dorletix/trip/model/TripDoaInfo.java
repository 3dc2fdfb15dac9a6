/*
 * Holds one DOA entry of a trip. Gson fills it from the JSON keys named in the @SerializedName
 * annotations, while the public cover and tid fields map by their own field names. Getters and
 * setters expose the annotated fields, and getDate turns the day string into a Date. writeToParcel
 * and the private Parcel constructor move every field across a Parcel in one fixed order, and
 * CREATOR uses that constructor to rebuild instances.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * 游记DOA的对象封装
 */
public class TripDoaInfo implements Parcelable {
    @SerializedName("did")
    private String mDOAId;
    @SerializedName("title")
    private String mDOATitle;
    @SerializedName("moment_at")
    private String mDOADate;
    @SerializedName("doa_no")
    private int mDOANo;
    public String cover;
    @SerializedName("doa_locations")
    private ArrayList<String> mDOALocation;

    public String getDOADate() {
        return mDOADate;
    }

    public String getDOAId() {
        return mDOAId;
    }

    public ArrayList<String> getDOALocation() {
        return mDOALocation;
    }

    public int getDOANo() {
        return mDOANo;
    }

    public String getDOATitle() {
        return mDOATitle;
    }

    /**
     * Returns null for a null or blank mDOADate without calling DateUtils.parseDayToDate, so
     * callers must handle a missing date.
     */
    public Date getDate(){
        return !StringUtils.isBlank(mDOADate)?DateUtils.parseDayToDate(mDOADate):null;
    }


    public void setDOADate(String mDOADate) {
        this.mDOADate = mDOADate;
    }

    public void setDOAId(String mDOAId) {
        this.mDOAId = mDOAId;
    }

    public void setDOALocation(ArrayList<String> mDOALocation) {
        this.mDOALocation = mDOALocation;
    }

    public void setDOANo(int mDOANo) {
        this.mDOANo = mDOANo;
    }

    public void setDOATitle(String mDOATitle) {
        this.mDOATitle = mDOATitle;
    }

    @Override
    public String toString() {
        // cover is left out of this text, though it is written to the Parcel.
        return "TripDoaInfo{" +
                "mDOAId='" + mDOAId + '\'' +
                ", mDOATitle='" + mDOATitle + '\'' +
                ", mDOADate='" + mDOADate + '\'' +
                ", mDOANo=" + mDOANo +
                ", mDOALocation=" + mDOALocation +
                ", tid='" + tid + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mDOAId);
        dest.writeString(this.mDOATitle);
        dest.writeString(this.mDOADate);
        dest.writeInt(this.mDOANo);
        dest.writeString(this.cover);
        // The location list goes through Java serialization as a single object, and the
        // constructor casts it back to ArrayList<String>.
        dest.writeSerializable(this.mDOALocation);
        dest.writeString(this.tid);
    }

    /**
     * Leaves every String and list field null and mDOANo zero until setters or Gson fill them.
     */
    public TripDoaInfo() {
    }

    private TripDoaInfo(Parcel in) {
        this.mDOAId = in.readString();
        this.mDOATitle = in.readString();
        this.mDOADate = in.readString();
        this.mDOANo = in.readInt();
        this.cover = in.readString();
        this.mDOALocation = (ArrayList<String>) in.readSerializable();
        this.tid = in.readString();
    }

    public String tid;

    public static final Creator<TripDoaInfo> CREATOR = new Creator<TripDoaInfo>() {
        public TripDoaInfo createFromParcel(Parcel source) {
            return new TripDoaInfo(source);
        }

        public TripDoaInfo[] newArray(int size) {
            return new TripDoaInfo[size];
        }
    };
}
