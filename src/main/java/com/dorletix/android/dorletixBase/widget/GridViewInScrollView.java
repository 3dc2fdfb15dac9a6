/*
 * Lets a GridView measure its full content height instead of the height its parent offers, so all
 * rows show when it sits inside a scrolling parent. While mHaveScrollbar keeps its default of
 * true, it measures like a plain GridView.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class GridViewInScrollView  extends GridView {
    private boolean mHaveScrollbar = true;

    public GridViewInScrollView(Context context) {
        super(context);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置不滚动  然后　在ScrollView中使用它　可以实现完全显示
     */
    public void setHaveScrollbar(boolean haveScrollbar) {
        // Takes effect on the next measure pass, since no layout request is made here.
        this.mHaveScrollbar = haveScrollbar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mHaveScrollbar) {
            // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can hold, because the top
            // two bits carry the mode. With AT_MOST the grid reports the height of all its rows.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
