/*
 * Wraps a trip's Wi-Fi page URL as a function entry that opens the URL in HelperH5Activity when
 * clicked. The URL is carried through a Parcel after the base class's fields.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripWIFIAccess extends AbsBaseTripFuncAccess {
    private String webUrl;

    public TripWIFIAccess(String url,boolean isEnable) {
        webUrl = url;
        this.isEnable = isEnable;
    }

    /**
     * The click itself does not check isEnable or whether webUrl is empty.
     */
    @Override
    public void excuteClickAction(Context context) {
        HelperH5Activity.startWithUrl(context,webUrl);
    }

    @Override
    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    /**
     * Reads the URL after the base fields, matching the order that writeToParcel writes them.
     */
    protected TripWIFIAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    public static final Parcelable.Creator<TripWIFIAccess> CREATOR = new Parcelable.Creator<TripWIFIAccess>() {
        @Override
        public TripWIFIAccess createFromParcel(Parcel source) {
            return new TripWIFIAccess(source);
        }

        @Override
        public TripWIFIAccess[] newArray(int size) {
            return new TripWIFIAccess[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_wifi;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_wifi;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_wifi_unselect;
    }
}
