/*
 * Declares a model class with no fields, methods or behavior of its own.
 */
package com.dorletix.android.dorletix.trip.model;

public class EmptyModel {
}
