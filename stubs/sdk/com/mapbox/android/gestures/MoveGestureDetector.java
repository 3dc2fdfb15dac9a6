/* Stand-in for Mapbox gestures (refused with the Maps SDK): the pan gesture handed to move listeners. */
package com.mapbox.android.gestures;

public class MoveGestureDetector {
    private final float distanceX;
    private final float distanceY;

    /**
     * This holds fixed distances, while the library's detector measures them from touches.
     */
    public MoveGestureDetector(float distanceX, float distanceY) {
        this.distanceX = distanceX;
        this.distanceY = distanceY;
    }

    public float getLastDistanceX() {
        return distanceX;
    }

    public float getLastDistanceY() {
        return distanceY;
    }
}
