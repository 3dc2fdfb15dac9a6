/*
 * GridView that, while expandToFullHeight is true, measures its height with an AT_MOST spec of
 * Integer.MAX_VALUE >> 2. GridView then sizes itself to the total height of its rows instead of
 * the parent's limit. Setting the flag to false passes the parent's spec through unchanged.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    /**
     * when expandToFullHeight is true, the gridView will expand to full height
     */
    public boolean expandToFullHeight = true;

    public MyGridView(Context context) {
        this(context,null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(expandToFullHeight){
            // The shift keeps the size inside the bits a MeasureSpec has for size; its top two
            // bits hold the mode.
            super.onMeasure(widthMeasureSpec,MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        }else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    public MyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
