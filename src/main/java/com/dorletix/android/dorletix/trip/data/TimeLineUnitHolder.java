/*
 * Mutable holder for one AbsTimeLinePoaUnit, which starts null.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;

public class TimeLineUnitHolder {
    public AbsTimeLinePoaUnit unit;
}
