package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Stand-in for Android-PullToRefresh's PullToRefreshListView (see PullToRefreshBase).
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    private boolean dispatchItemViewEvent = true;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Whether the list and its rows get touches (the default); when false every touch goes to the
     * pull-to-refresh handling only.
     */
    public void setDispatchitemViewEvent(boolean dispatch) {
        dispatchItemViewEvent = dispatch;
    }

    /** The wrapped list. */
    public ListView getInternalListView() {
        return getRefreshableView();
    }

    /** The wrapped list's first visible position. */
    public int getFirstVisiblePosition() {
        return getRefreshableView().getFirstVisiblePosition();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event) || !dispatchItemViewEvent;
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }
}
