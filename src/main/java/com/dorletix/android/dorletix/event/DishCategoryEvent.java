/*
 * Immutable event carrying one list position, fixed when constructed; receivers read it with
 * getPosition.
 */
package com.dorletix.android.dorletix.event;

/**
 * Posted when a dish category is picked; carries its position in the list.
 */
public class DishCategoryEvent {
    private final int position;

    public DishCategoryEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
