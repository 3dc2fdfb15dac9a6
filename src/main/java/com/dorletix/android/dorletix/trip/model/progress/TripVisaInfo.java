/*
 * Carries one visa appointment as eleven strings, readable only through getters, and moves them
 * through a Parcel. writeToParcel and the Parcel constructor walk the fields in the same fixed
 * order, customName first and sendNotice last. A Parcel has no field names, so adding, removing or
 * moving a field on one side only shifts every later value into the wrong field. Date and time are
 * kept as separate strings, with no parsing or checking in this class.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签证信息实体：一位客户一个国家的送签安排
 */
public class TripVisaInfo implements Parcelable {
    private String customName;// 客户名
    private String country;// 签证国家
    private String merchant;// 办理商家
    private String operationPerson;// 操作人
    private String operationPhone;// 操作人电话
    private String sendDate;// 送签日期
    private String sendTime;// 送签时间
    private String sendAddress;// 送签地点
    private String sendModel;// 送签方式
    private String todayPerson;// 送签当天联系人
    private String sendNotice;// 送签注意事项

    /**
     * Leaves every field null. With no setters here, the Parcel constructor is the only shown way
     * to fill them.
     */
    public TripVisaInfo() {
    }

    public String getCustomName() {
        return customName;
    }

    public String getCountry() {
        return country;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getOperationPerson() {
        return operationPerson;
    }

    public String getOperationPhone() {
        return operationPhone;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public String getSendModel() {
        return sendModel;
    }

    public String getTodayPerson() {
        return todayPerson;
    }

    public String getSendNotice() {
        return sendNotice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so an unset field comes back
        // unset rather than as an empty string.
        dest.writeString(this.customName);
        dest.writeString(this.country);
        dest.writeString(this.merchant);
        dest.writeString(this.operationPerson);
        dest.writeString(this.operationPhone);
        dest.writeString(this.sendDate);
        dest.writeString(this.sendTime);
        dest.writeString(this.sendAddress);
        dest.writeString(this.sendModel);
        dest.writeString(this.todayPerson);
        dest.writeString(this.sendNotice);
    }

    /**
     * Must mirror writeToParcel line for line. Eleven strings are read in the same order they were
     * written.
     */
    protected TripVisaInfo(Parcel in) {
        this.customName = in.readString();
        this.country = in.readString();
        this.merchant = in.readString();
        this.operationPerson = in.readString();
        this.operationPhone = in.readString();
        this.sendDate = in.readString();
        this.sendTime = in.readString();
        this.sendAddress = in.readString();
        this.sendModel = in.readString();
        this.todayPerson = in.readString();
        this.sendNotice = in.readString();
    }

    public static final Creator<TripVisaInfo> CREATOR = new Creator<TripVisaInfo>() {
        @Override
        public TripVisaInfo createFromParcel(Parcel source) {
            return new TripVisaInfo(source);
        }

        @Override
        public TripVisaInfo[] newArray(int size) {
            return new TripVisaInfo[size];
        }
    };
}
