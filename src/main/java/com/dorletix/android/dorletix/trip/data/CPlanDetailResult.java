/*
 * Result whose payload is one CPlanDetail plan.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.googlemap.model.CPlanDetail;

public class CPlanDetailResult extends BaseResult {
    public CPlanDetail plan;
}
