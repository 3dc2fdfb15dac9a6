/*
 * Carries one int count in a public field set by the constructor.
 */
package com.dorletix.android.dorletix.event;

public class CountEvent {

    public int count;

    public CountEvent(int count) {
        this.count = count;
    }
}
