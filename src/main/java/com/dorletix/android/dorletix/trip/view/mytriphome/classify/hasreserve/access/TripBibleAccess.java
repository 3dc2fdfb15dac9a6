/*
 * Defines the trip function entry that, on click, opens BibleCountriesActivity for one trip,
 * passing the trip id inside a BibleCountriesIntentModel. The icon pair and description are fixed
 * resources. The caller sets the enable flag. The trip id is the only state this type adds to the
 * base Parcel layout.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.bible.BibleCountriesActivity;

/**
 * 行程Bible
 */
public class TripBibleAccess extends AbsBaseTripFuncAccess {
    /**
     * Copied into the model's tid on each click. It is public, so a caller may change it after
     * construction.
     */
    public String tripId;

    public TripBibleAccess(String tripId, boolean isEnable) {
        this.tripId = tripId;
        this.isEnable = isEnable;
    }

    /**
     * A fresh model is built on every click, so a change to tripId made after construction is
     * picked up by the next click.
     */
    public void excuteClickAction(Context context) {
        BibleCountriesIntentModel model = new BibleCountriesIntentModel();
        model.tid = tripId;
        BibleCountriesActivity.start(context, model);
    }

    @Override
    public boolean isEnable() {
        return isEnable;
    }

    @Override
    public int getIconImgId() {
        return R.drawable.icon_server_bible;
    }

    @Override
    public int getIconUnSelectImgId() {
        return R.drawable.icon_server_bible_unselect;
    }

    @Override
    public int getDescriptionStrId() {
        return R.string.flow_feature_bible;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields. The Parcel constructor reads it back only once super(in)
        // has consumed those fields.
        dest.writeString(this.tripId);
    }

    protected TripBibleAccess(Parcel in) {
        super(in);
        this.tripId = in.readString();
    }

    /**
     * Android uses this to rebuild the type from a Parcel, and it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<TripBibleAccess> CREATOR = new Parcelable.Creator<TripBibleAccess>() {
        public TripBibleAccess createFromParcel(Parcel source) {
            return new TripBibleAccess(source);
        }

        public TripBibleAccess[] newArray(int size) {
            return new TripBibleAccess[size];
        }
    };
}
