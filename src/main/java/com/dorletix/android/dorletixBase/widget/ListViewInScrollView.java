/*
 * Works like the grid variant but for ListView: clearing hasScrollBar hands the list an
 * effectively unbounded AT_MOST height, so it reports the height of all its items instead of
 * scrolling within its parent's bounds.
 */
package com.dorletix.android.dorletixBase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewInScrollView extends ListView {
    private boolean hasScrollBar = true;

    public ListViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public ListViewInScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置不滚动  然后　在ScrollView中使用它　可以实现完全显示
     */
    public void setHasScrollBar(boolean hasScrollBar) {
        this.hasScrollBar = hasScrollBar;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (!hasScrollBar) {
            // The shifted value fits the 30 size bits of a MeasureSpec, and the width spec passes
            // through unchanged.
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                    MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
