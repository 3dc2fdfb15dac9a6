package com.dorletix.android.dorletix.global.app.event;

/**
 * Posted when the user taps "go" on the timeline guide.
 */
public class GuideGoEvent {
}
