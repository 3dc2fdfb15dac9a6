/*
 * Defines a URL-backed trip function entry. Its click forwards the stored URL to
 * HelperH5Activity.startWithUrl. Its icons and description are fixed resource ids, independent of
 * instance state. The URL and enable flag come from the constructor, and only the URL is added to
 * the base Parcel layout.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripCommendAccess extends AbsBaseTripFuncAccess {
    private String webUrl;

    public TripCommendAccess(String webUrl, boolean isEnable) {
        this.webUrl = webUrl;
        this.isEnable = isEnable;
    }

    /**
     * webUrl is read when the click happens, not captured earlier. An empty or null value is
     * forwarded as is.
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
        return R.drawable.icon_server_commend;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_commend_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_route;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Keep the base call first. The Parcel constructor reads the URL only after super(in), and
     * both sides must agree on the position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.webUrl);
    }

    protected TripCommendAccess(Parcel in) {
        super(in);
        this.webUrl = in.readString();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor. newArray only sizes a typed
     * array.
     */
    public static final Parcelable.Creator<TripCommendAccess> CREATOR = new Parcelable.Creator<TripCommendAccess>() {
        public TripCommendAccess createFromParcel(Parcel source) {
            return new TripCommendAccess(source);
        }

        public TripCommendAccess[] newArray(int size) {
            return new TripCommendAccess[size];
        }
    };
}
