/*
 * Adds the summary entry's label and icon resource ids on top of the H5 access parent, which holds
 * the target URL and does the parcelling. Only resource ids are returned; the caller resolves them
 * to text and images.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.os.Parcel;

import com.dorletix.android.dorletix.R;

/**
 * H5 entry of the trip summary (最近行程), shown with the summary label and icon.
 */
public class TripProgressSummaryAccess extends AbsTripProgressH5Access {

    /**
     * Sets no URL here, leaving the parent's default in place.
     */
    public TripProgressSummaryAccess() {
    }

    /**
     * Hands the page to open to the parent, which stores and parcels it.
     */
    public TripProgressSummaryAccess(String targetUrl) {
        super(targetUrl);
    }

    /**
     * Returns a string resource id, not the text, so the label follows the app's locale.
     */
    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_summary;
    }

    /**
     * Returns a drawable resource id for the entry's icon.
     */
    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_back;
    }

    /**
     * No own fields: describeContents and writeToParcel are the H5 parent's (its ints then the URL).
     */
    protected TripProgressSummaryAccess(Parcel in) {
        super(in);
    }

    /**
     * Each subclass needs its own CREATOR to be unparcelled as its own type.
     */
    public static final Creator<TripProgressSummaryAccess> CREATOR = new Creator<TripProgressSummaryAccess>() {
        @Override
        public TripProgressSummaryAccess createFromParcel(Parcel source) {
            return new TripProgressSummaryAccess(source);
        }

        @Override
        public TripProgressSummaryAccess[] newArray(int size) {
            return new TripProgressSummaryAccess[size];
        }
    };
}
