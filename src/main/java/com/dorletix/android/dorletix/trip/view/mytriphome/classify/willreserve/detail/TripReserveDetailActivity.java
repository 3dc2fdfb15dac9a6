/*
 * Configures the shared detail screen with the reserve layout and list. It passes finished as
 * false, so a progress header is built above the service grid and bound to the trip.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail;

import android.content.Context;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.TripDetailListActivity;

/**
 * 预定中行程的详情：行程头部（去时间轴、联系顾问）、进度、服务入口，下面是行程助手的通知。
 */
public class TripReserveDetailActivity extends TripDetailListActivity {

    /**
     * The no-argument constructor is the one the system uses to create the activity.
     */
    public TripReserveDetailActivity() {
        super(R.layout.activity_trip_reserve_detail, R.id.lvReserveDetail, false);
    }

    /**
     * Fixes the target class, so callers only supply the trip and the messages.
     */
    public static void start(Context context, TripFlowListItemInfo tripInfo, TripRoute.AssistMessage assistMessage) {
        start(context, TripReserveDetailActivity.class, tripInfo, assistMessage);
    }
}
