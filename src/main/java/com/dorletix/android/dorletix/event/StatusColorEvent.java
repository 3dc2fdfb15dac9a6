/*
 * Immutable event carrying one float opacity fixed at construction; the class itself doesn't hold
 * the value within 0 to 255.
 */
package com.dorletix.android.dorletix.event;

/**
 * Posted while a page scrolls under the status bar; alpha (0 to 255) is how opaque the status bar
 * colour should be.
 */
public class StatusColorEvent {
    private final float alpha;

    public StatusColorEvent(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
