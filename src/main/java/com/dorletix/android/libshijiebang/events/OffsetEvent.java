/*
 * Carries one int offset, set by the constructor and publicly writable.
 */
package com.dorletix.android.libshijiebang.events;

public class OffsetEvent {
    public OffsetEvent(int offset) {
        this.offset = offset;
    }

    public int offset = -1;
}
