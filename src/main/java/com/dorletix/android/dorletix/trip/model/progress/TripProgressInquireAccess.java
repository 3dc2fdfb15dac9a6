/*
 * Web-page entry using the route label and icon. Unlike the fellow and plan entries it has only
 * the URL constructor, and it parcels exactly as AbsTripProgressH5Access does.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;

import com.dorletix.android.dorletix.R;

public class TripProgressInquireAccess extends AbsTripProgressH5Access {

    public TripProgressInquireAccess(String targetUrl) {
        super(targetUrl);
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_detail_feature_route;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.flow_item_route;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads nothing itself; the parent constructor restores the base ints and targetUrl.
     */
    protected TripProgressInquireAccess(Parcel in) {
        super(in);
    }

    /**
     * Recreates this exact subclass, so an unparcelled entry still reports the route label and
     * icon.
     */
    public static final Creator<TripProgressInquireAccess> CREATOR = new Creator<TripProgressInquireAccess>() {
        @Override
        public TripProgressInquireAccess createFromParcel(Parcel source) {
            return new TripProgressInquireAccess(source);
        }

        @Override
        public TripProgressInquireAccess[] newArray(int size) {
            return new TripProgressInquireAccess[size];
        }
    };
}
