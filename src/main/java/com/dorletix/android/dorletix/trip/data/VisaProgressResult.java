/*
 * Result whose payload is a list of TripVisaProgressInfo. The public field and the accessors reach
 * the same list.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;

import java.util.ArrayList;

public class VisaProgressResult extends BaseResult {
    public ArrayList<TripVisaProgressInfo> progresses;

    public ArrayList<TripVisaProgressInfo> getProgresses() {
        return progresses;
    }

    /**
     * Stores the given list by reference, so changes made elsewhere show through getProgresses.
     */
    public void setProgresses(ArrayList<TripVisaProgressInfo> progresses) {
        this.progresses = progresses;
    }


}
