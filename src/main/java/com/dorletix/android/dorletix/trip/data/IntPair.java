/*
 * Two mutable ints with a NONE value of -1.
 */
package com.dorletix.android.dorletix.trip.data;

public class IntPair {
    /**
     * New instances start both fields at 0, not NONE, so -1 has to be assigned explicitly.
     */
    public static final int NONE = -1;
    public int first;
    public int second;
}
