/*
 * Carries one int position in a public field set by the constructor.
 */
package com.dorletix.android.dorletix.event;

public class PositionEvent {

    public int position ;

    public PositionEvent(int pos) {
        position = pos;
    }
}
