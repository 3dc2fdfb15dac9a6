/*
 * Shared base for entries whose click opens a web page: the URL given at construction goes to
 * HelperH5Activity.startWithUrl, and the parcel holds the base class's two ints followed by that
 * URL.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public abstract class AbsTripProgressH5Access extends AbsBaseTripProgressFuncAccess {

    public String targetUrl;

    /**
     * Leaves targetUrl null until it is assigned, so a click before then passes null to
     * startWithUrl.
     */
    public AbsTripProgressH5Access() {
    }

    public AbsTripProgressH5Access(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public void excuteClickAction(Context context) {
        HelperH5Activity.startWithUrl(context, targetUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.targetUrl);
    }

    /**
     * Must read the URL only after super(in) has consumed the base ints, mirroring the order in
     * writeToParcel.
     */
    protected AbsTripProgressH5Access(Parcel in) {
        super(in);
        this.targetUrl = in.readString();
    }
}
