/*
 * Mutable int code that starts at 0.
 */
package com.dorletix.android.dorletix.trip.data;

public class ItemCodeHolder {
    public int code;
}
