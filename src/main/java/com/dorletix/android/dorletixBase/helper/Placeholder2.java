/*
 * An empty public class with no fields or methods.
 */
package com.dorletix.android.dorletixBase.helper;

public class Placeholder2 {
}
