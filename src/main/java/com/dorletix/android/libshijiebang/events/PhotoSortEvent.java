package com.dorletix.android.libshijiebang.events;

/**
 * Description photo sort event
 */
public class PhotoSortEvent {
}
