package com.dorletix.android.libshijiebang.events;

/**
 * Description photo delete event
 */
public class PhotoDeleteEvent {
}
