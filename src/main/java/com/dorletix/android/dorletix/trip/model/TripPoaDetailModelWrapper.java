/*
 * Extends TripPoaDetailModel with a Merchandises extra-info holder. The parent's parcel methods do
 * not know this field, and CREATOR builds a plain TripPoaDetailModel, so both the field and the
 * subclass are lost in a parcel round trip.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.googlemap.model.Merchandises;

/**
 * 仅用于扩展TripPoaDetailModel，沒有序列化的需求
 */

public class TripPoaDetailModelWrapper extends TripPoaDetailModel {
    private Merchandises.Extra_info extraInfo;

    public Merchandises.Extra_info getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Merchandises.Extra_info extraInfo) {
        this.extraInfo = extraInfo;
    }
}
