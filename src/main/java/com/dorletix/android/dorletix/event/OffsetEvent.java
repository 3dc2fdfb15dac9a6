/*
 * Carries one int offset in a public field set by the constructor.
 */
package com.dorletix.android.dorletix.event;

public class OffsetEvent {

    public int offset;

    public OffsetEvent(int offset) {
        this.offset = offset;
    }
}
