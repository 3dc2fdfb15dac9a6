/*
 * Reports to a listener whichever child is currently first in the RecyclerView, together with its
 * adapter position. After each layout it notifies with the first child unconditionally. On scroll
 * it notifies only when that child differs from the one last reported, which the topChild field
 * remembers between calls.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        View topChild = getChildAt(0);
        // Remembered so that later scroll events skip reporting this same child again.
        this.topChild = topChild;
        if (itemScrollChangeListener != null) {
            itemScrollChangeListener.onItemScrollChanged(topChild, getChildPosition(topChild));
        }
    }

    private View topChild;

    @Override
    public void onScrolled(int x, int y) {
        View topChild = getChildAt(0);
        // Skips the call when there are no children or when the first child is the one already
        // reported, so scrolling within one item sends nothing.
        if (itemScrollChangeListener != null && topChild != null && topChild != this.topChild) {
            this.topChild = topChild;
            itemScrollChangeListener.onItemScrollChanged(topChild, getChildPosition(topChild));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    private ItemScrollChangeListener itemScrollChangeListener;

    /**
     * Passing null stops notifications, since both callbacks check for null before calling.
     */
    public void setOnItemScrollChangeListener(ItemScrollChangeListener listener) {
        this.itemScrollChangeListener = listener;
    }

    public interface ItemScrollChangeListener {
        void onItemScrollChanged(View view, int position);
    }
}
