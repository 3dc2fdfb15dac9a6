/*
 * Holds one popup action's title, id, tag and icon. The constructor taking a Context resolves the
 * icon Drawable when the resource id is positive but leaves iconResId at 0, while the other stores
 * only the resource id and leaves icon null, so callers reading getIconResId need items from the
 * second constructor.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class QuickActionItem {
    private int id = -1;
    private Drawable icon;
    private Object tag;
    private String title;
    private int iconResId;

    public QuickActionItem(Context context, String title, int id, int iconResId, Object tag) {
        // A zero or negative resource id leaves icon null.
        if (iconResId > 0) {
            this.icon = context.getResources().getDrawable(iconResId);
        }
        this.title = title;
        this.id = id;
        this.tag = tag;
    }


    public QuickActionItem(String title, int id, int iconResId, Object tag) {
        this.title = title;
        this.id = id;
        this.iconResId = iconResId;
        this.tag = tag;
    }

    public int getId() {
        return id;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
