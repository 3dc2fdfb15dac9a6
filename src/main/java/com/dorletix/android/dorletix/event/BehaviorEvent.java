/*
 * Immutable event holding one direction flag fixed at construction; receivers read it through
 * isUp.
 */
package com.dorletix.android.dorletix.event;

/**
 * Posted by ScrollBehavior on a scroll gesture; up tells the direction.
 */
public class BehaviorEvent {
    private final boolean up;

    public BehaviorEvent(boolean up) {
        this.up = up;
    }

    public boolean isUp() {
        return up;
    }
}
