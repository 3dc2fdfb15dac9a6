/*
 * Entry that opens the offline management screen: the click passes the stored TimeLineIntentModel
 * to OfflineManagerActivity.launch. The model is written as a nested Parcelable after the base
 * ints. It is read back with TimeLineIntentModel's class loader.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;

public class TripProgressOfflineAccess extends AbsBaseTripProgressFuncAccess {
    public TimeLineIntentModel model;

    /**
     * Leaves model null, so launch receives null unless the field is set before the click.
     */
    public TripProgressOfflineAccess() {
    }

    public TripProgressOfflineAccess(TimeLineIntentModel model) {
        this.model = model;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_detail_feature_offline;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.flow_item_offline;
    }

    @Override
    public void excuteClickAction(Context context) {
        OfflineManagerActivity.launch(context, model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the model's class name before its data, and a null model is
        // written as a null marker.
        dest.writeParcelable(this.model, flags);
    }

    protected TripProgressOfflineAccess(Parcel in) {
        super(in);
        // The class loader lets the Parcel find TimeLineIntentModel's CREATOR. A model written as
        // null comes back as null.
        this.model = in.readParcelable(TimeLineIntentModel.class.getClassLoader());
    }

    public static final Creator<TripProgressOfflineAccess> CREATOR = new Creator<TripProgressOfflineAccess>() {
        @Override
        public TripProgressOfflineAccess createFromParcel(Parcel source) {
            return new TripProgressOfflineAccess(source);
        }

        @Override
        public TripProgressOfflineAccess[] newArray(int size) {
            return new TripProgressOfflineAccess[size];
        }
    };
}
