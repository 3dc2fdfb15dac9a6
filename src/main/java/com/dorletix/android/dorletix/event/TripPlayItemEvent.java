/*
 * Wraps one TripPoaInfo; the only constructor sets it, and the setter can replace it.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.googlemap.model.TripPoaInfo;

import java.io.Serializable;

public class TripPlayItemEvent implements Serializable {


    /**
     * The field is named tripPlayInfo although its type is TripPoaInfo, and the getter and setter
     * follow the field name.
     */
    private TripPoaInfo tripPlayInfo;
    public TripPlayItemEvent(TripPoaInfo info) {
        this.tripPlayInfo=info;
    }


    public TripPoaInfo getTripPlayInfo() {
        return tripPlayInfo;
    }

    public void setTripPlayInfo(TripPoaInfo tripPlayInfo) {
        this.tripPlayInfo = tripPlayInfo;
    }
}
