/*
 * Holds a group position and a child position with getters and setters, and the only constructor
 * sets both together.
 */
package com.dorletix.android.dorletix.event;

import java.io.Serializable;

public class TravelGoBibleDetailEvent implements Serializable{

    private int groupPosition;

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    /**
     * This field sits after its accessors; it keeps the 0 default only until the constructor runs,
     * which always assigns it.
     */
    private int childPosition;

    public TravelGoBibleDetailEvent(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
}
