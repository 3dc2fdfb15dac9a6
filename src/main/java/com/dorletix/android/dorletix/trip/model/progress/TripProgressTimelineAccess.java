/*
 * Entry that opens a trip's timeline: the click passes the stored TimeLineIntentModel to
 * TimelineActivity.startTimelineWithPermission. It has the same state and parcel layout as the
 * offline entry, the base ints followed by the model as a nested Parcelable. It differs only in
 * label, icon and target screen.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;

public class TripProgressTimelineAccess extends AbsBaseTripProgressFuncAccess {

    public TimeLineIntentModel model;

    /**
     * Leaves model null; it must be set before a click, or the start call receives null.
     */
    public TripProgressTimelineAccess() {
    }

    public TripProgressTimelineAccess(TimeLineIntentModel model) {
        this.model = model;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_detail_feature_timeline;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.flow_item_trip;
    }

    @Override
    public void excuteClickAction(Context context) {
        TimelineActivity.startTimelineWithPermission(context, model);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.model, flags);
    }

    protected TripProgressTimelineAccess(Parcel in) {
        super(in);
        // Reads the model after the base ints. The class loader lets the Parcel find
        // TimeLineIntentModel's CREATOR, and a model written as null is restored as null.
        this.model = in.readParcelable(TimeLineIntentModel.class.getClassLoader());
    }

    /**
     * Framework entry point for unparcelling, used for example when this entry travels in an
     * Intent or Bundle and must come back as this subclass.
     */
    public static final Creator<TripProgressTimelineAccess> CREATOR = new Creator<TripProgressTimelineAccess>() {
        @Override
        public TripProgressTimelineAccess createFromParcel(Parcel source) {
            return new TripProgressTimelineAccess(source);
        }

        @Override
        public TripProgressTimelineAccess[] newArray(int size) {
            return new TripProgressTimelineAccess[size];
        }
    };
}
