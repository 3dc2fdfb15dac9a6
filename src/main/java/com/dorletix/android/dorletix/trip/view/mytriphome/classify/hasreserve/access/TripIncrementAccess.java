/*
 * Defines a trip function entry whose click passes a stored URL to HelperH5Activity.startWithUrl.
 * The icon pair and description string are fixed resource ids that do not depend on instance
 * state. The enable flag and URL are set once by the constructor. Parceling appends the URL to the
 * base layout.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripIncrementAccess extends AbsBaseTripFuncAccess {
    /**
     * The only value this type adds to the base Parcel layout.
     */
    private String webUrl;

    public TripIncrementAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        this.isEnable = isEnable;
    }

    /**
     * The URL is forwarded without checks, so an empty or null value reaches the H5 screen
     * launcher unchanged.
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
        return R.drawable.icon_server_increment;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_increment_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_increment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the base fields first, then the URL. The Parcel constructor must consume them in the
     * same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripIncrementAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    /**
     * Delegates to the protected Parcel constructor so the base fields are restored before the
     * URL.
     */
    public static final Parcelable.Creator<TripIncrementAccess> CREATOR = new Parcelable.Creator<TripIncrementAccess>() {
        public TripIncrementAccess createFromParcel(Parcel source) {
            return new TripIncrementAccess(source);
        }

        public TripIncrementAccess[] newArray(int size) {
            return new TripIncrementAccess[size];
        }
    };
}
