/*
 * Subclass of AbsTimeLinePoaUnit that hands construction and parceling to the superclass and
 * returns null from getTypeSign and getView. CREATOR rebuilds instances from a Parcel through the
 * protected constructor.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.googlemap.model.TripDetail;

public class MapTimeLinePoaUnit extends AbsTimeLinePoaUnit {

    public MapTimeLinePoaUnit(Context context, String typeSign, TripDetail.PoaData poaData, boolean mHasTimeLine) {
        super(context, typeSign, poaData, mHasTimeLine);
    }

    @Override public String getTypeSign() {
        return null;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing of its own, so super(in) in the Parcel constructor must read exactly what the
     * superclass writes here, in the same order.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    protected MapTimeLinePoaUnit(Parcel in) {
        super(in);
    }

    @Override public View getView(View convertView, LayoutInflater mInflater, int mPosition) {
        return null;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays of them.
     */
    public static final Parcelable.Creator<MapTimeLinePoaUnit> CREATOR = new Parcelable.Creator<MapTimeLinePoaUnit>() {
        public MapTimeLinePoaUnit createFromParcel(Parcel source) {
            return new MapTimeLinePoaUnit(source);
        }

        public MapTimeLinePoaUnit[] newArray(int size) {
            return new MapTimeLinePoaUnit[size];
        }
    };
}
