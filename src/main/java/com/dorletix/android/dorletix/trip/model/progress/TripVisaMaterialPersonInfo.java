/*
 * Holds per-person material details (shop and sales contact, country, tourist role, receiver
 * fields, delivery options, a show flag and a list of materials) so they can be written to an
 * Android Parcel and rebuilt. Fields are public and set directly. writeToParcel and the Parcel
 * constructor must handle them in the same order, and that order is not the declaration order.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TripVisaMaterialPersonInfo implements Parcelable {
    public String shopName;
    public String saleName;
    public String salePhone;
    public boolean showMaterail;
    public String countryName;
    public String touristRole;
    /**
     * Reuses TripVisaMaterialInfo's MaterialsEntity, so each element parcels with that class's
     * layout; a null list is written as -1 and read back as null.
     */
    public List<TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity> meterials;
    public String receiverName;
    public String receiverPhone;
    public String receiverPostCode;
    public String receiverAddress;
    public String dealAddress; //决定资料递送方式
    public String handDeadline; //取件日期
    public String commitType;  //领取/交付方式


    public TripVisaMaterialPersonInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Layout: the twelve strings shopName through receiverAddress in the order written below, then
     * showMaterail as one byte, then meterials. Reordering fields in the class body changes
     * nothing, but reordering these calls without matching the constructor breaks reading.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.shopName);
        dest.writeString(this.saleName);
        dest.writeString(this.salePhone);
        dest.writeString(this.countryName);
        dest.writeString(this.touristRole);
        dest.writeString(this.dealAddress);
        dest.writeString(this.handDeadline);
        dest.writeString(this.commitType);
        dest.writeString(this.receiverName);
        dest.writeString(this.receiverPhone);
        dest.writeString(this.receiverPostCode);
        dest.writeString(this.receiverAddress);
        // The flag is stored as a single byte: true writes 1 and false writes 0.
        dest.writeByte(this.showMaterail ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.meterials);
    }

    protected TripVisaMaterialPersonInfo(Parcel in) {
        this.shopName = in.readString();
        this.saleName = in.readString();
        this.salePhone = in.readString();
        this.countryName = in.readString();
        this.touristRole = in.readString();
        this.dealAddress = in.readString();
        this.handDeadline = in.readString();
        this.commitType = in.readString();
        this.receiverName = in.readString();
        this.receiverPhone = in.readString();
        this.receiverPostCode = in.readString();
        this.receiverAddress = in.readString();
        // Any nonzero byte reads as true, so 1 gives true and 0 gives false.
        this.showMaterail = in.readByte() != 0;
        this.meterials = in.createTypedArrayList(TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity.CREATOR);
    }

    public static final Creator<TripVisaMaterialPersonInfo> CREATOR = new Creator<TripVisaMaterialPersonInfo>() {
        public TripVisaMaterialPersonInfo createFromParcel(Parcel source) {
            return new TripVisaMaterialPersonInfo(source);
        }

        public TripVisaMaterialPersonInfo[] newArray(int size) {
            return new TripVisaMaterialPersonInfo[size];
        }
    };


}
