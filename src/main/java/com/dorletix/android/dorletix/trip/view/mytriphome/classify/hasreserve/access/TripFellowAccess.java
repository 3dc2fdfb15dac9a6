/*
 * Defines a trip function entry whose click forwards a stored URL to
 * HelperH5Activity.startWithUrl. The icon pair and description are fixed resources, and the caller
 * sets the enable flag. The URL is the only value appended after the base fields when the object
 * is parceled.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripFellowAccess extends AbsBaseTripFuncAccess {
    /**
     * The sole per-instance state besides the enable flag. It is used for the click and for
     * parceling.
     */
    private String webUrl;

    public TripFellowAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        this.isEnable = isEnable;
    }

    /**
     * No validation happens here, so whatever the constructor received, including null, is handed
     * on.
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
        return R.drawable.icon_server_people;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_people_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_fellow;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is base fields first, then the URL. Reordering either this method or the Parcel
     * constructor would corrupt the restored values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripFellowAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    /**
     * Android requires this field to unparcel the type. Each call builds a new instance through
     * the Parcel constructor.
     */
    public static final Parcelable.Creator<TripFellowAccess> CREATOR = new Parcelable.Creator<TripFellowAccess>() {
        public TripFellowAccess createFromParcel(Parcel source) {
            return new TripFellowAccess(source);
        }

        public TripFellowAccess[] newArray(int size) {
            return new TripFellowAccess[size];
        }
    };
}
