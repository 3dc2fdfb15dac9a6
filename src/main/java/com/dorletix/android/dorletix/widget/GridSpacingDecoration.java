/*
 * Gives every grid item the same gap on its left, right and bottom, so horizontal and vertical
 * spacing match; the column an item sits in does not change its offsets.
 */
package com.dorletix.android.dorletix.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid Item 的分割线
 * 横向竖向间隔一致
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    /**
     * spacing is in pixels and is written straight into the offset rect; spanCount must be
     * non-zero, because it is used as a modulo divisor.
     */
    public GridSpacingDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
        // Both branches set the same left and right values, so first-column and other-column items
        // get equal offsets.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = spacing;
            outRect.right = spacing;
        } else {
            outRect.left = spacing;
            outRect.right = spacing;
        }
    }

}
