/*
 * Holds two public mutable int values, first and second, with no checks or defaults beyond zero.
 */
package com.dorletix.android.dorletix.trip.model;

public class IntPair {

    public int first;
    public int second;

}
