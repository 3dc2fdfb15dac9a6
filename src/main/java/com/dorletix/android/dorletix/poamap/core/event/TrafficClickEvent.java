package com.dorletix.android.dorletix.poamap.core.event;

/**
 * Posted when a guide's traffic entry is tapped; only the type matters.
 */
public class TrafficClickEvent {
}
