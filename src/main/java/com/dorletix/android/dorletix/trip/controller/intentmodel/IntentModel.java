/*
 * Contract for a loadable data set: requestData fetches from the network, sendCacheDataEvent
 * returns null when nothing is cached, and sendNoNetEvent reports that neither produced data.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;

public interface IntentModel {

    String FLOW_LIST = "flowlist";
    String FLOW_DETAIL = "flowdetail";
    String TIMELINE = "timeline";
    String POA_DETAIL = "poaDetail";
    String VISA_DETAIL = "visaDetail";
    String BIBLE_CATEGORIES = "biblecategories";
    String BIBLE_COUNTRIES = "bibleCountries";

    void requestData(Context context);

    <T> T sendCacheDataEvent(Context context);

    void sendNoNetEvent();
}
