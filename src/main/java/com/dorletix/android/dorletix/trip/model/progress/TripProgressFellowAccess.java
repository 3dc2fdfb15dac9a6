/*
 * Web-page entry with the fellow label and icon. It adds no state, so its parcel layout is exactly
 * AbsTripProgressH5Access's, and a click opens targetUrl.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;

import com.dorletix.android.dorletix.R;

public class TripProgressFellowAccess extends AbsTripProgressH5Access {

    /**
     * Leaves targetUrl null; a click then passes null to HelperH5Activity.startWithUrl.
     */
    public TripProgressFellowAccess() {
    }

    public TripProgressFellowAccess(String targetUrl) {
        super(targetUrl);
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_detail_feature_fellow;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.flow_item_fellow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only delegates, so the parcel layout stays identical to the parent's.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TripProgressFellowAccess(Parcel in) {
        super(in);
    }

    public static final Creator<TripProgressFellowAccess> CREATOR = new Creator<TripProgressFellowAccess>() {
        @Override
        public TripProgressFellowAccess createFromParcel(Parcel source) {
            return new TripProgressFellowAccess(source);
        }

        @Override
        public TripProgressFellowAccess[] newArray(int size) {
            return new TripProgressFellowAccess[size];
        }
    };
}
