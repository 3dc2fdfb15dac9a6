/*
 * Carries one point of a trip timeline with its ids, ordering numbers and a nested PoaData from
 * TripDetail. It can be parcelled with a fixed int order followed by the nested parcelable.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.googlemap.model.TripDetail;

/**
 * 行程时间轴poa数据类型，用以判断行程时间轴的地图Marker的显示状态和可否点击
 *
 */

public class TimelinePoaModel implements Parcelable
{
    public TimelinePoaModel()
    {
    }

    /**
     * duration is not written to the parcel, so it comes back as 0 after unparcelling.
     */
    public int duration;

    public int pid;

    /**
     * 该poa在timeline中排序位置
     */
    public int doaNo;

    /**
     * pid 在pids中的位置  select to = pid ;pois[to][1] 为可点击状态拥有的poaNo
     */
    public int type;

    /**
     * 该poa在整个timeline中的位置排序 已进行加1处理了
     */
    public int poaNo;
    public TripDetail.PoaData poaData;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(this.pid);
        dest.writeInt(this.doaNo);
        dest.writeInt(this.type);
        dest.writeInt(this.poaNo);
        // writeParcelable also records the class name, which is why the reader passes PoaData's
        // class loader; a null poaData reads back as null.
        dest.writeParcelable(this.poaData, flags);
    }

    /**
     * Reads pid, doaNo, type and poaNo in the same order they were written.
     */
    protected TimelinePoaModel(Parcel in)
    {
        this.pid = in.readInt();
        this.doaNo = in.readInt();
        this.type = in.readInt();
        this.poaNo = in.readInt();
        this.poaData = in.readParcelable(TripDetail.PoaData.class.getClassLoader());
    }

    public static final Parcelable.Creator<TimelinePoaModel> CREATOR = new Parcelable.Creator<TimelinePoaModel>()
    {
        @Override
        public TimelinePoaModel createFromParcel(Parcel source)
        {
            return new TimelinePoaModel(source);
        }

        @Override
        public TimelinePoaModel[] newArray(int size)
        {
            return new TimelinePoaModel[size];
        }
    };
}
