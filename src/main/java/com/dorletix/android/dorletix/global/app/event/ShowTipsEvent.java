package com.dorletix.android.dorletix.global.app.event;

/**
 * Posted when the timeline feature tips should be shown.
 */
public class ShowTipsEvent {
}
