/*
 * Defines the trip function entry that opens OfflineManagerActivity with a TimeLineIntentModel.
 * Unlike the URL-backed entries, it carries a nested Parcelable. That model is written with the
 * same flags and read back with TimeLineIntentModel's class loader.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;

/**
 * 离线缓存入口
 */
public class TripOfflineAccess extends AbsBaseTripFuncAccess {
    /**
     * Passed unchanged to OfflineManagerActivity.launch. It stays null after the no-argument
     * constructor.
     */
    public TimeLineIntentModel model;

    public TripOfflineAccess(TimeLineIntentModel model, boolean isEnable) {
        this.model = model;
        this.isEnable = isEnable;
    }

    public void excuteClickAction(Context context) {
        //跳转到离线缓存管理页面
        OfflineManagerActivity.launch(context, model);
    }

    @Override
    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_offline;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_offline_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_offline;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable passes flags on to the model's own writeToParcel, so the nested object is
     * written under the same flags as this one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.model, flags);
    }

    /**
     * Leaves model null and isEnable false. A click in that state hands null to launch.
     */
    public TripOfflineAccess() {
    }

    protected TripOfflineAccess(Parcel in) {
        super(in);
        // The model's class loader lets the Parcel resolve its CREATOR. The read must follow
        // super(in) to match the write order.
        this.model = in.readParcelable(TimeLineIntentModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<TripOfflineAccess> CREATOR = new Parcelable.Creator<TripOfflineAccess>() {
        public TripOfflineAccess createFromParcel(Parcel source) {
            return new TripOfflineAccess(source);
        }

        public TripOfflineAccess[] newArray(int size) {
            return new TripOfflineAccess[size];
        }
    };
}
