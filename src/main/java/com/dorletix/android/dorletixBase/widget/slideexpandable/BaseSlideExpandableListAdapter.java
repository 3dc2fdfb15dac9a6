/*
 * Decorates any ListAdapter: every call goes to the wrapped adapter, and getView adds expand and
 * collapse behaviour to the row it returns. Subclasses say where the toggle and the expandable
 * view are in a row. enableFor sets the expandable view's visibility from a BitSet of open
 * positions. It also puts a click listener on the toggle that flips the bit, shows or hides the
 * view and tells the listener. The state is kept by position, not in the view, so a recycled row
 * always shows the state of the position it now displays.
 */
package com.dorletix.android.dorletixBase.widget.slideexpandable;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.BitSet;

/**
 * Wraps a list adapter so that each row's toggle view opens and closes the row's expandable view.
 * Which rows are open is kept here, so recycled views show the state of the row they now hold.
 */
public abstract class BaseSlideExpandableListAdapter implements WrapperListAdapter {

    /**
     * Told when a row's expandable view is opened or closed; gets the expandable view.
     */
    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, int position);

        void onCollapse(View itemView, int position);
    }

    protected final ListAdapter wrapped;
    /**
     * One bit per list position, set while that position is open. BitSet reads false for positions
     * never touched, so every row starts closed. Bits follow positions, not items, and are not
     * moved when the wrapped data changes.
     */
    private final BitSet openItems = new BitSet();
    /**
     * When false, toggle clicks do nothing, but rows still show their stored state.
     */
    private boolean expandEnabled = true;
    private OnItemExpandCollapseListener expandCollapseListener;

    public BaseSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
        // A wrapped adapter that implements the listener interface gets the events without a
        // separate call. A later setItemExpandCollapseListener replaces it.
        if (wrapped instanceof OnItemExpandCollapseListener) {
            expandCollapseListener = (OnItemExpandCollapseListener) wrapped;
        }
    }

    public abstract View getExpandToggleButton(View parent);

    public abstract View getExpandableView(View parent);

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        expandCollapseListener = listener;
    }

    public void setExpandEnabled(boolean enabled) {
        expandEnabled = enabled;
    }

    public boolean isExpanded(int position) {
        return openItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The wrapped adapter builds or recycles the row first, and enableFor then rebinds it to
        // this position. This is needed on every call, because convertView may still carry another
        // position's visibility and click listener.
        View view = wrapped.getView(position, convertView, parent);
        enableFor(view, position);
        return view;
    }

    private void enableFor(View parent, final int position) {
        final View toggle = getExpandToggleButton(parent);
        final View target = getExpandableView(parent);
        // Rows without an expandable view are left as the wrapped adapter made them. Their toggle,
        // if any, gets no listener.
        if (target == null) {
            return;
        }
        // Set on every bind; otherwise a recycled row would keep the previous row's visibility.
        target.setVisibility(openItems.get(position) ? View.VISIBLE : View.GONE);
        if (toggle == null) {
            return;
        }
        // Replaces any listener the recycled toggle had. The captured target and position make the
        // click act on the row this view was last bound to.
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!expandEnabled) {
                    return;
                }
                // The bit is read when the click happens, not when the row is bound, so repeated
                // clicks alternate: closed, open, closed.
                boolean open = !openItems.get(position);
                openItems.set(position, open);
                target.setVisibility(open ? View.VISIBLE : View.GONE);
                if (expandCollapseListener != null) {
                    if (open) {
                        expandCollapseListener.onExpand(target, position);
                    } else {
                        expandCollapseListener.onCollapse(target, position);
                    }
                }
            }
        });
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }
}
