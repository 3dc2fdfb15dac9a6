/*
 * Mutable holder for one TaxiSuggest, which starts null.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.googlemap.model.CPlanDetail;

public class TaxiSuggestHolder {
    public CPlanDetail.DetailContent.TaxiSuggest taxiSuggest;
}
