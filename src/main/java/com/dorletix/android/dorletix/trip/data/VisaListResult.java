/*
 * Result whose payload is a list of TripVisaInfo.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;

import java.util.ArrayList;

public class VisaListResult extends BaseResult {
    public ArrayList<TripVisaInfo> visas;
}
