/*
 * Mutable boolean flag that starts false.
 */
package com.dorletix.android.dorletix.trip.data;

public class FlagHolder {
    public boolean flag;
}
