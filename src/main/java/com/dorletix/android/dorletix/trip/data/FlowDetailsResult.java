/*
 * Result whose payload is a list of TripFlowDetailModel, reached only through a getter and a
 * setter.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;

import java.util.ArrayList;

public class FlowDetailsResult extends BaseResult {
    private ArrayList<TripFlowDetailModel> flowDetails;

    public ArrayList<TripFlowDetailModel> getFlowDetails() {
        return flowDetails;
    }

    /**
     * Stores the given list by reference, so later edits by the caller show through
     * getFlowDetails.
     */
    public void setFlowDetails(ArrayList<TripFlowDetailModel> flowDetails) {
        this.flowDetails = flowDetails;
    }
}
