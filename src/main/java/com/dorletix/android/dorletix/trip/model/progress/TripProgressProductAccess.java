/*
 * Entry for a trip's products that picks its destination at click time. A per-trip boolean read
 * through PrefsHelper decides between the voucher list screen and a web page. The key is the trip
 * id appended to a fixed prefix, looked up in a store opened under that same prefix name. The
 * parcel is the base ints, then tripId, then targetUrl.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripVoucherListActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class TripProgressProductAccess extends AbsBaseTripProgressFuncAccess {
    public String tripId;
    public String targetUrl;

    /**
     * Leaves both tripId and targetUrl null until they are assigned.
     */
    public TripProgressProductAccess() {
    }

    public TripProgressProductAccess(String tripId, String targetUrl) {
        this.tripId = tripId;
        this.targetUrl = targetUrl;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_detail_feature_products;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.flow_item_goods;
    }

    @Override
    public void excuteClickAction(Context context) {

        // Example: trip id 42 gives the key tag_ProductOfflineFlag42. A null tripId is
        // concatenated as the text null, giving tag_ProductOfflineFlagnull.
        String key = "tag_ProductOfflineFlag"+tripId;
        PrefsHelper prefsHelper = PrefsHelper.getInstance(context, "tag_ProductOfflineFlag");
        // Defaults to false, so a trip whose flag was never stored opens the web page.
        boolean supportOfflineProduct = prefsHelper.getBoolean(key, false);
        if(supportOfflineProduct){
            // This path uses only tripId; targetUrl is ignored.
            TripVoucherListActivity.start(context, tripId);
        }
        else{
            HelperH5Activity.startWithUrl(context, targetUrl);
        }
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
     * Reads the two strings in the order writeToParcel writes them, tripId first.
     */
    protected TripProgressProductAccess(Parcel in) {
        super(in);
        this.tripId = in.readString();
        this.targetUrl = in.readString();
    }

    public static final Creator<TripProgressProductAccess> CREATOR = new Creator<TripProgressProductAccess>() {
        @Override
        public TripProgressProductAccess createFromParcel(Parcel source) {
            return new TripProgressProductAccess(source);
        }

        @Override
        public TripProgressProductAccess[] newArray(int size) {
            return new TripProgressProductAccess[size];
        }
    };
}
