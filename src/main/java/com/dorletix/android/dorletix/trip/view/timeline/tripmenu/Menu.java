/*
 * Serializable menu group for one entry of the trip menu: a title, a position posted when the
 * group is picked, a list of child items, and an expanded flag that the adapter reads to pick the
 * arrow icon.
 */
package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

import java.io.Serializable;
import java.util.ArrayList;

public class Menu implements Serializable {

    private String title;
    private int position;
    /**
     * Starts empty, not null, so the adapter can size it directly.
     */
    private ArrayList<MenuPoi> desc = new ArrayList<>();
    private boolean isExpand = false;

    public Menu() {

    }

    public ArrayList<MenuPoi> getDesc() {
        return desc;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setDesc(ArrayList<MenuPoi> desc) {
        this.desc = desc;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Menu(String title, int position) {
        this.title = title;
        this.position = position;
    }

}
