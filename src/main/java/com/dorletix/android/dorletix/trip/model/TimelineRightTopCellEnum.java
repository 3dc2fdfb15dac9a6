/*
 * Defines three quick-action items for the timeline's top-right menu, each built once with a
 * label, an int id and an icon.
 */
package com.dorletix.android.dorletix.trip.model;

import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionItem;
import com.dorletix.android.dorletix.R;

public enum TimelineRightTopCellEnum {
    /**
     * The int passed to each item (1, 2, 0) is its id and does not follow declaration order.
     */
    TRIP_IMPORTANT_TIPS(new QuickActionItem("重要提示", 1, R.drawable.icon_timeline_top_tips, null)),
    TRIP_SERVICE_PHONE(new QuickActionItem("服务电话", 2, R.drawable.icon_timeline_top_phone, null)),
    TRIP_MSG_CENTER(new QuickActionItem("我的消息", 0, R.drawable.icon_timeline_top_msg, null));


    private QuickActionItem mActionItem;

    TimelineRightTopCellEnum(QuickActionItem actionItem) {
        mActionItem = actionItem;
    }


    public QuickActionItem getmActionItem() {
        return mActionItem;
    }

    /**
     * Replaces the item on a shared enum constant, so the change is seen everywhere that constant
     * is used.
     */
    public void setmActionItem(QuickActionItem mActionItem) {
        this.mActionItem = mActionItem;
    }
}
