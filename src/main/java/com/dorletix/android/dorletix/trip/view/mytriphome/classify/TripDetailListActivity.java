/*
 * Shared screen for both trip detail pages. start packs the trip and assistant messages into the
 * Intent, and onCreate unpacks them, builds the list headers and binds the trip to each one.
 * Subclasses pass their layout, list id and finished flag through the constructor. The finished
 * flag decides whether a progress header exists and is also handed to the service grid. onResume
 * refreshes the unread count in the reserve header.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.card.ProgressHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.card.ReserveDetailHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.card.ServerGridHeader;
import com.dorletix.android.dorletix.trip.view.mytriphome.reserve.adapter.NotifyAdapter;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 行程详情（已完成、预定中）的共同部分：行程头部（去时间轴、联系顾问）、服务入口，下面是行程助手的通知。
 * 已完成的行程服务入口含离线下载提示；预定中的行程在服务入口前显示进度。
 */
public abstract class TripDetailListActivity extends ScreenShortBaseActivity {

    private static final String TRIP_INFO_KEY = "trip_info";
    private static final String ASSIST_MESSAGE_KEY = "assist_message";

    /**
     * Final and set in the constructor, so the layout and list ids are in place before any
     * lifecycle method reads them.
     */
    private final int layoutId;
    private final int listViewId;
    private final boolean finished;
    private ReserveDetailHeader reserveHeader;

    protected TripDetailListActivity(int layoutId, int listViewId, boolean finished) {
        this.layoutId = layoutId;
        this.listViewId = listViewId;
        this.finished = finished;
    }

    protected static void start(Context context, Class<? extends TripDetailListActivity> screen,
                                TripFlowListItemInfo tripInfo, TripRoute.AssistMessage assistMessage) {
        Intent intent = new Intent(context, screen);
        // The casts pick putExtra's Parcelable overload. A non-null argument whose type is not
        // Parcelable would throw here.
        intent.putExtra(TRIP_INFO_KEY, (Parcelable) tripInfo);
        // A null assistMessage is allowed; onCreate then reads null back and shows no messages.
        intent.putExtra(ASSIST_MESSAGE_KEY, (Parcelable) assistMessage);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(layoutId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TripFlowListItemInfo tripInfo = getIntent().getParcelableExtra(TRIP_INFO_KEY);
        TripRoute.AssistMessage assistMessage = getIntent().getParcelableExtra(ASSIST_MESSAGE_KEY);
        // Without a trip there is nothing to show, so the screen closes before any view is
        // touched.
        if (tripInfo == null) {
            finish();
            return;
        }
        setTitleText(tripInfo.getTitleSimple());
        PullToRefreshListView listView = (PullToRefreshListView) findView(listViewId);
        reserveHeader = new ReserveDetailHeader(this, listView);
        // Only the reserve screen, where finished is false, gets a progress header. On the
        // finished screen it stays null and its binding is skipped below.
        ProgressHeader progressHeader = finished ? null : new ProgressHeader(this, listView);
        ServerGridHeader serverHeader = new ServerGridHeader(this, listView, finished);
        NotifyAdapter notifyAdapter = new NotifyAdapter(this);
        listView.getRefreshableView().setAdapter(notifyAdapter);
        reserveHeader.bindData(tripInfo);
        if (progressHeader != null) {
            progressHeader.bindData(tripInfo);
        }
        serverHeader.bindData(tripInfo);
        // Either a null message object or a null list leaves the adapter empty.
        if (assistMessage != null && assistMessage.getMessages() != null) {
            notifyAdapter.setMessages(assistMessage.getMessages());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the unread count each time the screen comes to the front. The null check covers
        // any resume before onCreate has built the header.
        if (reserveHeader != null) {
            reserveHeader.refreshUnread();
        }
    }
}
