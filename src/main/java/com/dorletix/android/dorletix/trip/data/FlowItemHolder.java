/*
 * Pairs a TripFlowListItemInfo with a text string. Both start null.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

public class FlowItemHolder {
    public TripFlowListItemInfo flowItem;
    public String text;
}
