/*
 * Declares a public class that has no fields or methods.
 */
package com.dorletix.android.libshijiebang.asyncTools.f;

public class MediaMarker {


}
