/*
 * Fluent holder for one timeline item. Each with method sets one public field and returns this, so
 * calls chain in any order. There is no build step, so the builder itself is the finished value,
 * and any field never set stays null or false.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.googlemap.model.Merchandises;

import java.util.Calendar;

public class TripItemBuilder {
    public Merchandises.Extra_info extraInfo;
    public String description;
    public Calendar date;
    public String name;
    public AbsTimeLinePoaUnit unit;

    /**
     * The explicit false matches the default, so an item stays disabled unless withEnabled(true)
     * is called.
     */
    public boolean enabled = false;

    public TripItemBuilder withEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }
    public TripItemBuilder withExtraInfo(Merchandises.Extra_info extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }
    public TripItemBuilder withDescription(String description) {
        this.description = description;
        return this;
    }

    public TripItemBuilder withDate(Calendar date) {
        this.date = date;
        return this;
    }

    public TripItemBuilder withName(String name) {
        this.name = name;
        return this;
    }

    public TripItemBuilder withUnit(AbsTimeLinePoaUnit unit) {
        this.unit = unit;
        return this;
    }


}
