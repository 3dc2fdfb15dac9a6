/*
 * Three integer mode constants, numbered one to three.
 */
package com.dorletix.android.dorletix.common;

public class ModeConstants {
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE = 3;
}
