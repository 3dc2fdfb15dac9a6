/*
 * A plain, mutable marker description whose setters return the marker itself, so a marker can be
 * built in one chained call. ImageMapView reads only its position, icon and offset when it draws
 * and hit-tests; mode, level, tag and title are stored for other callers.
 */
package com.dorletix.googlemap.imagemap;

import android.graphics.drawable.Drawable;

/**
 * A marker on an image map, placed at an image pixel and drawn with its icon, moved by its offset
 * (a pin is lifted so that its tip sits on the point).
 */
public class Marker {
    public enum Mode {
        PIN, CENTER
    }

    private String tag;
    private String title;
    private Drawable icon;
    /**
     * A new marker is CENTER until setMode says otherwise.
     */
    private Mode mode = Mode.CENTER;
    /**
     * x and y are image pixels, mapped to view pixels by ImageMapView through the image matrix.
     */
    private int x;
    private int y;
    private int level;
    /**
     * ImageMapView adds offsetX to the icon's left edge and subtracts offsetY from its top edge,
     * so a positive offsetY raises the icon.
     */
    private int offsetX;
    private int offsetY;

    public Marker setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public Marker setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public Marker setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Marker setMode(Mode mode) {
        this.mode = mode;
        return this;
    }

    public Mode getMode() {
        return mode;
    }

    public Marker setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        return this;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Marker setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public Marker setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }
}
