/*
 * Fluent holder for date, subtitle, name and timeline unit. Each with method sets one field and
 * returns this, and the holder itself is the finished value. It has no enabled flag and no extra
 * info.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;

import java.util.Calendar;

public class TripItemSpec {
    public Calendar date;
    public String subtitle;
    public String name;
    public AbsTimeLinePoaUnit unit;

    public TripItemSpec withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public TripItemSpec withDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TripItemSpec withName(String name) {
        this.name = name;
        return this;
    }

    public TripItemSpec withUnit(AbsTimeLinePoaUnit unit) {
        this.unit = unit;
        return this;
    }
}
