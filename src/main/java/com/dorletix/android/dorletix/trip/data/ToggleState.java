/*
 * Mutable boolean, read through the public field or through getValue and setValue, and false by
 * default.
 */
package com.dorletix.android.dorletix.trip.data;

public class ToggleState {
    public boolean value;

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
