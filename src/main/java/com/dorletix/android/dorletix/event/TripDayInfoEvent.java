/*
 * Carries a list of day entries, an int type, and start and end date strings, all public and left
 * null or 0 until a caller assigns them.
 */
package com.dorletix.android.dorletix.event;

import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;

import java.util.List;

public class TripDayInfoEvent {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;
    public static final int MODE_THIRD = 3;
    public List<WishTripMode.DayEntity> days;
    public int type;
    public String startDate;
    public String endDate;
}
