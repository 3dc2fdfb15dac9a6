/* Stand-in for the Mapbox Maps SDK for Android 8.x (refused by the registry): keeps state, draws nothing. */
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {
    private final int[] compassMargins = new int[4];
    private final int[] attributionMargins = new int[4];
    /**
     * Starts at 0 here, whereas the SDK takes it from the map options, where it defaults to top
     * and end.
     */
    private int compassGravity;

    public void setCompassMargins(int left, int top, int right, int bottom) {
        set(compassMargins, left, top, right, bottom);
    }

    public int[] getCompassMargins() {
        return compassMargins;
    }

    public void setAttributionMargins(int left, int top, int right, int bottom) {
        set(attributionMargins, left, top, right, bottom);
    }

    public int[] getAttributionMargins() {
        return attributionMargins;
    }

    public void setCompassGravity(int gravity) {
        this.compassGravity = gravity;
    }

    public int getCompassGravity() {
        return compassGravity;
    }

    private static void set(int[] margins, int left, int top, int right, int bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
    }
}
