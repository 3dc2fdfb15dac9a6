/*
 * Declares an empty class with no fields or methods.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.c;

public class TripReserveHolder {

}
