/*
 * Result whose payload is one TripVisaMaterialInfo.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;

public class VisaMaterialResult extends BaseResult {
    public TripVisaMaterialInfo material;


}
