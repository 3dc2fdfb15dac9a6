package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.List;

/**
 * count is set on its own and is not derived from the size of flowItems.
 */
public class FlowListResult extends BaseResult {
    public int count;
    public List<TripFlowListItemInfo> flowItems;
}
