/*
 * Declares an empty marker type; only its class distinguishes it.
 */
package com.dorletix.android.libshijiebang.events;

public class PhotoPreviewEvent {
}
