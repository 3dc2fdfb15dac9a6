/*
 * Class with no fields or methods, usable only as a type.
 */
package com.dorletix.android.dorletix.trip.data;

public class BlankModel {
}
