/*
 * Web-page entry using the plan label and icon. It stores nothing beyond the inherited URL, so a
 * click opens targetUrl and the parcel matches AbsTripProgressH5Access's.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;

import com.dorletix.android.dorletix.R;

public class TripProgressPlanAccess extends AbsTripProgressH5Access {

    /**
     * The no-argument form leaves targetUrl null until it is assigned.
     */
    public TripProgressPlanAccess() {
    }

    public TripProgressPlanAccess(String targetUrl) {
        super(targetUrl);
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_detail_feature_plan;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.flow_item_plan;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TripProgressPlanAccess(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds through the Parcel constructor, so the result is a TripProgressPlanAccess rather
     * than a bare parent.
     */
    public static final Creator<TripProgressPlanAccess> CREATOR = new Creator<TripProgressPlanAccess>() {
        @Override
        public TripProgressPlanAccess createFromParcel(Parcel source) {
            return new TripProgressPlanAccess(source);
        }

        @Override
        public TripProgressPlanAccess[] newArray(int size) {
            return new TripProgressPlanAccess[size];
        }
    };
}
