/*
 * Adds a trip id and an offline read that returns null when there is no offline data.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

public interface TripIntentModel extends IntentModel {
    String getTripId();

    <T> T sendOfflineDataEvent();
}
