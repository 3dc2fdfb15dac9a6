/*
 * Result whose payload is a TripDetail.DataClass. The public field and the accessors reach the
 * same reference.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.googlemap.model.TripDetail;

public class TripDataResult extends BaseResult {
    public TripDetail.DataClass tripData;

    public TripDetail.DataClass getTripData() {
        return tripData;
    }

    public void setTripData(TripDetail.DataClass tripData) {
        this.tripData = tripData;
    }


}
