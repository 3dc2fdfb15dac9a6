/*
 * Timeline unit for taxi entries that keeps no state of its own. Its constructors and
 * writeToParcel only delegate to AbsTimeLinePoaUnit, so its parcel layout is exactly the base
 * class's. getTypeSign and getView return null.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletix.googlemap.model.TripDetail;

public class TaxiPoaUnit extends AbsTimeLinePoaUnit {

    public TaxiPoaUnit(Context context, String tid, TripDetail.PoaData poaData, boolean isDemo) {
        super(context, tid, poaData, isDemo);
    }

    @Override
    public String getTypeSign() {
        return null;
    }

    @Override
    public View getView(View convertView, LayoutInflater inflater, int position) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected TaxiPoaUnit(Parcel in) {
        super(in);
    }

    /**
     * Needed by Parcelable to rebuild instances through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<TaxiPoaUnit> CREATOR = new Parcelable.Creator<TaxiPoaUnit>() {
        public TaxiPoaUnit createFromParcel(Parcel source) {
            return new TaxiPoaUnit(source);
        }

        public TaxiPoaUnit[] newArray(int size) {
            return new TaxiPoaUnit[size];
        }
    };
}
