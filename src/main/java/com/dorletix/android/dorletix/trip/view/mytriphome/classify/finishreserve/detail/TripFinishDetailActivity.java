/*
 * Configures the shared detail screen with the finished layout and list. It passes finished as
 * true, so no progress header is built and the service grid gets the finished flag.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.detail;

import android.content.Context;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.TripDetailListActivity;

/**
 * 已完成行程的详情：行程头部（去时间轴、联系顾问）、服务入口（含离线下载提示），下面是行程助手的通知。
 */
public class TripFinishDetailActivity extends TripDetailListActivity {

    /**
     * The no-argument constructor is the one the system uses to create the activity.
     */
    public TripFinishDetailActivity() {
        super(R.layout.activity_trip_finish_detail, R.id.lvFinishDetail, true);
    }

    /**
     * Fixes the target class, so callers only supply the trip and the messages.
     */
    public static void start(Context context, TripFlowListItemInfo tripInfo, TripRoute.AssistMessage assistMessage) {
        start(context, TripFinishDetailActivity.class, tripInfo, assistMessage);
    }
}
