/*
 * Groups a TripPoaTrafficModel with a TripPoaDetailType. Both are public and start null.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaTrafficModel;

public class PoaTrafficInfo {
    public TripPoaTrafficModel traffic;
    public TripPoaDetailModel.TripPoaDetailType detailType;
}
