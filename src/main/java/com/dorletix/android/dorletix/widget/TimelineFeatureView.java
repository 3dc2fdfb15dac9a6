/*
 * Abstract LinearLayout for timeline feature views. Subclasses receive click listeners and
 * timeline cells through bindData and redraw through refresh. Public fields hold a current index,
 * the items and the listeners for their use. getTabViewId maps a tab index to one of three view
 * ids.
 */
package com.dorletix.android.dorletix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TimelineCell;

import java.util.List;

public abstract class TimelineFeatureView extends LinearLayout {

    public  int currentIndex;

    public List<TimelineCell> items;

    public List<OnClickListener> clickListeners;


    public TimelineFeatureView(Context context) {
        super(context);
    }

    public abstract void bindData(List<OnClickListener> clickListeners, List<TimelineCell> timelineData);

    public TimelineFeatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineFeatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void refresh();

    /**
     * Indexes 0, 1 and 2 map to tvOne, tvTwo and tvThree. Any other index, including negatives or
     * 3, falls back to tvOne, so the result looks the same as for index 0.
     */
    protected int getTabViewId(int index) {
        int viewId = R.id.tvOne;
        switch (index) {
            case 0: {
                viewId = R.id.tvOne;
                break;
            }
            case 1: {
                viewId = R.id.tvTwo;
                break;
            }
            case 2: {
                viewId = R.id.tvThree;
                break;
            }
        }
        return viewId;
    }


}
