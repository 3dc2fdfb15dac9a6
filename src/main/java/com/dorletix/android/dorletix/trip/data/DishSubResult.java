/*
 * Result that carries an int code and a list of DishSubOfflineMode.
 */
package com.dorletix.android.dorletix.trip.data;

import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;

import java.util.ArrayList;

public class DishSubResult extends BaseResult {
    public int code;
    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public String label;
    public ArrayList<DishSubOfflineMode> dishSubs;

    public DishSubResult(int code, ArrayList<DishSubOfflineMode> dishSubs) {
        this.code = code;
        this.dishSubs = dishSubs;
    }
}
