/*
 * Wraps one String, which is set at construction and can be changed later.
 */
package com.dorletix.android.dorletix.trip.data;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
