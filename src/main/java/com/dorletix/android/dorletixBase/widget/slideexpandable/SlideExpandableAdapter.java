/*
 * Fills in the base adapter's two lookups with findViewById on each row, using the ids given when
 * the adapter is built.
 */
package com.dorletix.android.dorletixBase.widget.slideexpandable;

import android.view.View;
import android.widget.ListAdapter;

/**
 * Slide-expandable adapter whose toggle and expandable views are found by id in each row.
 */
public class SlideExpandableAdapter extends BaseSlideExpandableListAdapter {
    private final int toggleButtonId;
    private final int expandableViewId;

    public SlideExpandableAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        super(wrapped);
        this.toggleButtonId = toggleButtonId;
        this.expandableViewId = expandableViewId;
    }

    @Override
    public View getExpandToggleButton(View parent) {
        // Returns null when the row has no view with this id. The base adapter then shows the
        // stored state but installs no click listener.
        return parent.findViewById(toggleButtonId);
    }

    @Override
    public View getExpandableView(View parent) {
        // A null result makes the base adapter leave the row untouched.
        return parent.findViewById(expandableViewId);
    }
}
