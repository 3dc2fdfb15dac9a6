package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.List;

/**
 * flowType tells which flow list the items belong to; it is not the number of items.
 */
public class FlowListResult extends BaseResult {
    public int flowType;
    public List<TripFlowListItemInfo> flowItems;
}
