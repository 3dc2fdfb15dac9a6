/*
 * Immutable event carrying one day position, fixed when constructed; receivers read it with
 * getPosition.
 */
package com.dorletix.android.dorletix.event;

/**
 * Posted when a day is chosen on the map timeline; carries the day position.
 */
public class MapTimeLineChoiceEvent {
    private final int position;

    public MapTimeLineChoiceEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
