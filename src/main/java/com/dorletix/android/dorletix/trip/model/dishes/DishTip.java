/*
 * Holds one tip's text; desc has no setter in this class.
 */
package com.dorletix.android.dorletix.trip.model.dishes;

/**
 * 美食指南小贴士的一条，由 raw/dish_tips 的 JSON 数组读出。
 */
public class DishTip {

    private String desc;

    public String getDesc() {
        return desc;
    }
}
