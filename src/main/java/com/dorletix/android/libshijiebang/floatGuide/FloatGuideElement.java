/*
 * Describes one guide overlay item: a type (0 cut-out shape, 1 text, 2 image), its drawing
 * coordinates, a resource id, and an optional click rectangle with an action run on tap.
 */
package com.dorletix.android.libshijiebang.floatGuide;

import android.content.Context;
import android.graphics.Path;

import java.io.Serializable;

public class FloatGuideElement implements java.io.Serializable{
    //0：压路图形，1：文本 ，2：图片
    public int type;
    // 展示位置
    public int[] locations;
    // 图片，文字
    public int resId;

    // 点击位置
    public int[] clickLocations;
    // 点击事件
    public ClickAction clickListener;

    /**
     * When set, a type 0 element clips this path instead of building a circle from locations.
     */
    public Path path;

    public ClickAction getClickListener() {
        return clickListener;
    }

    public int[] getLocations() {
        return locations;
    }

    public int getResId() {
        return resId;
    }

    public int getType() {
        return type;
    }

    public void setLocations(int[] locations) {
        this.locations = locations;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public interface ClickAction {
        void onClick(Context context);
    }
}
