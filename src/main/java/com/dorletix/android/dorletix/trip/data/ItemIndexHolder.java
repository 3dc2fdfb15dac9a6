/*
 * Mutable int index that starts at 0.
 */
package com.dorletix.android.dorletix.trip.data;

public class ItemIndexHolder {
    public int index;
}
