/*
 * Defines a trip function entry that hands a stored URL to HelperH5Activity.startWithUrl on click.
 * Fixed resources supply its two icons and description. The constructor sets the URL and enable
 * flag. Parceling writes the base fields first and then appends the URL, and the Parcel
 * constructor reads them back in that order.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripInVoiceAccess extends AbsBaseTripFuncAccess {
    /**
     * Used both as the click target and as the only extra value in the Parcel.
     */
    private String webUrl;

    public TripInVoiceAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        this.isEnable = isEnable;
    }

    /**
     * Forwards webUrl as is. Nothing here guards against null or empty.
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
        return R.drawable.icon_server_invoice;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_invoice_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_invoice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    /**
     * super(in) has to run first so the Parcel's read position is past the base fields before the
     * URL string is read.
     */
    protected TripInVoiceAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    /**
     * Android calls createFromParcel when unparceling. Each call yields a fresh instance.
     */
    public static final Parcelable.Creator<TripInVoiceAccess> CREATOR = new Parcelable.Creator<TripInVoiceAccess>() {
        public TripInVoiceAccess createFromParcel(Parcel source) {
            return new TripInVoiceAccess(source);
        }

        public TripInVoiceAccess[] newArray(int size) {
            return new TripInVoiceAccess[size];
        }
    };
}
