package com.dorletix.android.dorletix.module.trip.event;

/**
 * Asks the timeline pager to turn to its next page; only the type matters.
 */
public class TimelineNextPageEvent {
}
