/*
 * Wraps one TripPoaDetailModel; the only constructor sets it, and it can be read through the
 * getter and replaced through the setter, even though the field is declared last.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;

public class TripPoaDetailEvent {

    public TripPoaDetailEvent(TripPoaDetailModel poaDetail) {
        this.poaDetail = poaDetail;
    }

    public TripPoaDetailModel getPoaDetail() {
        return poaDetail;
    }

    public void setPoaDetail(TripPoaDetailModel poaDetail) {
        this.poaDetail = poaDetail;
    }

    private TripPoaDetailModel poaDetail;
}
