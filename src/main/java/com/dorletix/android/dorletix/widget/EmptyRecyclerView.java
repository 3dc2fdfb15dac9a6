/*
 * Shows either this list or a separate empty view, depending on whether the adapter has items. One
 * observer is moved from the old adapter to the new one in setAdapter. Its callbacks, setAdapter
 * and setEmptyView all lead to updateEmptyState, which sets the visibility of both views. Nothing
 * is toggled until both an empty view and an adapter have been set.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class EmptyRecyclerView extends RecyclerView {
    private static final String TAG = "EmptyRecyclerView";

    private View emptyView;

    /**
     * A single observer instance, registered with at most one adapter at a time. Its onChanged,
     * insert and remove callbacks recompute the empty state.
     */
    final private AdapterDataObserver adapterDataObserver = new AdapterDataObserver() {

        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            Log.i(TAG, "onItemRangeInserted" + itemCount);
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 更新Empty状态
     */
    private void updateEmptyState() {
        // Leaves visibility untouched while either one is missing. For example, calling
        // setEmptyView before setAdapter has no effect until setAdapter calls this again.
        if (null == emptyView || null == getAdapter())
            return;

        boolean showEmptyView = getAdapter().getItemCount() == 0;
        // Exactly one of the two views ends up VISIBLE. With 0 items the empty view shows and this
        // list is GONE; with any items it is the reverse.
        emptyView.setVisibility(showEmptyView ? VISIBLE : GONE);
        setVisibility(showEmptyView ? GONE : VISIBLE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering from the previous adapter first stops its later changes from toggling this
        // view's visibility.
        final Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }

        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }

        // Runs at once so that an adapter that already holds items, or holds none, shows correctly
        // without waiting for a change notification.
        updateEmptyState();
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyState();
    }
}
