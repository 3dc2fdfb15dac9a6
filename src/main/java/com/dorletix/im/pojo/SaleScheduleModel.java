/*
 * Parcelable holder of a sale schedule: a date string, a current timestamp, a list of integers and
 * a list of DoyenSchedule entries. writeToParcel and the Parcel constructor handle the fields in
 * the same order. getCurTimeStamp substitutes the device clock when no timestamp was set.
 */
package com.dorletix.im.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SaleScheduleModel implements Parcelable {
    public String currentDate;
    public long curTimeStamp;
    public List<Integer> saleSchedule;
    public List<DoyenSchedule> doyenSchedule;

    public SaleScheduleModel() {
    }

    public long getCurTimeStamp() {
        // 0 is treated as no value. The first call stores System.currentTimeMillis(), and later
        // calls return that same stored value, so a real timestamp of 0 cannot be kept.
        if (0 == curTimeStamp) {
            curTimeStamp = System.currentTimeMillis();//无服务器返回
        }
        return curTimeStamp;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public List<DoyenSchedule> getDoyenSchedule() {
        return doyenSchedule;
    }

    public List<Integer> getSaleSchedule() {
        return saleSchedule;
    }

    public void setCurTimeStamp(long curTimeStamp) {
        this.curTimeStamp = curTimeStamp;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public void setDoyenSchedule(List<DoyenSchedule> doyenSchedule) {
        this.doyenSchedule = doyenSchedule;
    }

    public void setSaleSchedule(List<Integer> saleSchedule) {
        this.saleSchedule = saleSchedule;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currentDate);
        dest.writeLong(this.curTimeStamp);
        // writeList tags each Integer with its type, while writeTypedList relies on
        // DoyenSchedule's own writeToParcel.
        dest.writeList(this.saleSchedule);
        dest.writeTypedList(this.doyenSchedule);
    }

    protected SaleScheduleModel(Parcel in) {
        this.currentDate = in.readString();
        this.curTimeStamp = in.readLong();
        // readList adds into an existing list, so the list is created first. A null list written
        // by writeList comes back as an empty list.
        this.saleSchedule = new ArrayList<>();
        in.readList(this.saleSchedule, Integer.class.getClassLoader());
        // Returns null when a null list was written, unlike saleSchedule above.
        this.doyenSchedule = in.createTypedArrayList(DoyenSchedule.CREATOR);
    }

    public static final Creator<SaleScheduleModel> CREATOR = new Creator<SaleScheduleModel>() {
        @Override
        public SaleScheduleModel createFromParcel(Parcel source) {
            return new SaleScheduleModel(source);
        }

        @Override
        public SaleScheduleModel[] newArray(int size) {
            return new SaleScheduleModel[size];
        }
    };
}
