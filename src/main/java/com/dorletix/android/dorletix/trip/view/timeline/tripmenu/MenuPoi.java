/*
 * A serializable pair of a poa's title and the timeline list position that getChildPosition
 * returns.
 */
package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

import java.io.Serializable;

/**
 * 行程目录中一天下的一个 poa：名称和它在时间轴列表中的位置。
 */
public class MenuPoi implements Serializable {

    private String title;
    private int position;

    public MenuPoi(String title, int position) {
        this.title = title;
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public int getChildPosition() {
        return position;
    }
}
