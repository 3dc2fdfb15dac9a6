package com.alibaba.android.vlayout;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * Stand-in for vlayout's VirtualLayoutManager (not served by the registry): a vertical grid whose
 * rows are split per section, as the section's LayoutHelper asks (a GridLayoutHelper of n columns
 * gives each item 1/n of the width, other helpers the full width).
 */
public class VirtualLayoutManager extends GridLayoutManager {
    /** Divisible by every column count from 1 to 6. */
    static final int SPANS = 60;

    private DelegateAdapter delegateAdapter;

    public VirtualLayoutManager(Context context) {
        super(context, SPANS);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (delegateAdapter == null) {
                    return SPANS;
                }
                LayoutHelper helper = delegateAdapter.findLayoutHelper(position);
                int columns = helper == null ? 1 : Math.max(1, helper.getSpanCount());
                return SPANS / columns;
            }
        });
    }

    void setDelegateAdapter(DelegateAdapter delegateAdapter) {
        this.delegateAdapter = delegateAdapter;
    }
}
