/*
 * Carries one int index in a public field set by the constructor.
 */
package com.dorletix.android.dorletix.event;

public class IndexEvent {

    public int index;

    public IndexEvent(int index) {
        this.index = index;
    }
}
