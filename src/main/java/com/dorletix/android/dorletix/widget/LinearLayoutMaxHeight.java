/*
 * LinearLayout whose measured height is capped at the value given to setMaximumHeight. The size in
 * the incoming height spec is clamped, keeping the original mode, before the normal LinearLayout
 * measurement runs.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class LinearLayoutMaxHeight extends LinearLayout {
    /**
     * Starts at 0, so until setMaximumHeight is called, onMeasure turns any positive height spec
     * size into 0.
     */
    private float maxHeight=0;

    public LinearLayoutMaxHeight(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Example: a spec size of 800 with maxHeight 500.7 becomes 500, because the cast
        // truncates. Sizes at or below the cap pass through unchanged.
        if (height > maxHeight) height = (int) maxHeight;
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaximumHeight(float height) {
        maxHeight = height;
    }

    public LinearLayoutMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutMaxHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
