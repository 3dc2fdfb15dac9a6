/*
 * Entry that opens the bible countries screen for one trip. The click copies tripId into a new
 * BibleCountriesIntentModel's tid field and starts BibleCountriesActivity with it. The parcel is
 * the base ints followed by tripId, and CREATOR rebuilds the entry through the protected Parcel
 * constructor.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import android.content.Context;
import android.os.Parcel;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;

public class TripProgressBibleAccess extends AbsBaseTripProgressFuncAccess {

    public String tripId;

    /**
     * The only public constructor. A null tripId is stored as is, and the intent model then
     * carries a null tid.
     */
    public TripProgressBibleAccess(String tripId) {
        this.tripId = tripId;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_detail_feature_bible;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.flow_item_bible;
    }

    @Override
    public void excuteClickAction(Context context) {
        BibleCountriesIntentModel intentModel = new BibleCountriesIntentModel();
        intentModel.tid = tripId;
        BibleCountriesActivity.start(context, intentModel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.tripId);
    }

    /**
     * Reads tripId after the base fields, matching the order in writeToParcel.
     */
    protected TripProgressBibleAccess(Parcel in) {
        super(in);
        this.tripId = in.readString();
    }

    /**
     * Lets the Android framework recreate this exact subclass from a parcel, for example after it
     * has travelled in an Intent.
     */
    public static final Creator<TripProgressBibleAccess> CREATOR = new Creator<TripProgressBibleAccess>() {
        @Override
        public TripProgressBibleAccess createFromParcel(Parcel source) {
            return new TripProgressBibleAccess(source);
        }

        @Override
        public TripProgressBibleAccess[] newArray(int size) {
            return new TripProgressBibleAccess[size];
        }
    };
}
