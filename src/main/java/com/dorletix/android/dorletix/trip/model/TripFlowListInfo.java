/*
 * Adds a list of TripFlowListItemInfo entries to the fields inherited from ResultModel. Writing to
 * a Parcel and reading from one both handle the superclass fields first and the list second, so
 * the two orders must stay matched.
 */
package com.dorletix.android.dorletix.trip.model;

import android.os.Parcel;

import com.dorletix.android.renlebex.pojo.ResultModel;

import java.util.ArrayList;

public class TripFlowListInfo extends ResultModel {
    public ArrayList<TripFlowListItemInfo> data;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a marker, and createTypedArrayList reads it back as null
        // rather than as an empty list.
        dest.writeTypedList(data);
    }

    protected TripFlowListInfo(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(TripFlowListItemInfo.CREATOR);
    }

    public static final Creator<TripFlowListInfo> CREATOR = new Creator<TripFlowListInfo>() {
        @Override
        public TripFlowListInfo createFromParcel(Parcel source) {
            return new TripFlowListInfo(source);
        }

        @Override
        public TripFlowListInfo[] newArray(int size) {
            return new TripFlowListInfo[size];
        }
    };

    public TripFlowListInfo(){}
}
