/*
 * Holds a timeline tab's title and icon resource id, set once in the constructor and never changed
 * afterwards.
 */
package com.dorletix.android.dorletix.trip.model;

/**
 * 时间轴功能区的一个标签：标题和左侧图标，见 {@link TimeLineCellEnu}。
 */
public class TimelineCell {

    private String title;

    /**
     * Read through both getIconResId and getDrawableResId.
     */
    private int iconResId;

    public TimelineCell(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    /** The same icon, under the name the timeline units read it by. */
    public int getDrawableResId() {
        return iconResId;
    }
}
