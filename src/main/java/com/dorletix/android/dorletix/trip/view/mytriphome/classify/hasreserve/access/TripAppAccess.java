/*
 * Defines one entry of the trip function list. The entry has a fixed icon pair and description
 * string, plus a URL that a click hands to HelperH5Activity.startWithUrl. The caller supplies the
 * enable flag. The URL is appended to the base Parcel layout, so the entry can be rebuilt after
 * crossing a Parcel.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * 行程中APP入口的实例
 */
public class TripAppAccess extends AbsBaseTripFuncAccess {
    /**
     * Read at click time and also written to the Parcel. A null value is accepted by both
     * writeString and readString, so it round-trips as null.
     */
    private String webUrl;

    public TripAppAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        this.isEnable = isEnable;
    }

    /**
     * Passes webUrl on without any check, so an empty or null URL reaches startWithUrl unchanged.
     */
    public void excuteClickAction(Context context) {
        HelperH5Activity.startWithUrl(context, webUrl);
    }

    @Override
    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_app;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_app_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_app;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Base fields go first and the URL last. The Parcel constructor must read in this same order,
     * or every value after the mismatch is shifted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripAppAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    public static final Parcelable.Creator<TripAppAccess> CREATOR = new Parcelable.Creator<TripAppAccess>() {
        public TripAppAccess createFromParcel(Parcel source) {
            return new TripAppAccess(source);
        }

        public TripAppAccess[] newArray(int size) {
            return new TripAppAccess[size];
        }
    };
}
