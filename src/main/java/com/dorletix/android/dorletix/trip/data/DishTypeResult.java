/*
 * Result that carries an int code and a list of DishToptypeMode types.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;

import java.util.ArrayList;

public class DishTypeResult extends BaseResult {
    public int code;

    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public String label;

    public ArrayList<DishToptypeMode> dishTypes;

    public DishTypeResult(int code, ArrayList<DishToptypeMode> dishTypes) {
        this.code = code;
        this.dishTypes = dishTypes;
    }
}
