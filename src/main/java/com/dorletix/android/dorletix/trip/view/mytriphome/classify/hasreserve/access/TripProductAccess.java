/*
 * Defines the product entry of the trip function list. Its click chooses between two destinations:
 * a voucher list for a usable trip id, or HelperH5Activity with targetUrl otherwise. Both strings
 * and the enable flag come from the constructor. They are written to the Parcel after the base
 * fields, tripId before targetUrl.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripVoucherListActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

/**
 * 产品入口
 */
public class TripProductAccess extends AbsBaseTripFuncAccess {
    /**
     * Treated as absent when null, empty or the literal "0".
     */
    public String tripId;
    /**
     * Only reached when tripId is absent. Otherwise it is ignored on click.
     */
    public String targetUrl;

    public TripProductAccess(String tripId, String targetUrl, boolean isEnable) {
        this.tripId = tripId;
        this.targetUrl = targetUrl;
        this.isEnable = isEnable;
    }

    /**
     * Example: a tripId of null, "" or "0" sends targetUrl to HelperH5Activity, while a tripId of
     * "8812" opens TripVoucherListActivity for that id. TextUtils.isEmpty covers null, so no
     * separate null check is needed.
     */
    public void excuteClickAction(Context context) {
        if (TextUtils.isEmpty(tripId) || "0".equals(tripId)) {
            HelperH5Activity.startWithUrl(context, this.targetUrl);
        } else {
            TripVoucherListActivity.start(context, tripId);
        }
    }

    @Override
    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_bill;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_bill_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tripId);
        dest.writeString(this.targetUrl);
    }

    /**
     * Leaves both strings null and the flag false. A click then falls into the H5 branch with a
     * null URL.
     */
    public TripProductAccess() {
    }

    protected TripProductAccess(Parcel in) {
        super(in);
        // Read order tripId then targetUrl must match writeToParcel. Swapping them would silently
        // exchange the two values.
        this.tripId = in.readString();
        this.targetUrl = in.readString();
    }

    public static final Parcelable.Creator<TripProductAccess> CREATOR = new Parcelable.Creator<TripProductAccess>() {
        public TripProductAccess createFromParcel(Parcel source) {
            return new TripProductAccess(source);
        }

        public TripProductAccess[] newArray(int size) {
            return new TripProductAccess[size];
        }
    };
}
