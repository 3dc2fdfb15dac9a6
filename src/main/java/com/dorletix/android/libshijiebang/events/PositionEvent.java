/*
 * Carries one int position; the constructor always overwrites the -1 initializer.
 */
package com.dorletix.android.libshijiebang.events;

public class PositionEvent {

    public PositionEvent(int position) {
        this.position = position;
    }

    public int position = -1;
}
