package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.card.ProgressHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.card.ReserveDetailHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.card.ServerGridHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.reserve.adapter.NotifyAdapter;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 预定中行程的详情：行程头部（去时间轴、联系顾问）、进度、服务入口，下面是行程助手的通知。
 */
public class TripReserveDetailActivity extends ScreenShortBaseActivity {

    private static final String TRIP_INFO_KEY = "trip_info";
    private static final String ASSIST_MESSAGE_KEY = "assist_message";

    private ReserveDetailHeader reserveHeader;

    public static void start(Context context, TripFlowListItemInfo tripInfo, TripRoute.AssistMessage assistMessage) {
        Intent intent = new Intent(context, TripReserveDetailActivity.class);
        intent.putExtra(TRIP_INFO_KEY, (Parcelable) tripInfo);
        intent.putExtra(ASSIST_MESSAGE_KEY, (Parcelable) assistMessage);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_trip_reserve_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TripFlowListItemInfo tripInfo = getIntent().getParcelableExtra(TRIP_INFO_KEY);
        TripRoute.AssistMessage assistMessage = getIntent().getParcelableExtra(ASSIST_MESSAGE_KEY);
        if (tripInfo == null) {
            finish();
            return;
        }
        setTitleText(tripInfo.getTitleSimple());
        PullToRefreshListView listView = (PullToRefreshListView) findView(R.id.lvReserveDetail);
        reserveHeader = new ReserveDetailHeader(this, listView);
        ProgressHeader progressHeader = new ProgressHeader(this, listView);
        ServerGridHeader serverHeader = new ServerGridHeader(this, listView, false);
        NotifyAdapter notifyAdapter = new NotifyAdapter(this);
        listView.getRefreshableView().setAdapter(notifyAdapter);
        reserveHeader.bindData(tripInfo);
        progressHeader.bindData(tripInfo);
        serverHeader.bindData(tripInfo);
        if (assistMessage != null && assistMessage.getMessages() != null) {
            notifyAdapter.setMessages(assistMessage.getMessages());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reserveHeader != null) {
            reserveHeader.release();
        }
    }
}
