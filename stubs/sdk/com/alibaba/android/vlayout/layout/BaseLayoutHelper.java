package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

/**
 * Stand-in for vlayout's BaseLayoutHelper (not served by the registry): the settings every
 * section helper takes. They are kept; the stand-in layout draws sections as plain grid rows.
 */
public abstract class BaseLayoutHelper extends LayoutHelper {
    private float aspectRatio = Float.NaN;
    private int bgColor;
    private final int[] padding = new int[4];

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }
}
