/*
 * A plain ListView with one extra setter that only accepts the id-based slide-expandable adapter.
 */
package com.dorletix.android.dorletixBase.widget.slideexpandable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list view showing rows through a slide-expandable adapter.
 */
public class SlideExpandableListView extends ListView {
    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Goes straight to ListView.setAdapter. The inherited setAdapter still accepts any adapter, so
     * this method only narrows the type at the call site.
     */
    public void setSlideAdapter(SlideExpandableAdapter adapter) {
        super.setAdapter(adapter);
    }
}
