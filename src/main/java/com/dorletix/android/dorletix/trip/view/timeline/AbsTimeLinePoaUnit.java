/*
 * Holds the data one timeline entry shows: trip id, poa data from the trip detail, the list of
 * poas it covers and several flags. All of these are parcelled in one fixed order. The constructor
 * copies sub type, traffic duration and the drive placeholder flag out of poaData when present,
 * and setPoaData does not refresh those copies. Getters derive start and end POI names and
 * comma-joined pid and poa-number strings from this state. Subclasses build the views;
 * describeContents and the CREATOR are theirs to supply.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;

/**
 * 行程时间轴上一个 poa 单元：所属行程、天数、poa 数据和组成它的 poa 列表（pid 与 poaNo）。
 * 子类负责各自的视图。
 */
public abstract class AbsTimeLinePoaUnit extends TimelineItemRenderer implements Parcelable {

    /**
     * Not parcelled, so it is null in a unit rebuilt from a Parcel.
     */
    protected Context context;

    public String mTid;

    public TripDetail.PoaData poaData;

    /**
     * Starts empty, so getPids and getPoaNos return "" before any poa is added. The Parcel
     * constructor replaces it with the list it reads.
     */
    public ArrayList<TimelinePoaModel> poalist = new ArrayList<>();

    public boolean isDemo;

    public boolean isTraffic;

    public boolean isTaxi;

    public boolean drivePlace;

    public boolean isShowCoord;

    public boolean isLastTraffic;

    public int mDoaNo;

    public int duration;

    public int subType;

    /**
     * 在时间轴列表中的位置
     */
    public int unitIndex;

    public String taxi_suggest_id;

    public AbsTimeLinePoaUnit(Context context, String tid, TripDetail.PoaData poaData, boolean isDemo) {
        this.context = context;
        this.mTid = tid;
        this.poaData = poaData;
        this.isDemo = isDemo;
        // With a null poaData, subType and duration stay 0 and drivePlace stays false.
        if (poaData != null) {
            this.subType = poaData.sub_type;
            this.duration = poaData.mTrafficDur;
            // Only the value 1 counts as a drive placeholder; 0, 2 or any other value gives false.
            this.drivePlace = poaData.drive_place_holder == 1;
        }
    }

    public TripDetail.PoaData getPoaData() {
        return poaData;
    }

    /**
     * Replaces poaData only. subType, duration and drivePlace keep the values copied in the
     * constructor.
     */
    public void setPoaData(TripDetail.PoaData poaData) {
        this.poaData = poaData;
    }

    public String getmTid() {
        return mTid;
    }

    /**
     * The unit's first POI is where it starts and its last POI where it ends; "" when the POIs
     * are missing.
     */
    public String getStartPoi() {
        // The catch covers null poaData, null pois and an empty list, where get(0) throws; all of
        // them give "".
        try {
            return poaData.pois.get(0).poi_cname;
        } catch (Exception e) {
            return "";
        }
    }

    public String getEndPoi() {
        try {
            // For an empty list, size() - 1 is -1, so get throws and "" is returned. With a single
            // POI, start and end are the same POI.
            return poaData.pois.get(poaData.pois.size() - 1).poi_cname;
        } catch (Exception e) {
            return "";
        }
    }

    public String getEndPoiEname() {
        try {
            return poaData.pois.get(poaData.pois.size() - 1).poi_ename;
        } catch (Exception e) {
            return "";
        }
    }

    public String getPoaTime() {
        // Returns null, not "", when poaData is missing, unlike the POI getters.
        return poaData == null ? null : poaData.start_time;
    }

    /**
     * 固定开始时间的 poa 才在时间轴上显示开始时间，其余显示营业时间。
     */
    public boolean isShowPoaTime() {
        // A null poaData counts as not fixed, as does any fixed value other than 1.
        return poaData != null && poaData.fixed == 1;
    }

    /**
     * pids joined by commas, e.g. "5,6".
     */
    public String getPids() {
        // For pids 3, 8 and 9: i=0 appends 3, then ",8", then ",9", giving "3,8,9".
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < poalist.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(poalist.get(i).pid);
        }
        return builder.toString();
    }

    /**
     * poa numbers joined by commas, in the same order as {@link #getPids()}.
     */
    public String getPoaNos() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < poalist.size(); i++) {
            if (i > 0) {
                builder.append(",");
            }
            // Index i here matches index i of getPids, so callers can split both strings on commas
            // and pair the values.
            builder.append(poalist.get(i).poaNo);
        }
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mTid);
        // writeParcelable accepts a null poaData, and readParcelable returns it as null.
        dest.writeParcelable(this.poaData, flags);
        dest.writeTypedList(this.poalist);
        // Each boolean goes as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.isDemo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTraffic ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTaxi ? (byte) 1 : (byte) 0);
        dest.writeByte(this.drivePlace ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowCoord ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLastTraffic ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mDoaNo);
        dest.writeInt(this.duration);
        dest.writeInt(this.subType);
        dest.writeInt(this.unitIndex);
        dest.writeString(this.taxi_suggest_id);
    }

    protected AbsTimeLinePoaUnit(Parcel in) {
        this.mTid = in.readString();
        // PoaData's class loader is passed so readParcelable can find that class when recreating
        // it.
        this.poaData = in.readParcelable(TripDetail.PoaData.class.getClassLoader());
        this.poalist = in.createTypedArrayList(TimelinePoaModel.CREATOR);
        this.isDemo = in.readByte() != 0;
        this.isTraffic = in.readByte() != 0;
        this.isTaxi = in.readByte() != 0;
        this.drivePlace = in.readByte() != 0;
        this.isShowCoord = in.readByte() != 0;
        this.isLastTraffic = in.readByte() != 0;
        this.mDoaNo = in.readInt();
        this.duration = in.readInt();
        this.subType = in.readInt();
        this.unitIndex = in.readInt();
        // Last read, matching the last write. Every read above mirrors writeToParcel, and an extra
        // or missing field on either side shifts all later values.
        this.taxi_suggest_id = in.readString();
    }
}
