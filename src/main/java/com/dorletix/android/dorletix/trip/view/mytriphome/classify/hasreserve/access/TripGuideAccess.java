/*
 * Defines a trip function entry that forwards its stored URL to HelperH5Activity.startWithUrl when
 * clicked. It has a fixed icon pair and description resource and a caller-supplied enable flag.
 * When parceled, it writes the URL right after the base fields and reads it back in the same slot.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripGuideAccess extends AbsBaseTripFuncAccess {
    /**
     * The value handed to startWithUrl on click. A null value survives parceling as null.
     */
    private String webUrl;

    public TripGuideAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        this.isEnable = isEnable;
    }

    /**
     * Forwards the URL unchecked, so an empty or null value is passed through.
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
        return R.drawable.icon_server_guide;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_guide_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_guide;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The super call must stay first, because the Parcel constructor reads the base fields before
     * the URL.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripGuideAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array of the requested size.
     */
    public static final Parcelable.Creator<TripGuideAccess> CREATOR = new Parcelable.Creator<TripGuideAccess>() {
        public TripGuideAccess createFromParcel(Parcel source) {
            return new TripGuideAccess(source);
        }

        public TripGuideAccess[] newArray(int size) {
            return new TripGuideAccess[size];
        }
    };
}
