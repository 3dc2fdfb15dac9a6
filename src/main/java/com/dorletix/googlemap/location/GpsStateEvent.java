/*
 * Immutable event carrying true when the GPS provider has been enabled and false when it has been
 * disabled.
 */
package com.dorletix.googlemap.location;

/**
 * Posted on the EventBus when the GPS provider is switched on or off.
 */
public class GpsStateEvent {
    public final boolean enabled;

    public GpsStateEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
