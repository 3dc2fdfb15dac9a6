/*
 * Carries one selected timeline list position, read back through getSelection.
 */
package com.dorletix.android.dorletix.trip.view.timeline.tripmenu;

/**
 * 行程目录中选中的时间轴列表位置。
 */
public class SelectionEvent {

    private int selection;

    public SelectionEvent(int selection) {
        this.selection = selection;
    }

    public int getSelection() {
        return selection;
    }
}
