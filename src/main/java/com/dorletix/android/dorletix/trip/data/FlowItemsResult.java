/*
 * Result whose payload is a list of TripFlowListItemInfo items.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.ArrayList;

public class FlowItemsResult extends BaseResult {
    /**
     * Public as well as exposed through the accessors, so both routes reach the same list.
     */
    public ArrayList<TripFlowListItemInfo> flowItems;

    public ArrayList<TripFlowListItemInfo> getFlowItems() {
        return flowItems;
    }

    public void setFlowItems(ArrayList<TripFlowListItemInfo> flowItems) {
        this.flowItems = flowItems;
    }
}
