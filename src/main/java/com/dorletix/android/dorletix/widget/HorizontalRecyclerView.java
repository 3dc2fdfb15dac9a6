/*
 * RecyclerView that caches the platform's scaled touch slop from both of its constructors. The
 * slop is the distance in pixels a touch may move before it counts as a scroll.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

public class HorizontalRecyclerView extends RecyclerView {
    public HorizontalRecyclerView(Context context) {
        super(context);
        initTouchSlop(context);
    }

    private int touchSlop;
    private int startX;
    private int startY;

    /**
     * The value is scaled for the screen density, so its pixel count differs from device to
     * device.
     */
    private void initTouchSlop(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public HorizontalRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }


}
