/*
 * Mutable int counter that starts at 0.
 */
package com.dorletix.android.dorletix.trip.data;

public class CountHolder {
    public int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
