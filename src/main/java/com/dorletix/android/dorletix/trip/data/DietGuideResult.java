/*
 * Result that carries a DietGuide tagged with an int type.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;

public class DietGuideResult extends BaseResult {
    public int type;

    public DietGuide dietGuide;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public String name;

    public DietGuideResult(int type, DietGuide dietGuide) {
        this.type = type;
        this.dietGuide = dietGuide;
    }
}
