/*
 * Entry that opens a chat screen for a trip. The click casts the Context to Activity and passes
 * this object, with its id, serviceId and imUrl, to IMChatActivity.startByTrip. The parcel carries
 * the base ints, then id, then serviceId as a long, then imUrl, in the order the Parcel
 * constructor reads them back.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;

public class TripProgressImAccess extends AbsBaseTripProgressFuncAccess {
    public String id;
    public long serviceId;
    public String imUrl;

    /**
     * Leaves id and imUrl null and serviceId 0 until assigned.
     */
    public TripProgressImAccess() {
    }

    public TripProgressImAccess(String id, long serviceId, String imUrl) {
        this.id = id;
        this.serviceId = serviceId;
        this.imUrl = imUrl;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_detail_feature_im;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.flow_item_im;
    }

    @Override
    public void excuteClickAction(Context context) {
        // The cast throws ClassCastException if the caller passes a Context that is not an
        // Activity, such as the application context.
        IMChatActivity.startByTrip((Activity) context,this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.id);
        dest.writeLong(this.serviceId);
        dest.writeString(this.imUrl);
    }

    /**
     * Field order must match writeToParcel exactly. The long sits between the two strings, so a
     * change to the order on one side would misread every later field.
     */
    protected TripProgressImAccess(Parcel in) {
        super(in);
        this.id = in.readString();
        this.serviceId = in.readLong();
        this.imUrl = in.readString();
    }

    public static final Creator<TripProgressImAccess> CREATOR = new Creator<TripProgressImAccess>() {
        @Override
        public TripProgressImAccess createFromParcel(Parcel source) {
            return new TripProgressImAccess(source);
        }

        @Override
        public TripProgressImAccess[] newArray(int size) {
            return new TripProgressImAccess[size];
        }
    };
}
