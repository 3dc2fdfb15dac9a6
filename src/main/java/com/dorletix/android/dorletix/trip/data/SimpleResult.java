/*
 * Result that adds nothing to BaseResult and carries only a status and an exception.
 */
package com.dorletix.android.dorletix.trip.data;

public class SimpleResult extends BaseResult {
}
