/*
 * Holds a group position and a child position with getters and setters; the only constructor sets
 * both, and each can be changed on its own later.
 */
package com.dorletix.android.dorletix.event;

import java.io.Serializable;

public class GoBibleDetailEvent implements Serializable{
    /**
     * The static flags 0, 1 and 2 belong to the class rather than to each instance, and this class
     * stores only the two positions.
     */
    public static final int TRAVEL_FLAG=0;
    public static final int NORMAL_FLAG=1;
    public static final int ASSIST_FLAG=2;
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

    private int childPosition;

    public GoBibleDetailEvent(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }
}
