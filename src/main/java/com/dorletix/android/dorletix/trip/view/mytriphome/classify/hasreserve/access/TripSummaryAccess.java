/*
 * Defines a trip function entry that forwards a stored URL to HelperH5Activity.startWithUrl on
 * click. Its icon pair and description are fixed resource ids, and the caller sets the enable
 * flag. The URL is appended after the base fields when parceled and read back in the same
 * position.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripSummaryAccess extends AbsBaseTripFuncAccess {
    /**
     * The only state this type adds. It is used for the click and carried through the Parcel.
     */
    private String webUrl;

    public TripSummaryAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        this.isEnable = isEnable;
    }

    /**
     * No check is made, so an empty or null URL is passed through unchanged.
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
        return R.drawable.icon_server_back;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_back_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_summary;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The base call must come first because the Parcel constructor restores the base fields before
     * reading the URL.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripSummaryAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    /**
     * Android's unparceling hook. createFromParcel builds through the protected constructor, and
     * newArray only sizes the array.
     */
    public static final Parcelable.Creator<TripSummaryAccess> CREATOR = new Parcelable.Creator<TripSummaryAccess>() {
        public TripSummaryAccess createFromParcel(Parcel source) {
            return new TripSummaryAccess(source);
        }

        public TripSummaryAccess[] newArray(int size) {
            return new TripSummaryAccess[size];
        }
    };
}
