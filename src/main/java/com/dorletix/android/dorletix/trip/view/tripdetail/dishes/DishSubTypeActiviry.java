/*
 * Lists the dishes of one sub-type in a two-column pull-to-refresh grid. start passes a trip id
 * and the sub-type bean. initContentView reads them, builds a request model and hands it to
 * IntentDispatcher. Results come back later as DishSubResult events on the EventBus, which
 * useEventBus turns on, and each accepted result replaces the grid's adapter. Pulling down resets
 * the request's page state and loads again. Pulling up sends the same request unchanged. Tapping a
 * cell opens DishDetailActivity for that dish.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.data.DishSubResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.DishSubIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;

import app.analytics.AnalyticsReporter;

import java.util.ArrayList;

public class DishSubTypeActiviry extends ScreenShortBaseActivity implements PullToRefreshBase.OnRefreshListener2 {
    DishSubIntentModel tripRequest;

    /**
     * Delay before the refresh indicator is closed. It does not wait for the load to finish.
     */
    private static final int DELAY_MS = 300;
    PullToRefreshGridView refreshView;
    GridView gridView;

    TextView titleView;
    FrameLayout container;

    public static final String TRIP_ID_KEY = "TAG_TRIP_ID_";
    public static final String SUB_TYPES_BEAN_KEY = "subTypesBean_";
    DishToptypeMode.SubTypesBean subType;

    public static void start(Context context, String tripId,DishToptypeMode.SubTypesBean subTypesBean){
        Intent intent = new Intent(context, DishSubTypeActiviry.class);
        intent.putExtra(TRIP_ID_KEY,tripId);
        intent.putExtra(SUB_TYPES_BEAN_KEY,subTypesBean);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_dish_sub_type);
        refreshView = (PullToRefreshGridView) findView(R.id.grid_refresh);
        refreshView.setOnRefreshListener(this);
        // BOTH turns on pull-down and pull-up, which are routed to the two OnRefreshListener2
        // callbacks below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        titleView = (TextView) findView(R.id.tv_title);
        container = (FrameLayout) findView(R.id.fl_container);
        gridView = refreshView.getRefreshableView();
        gridView.setNumColumns(2);
        gridView.setVerticalSpacing(DisplayUtils.dpToPx(getContext(),10.0F));
        Bundle bundel=getIntent().getExtras();
        subType = bundel.getParcelable(SUB_TYPES_BEAN_KEY);
        // The title is getCname alone when getLname is empty, and otherwise the two joined with a
        // slash. For example, cname "A" and lname "B" give "A/B".
        String title = TextUtils.isEmpty(subType.getLname()) ? subType.getCname(): subType.getCname()+"/"+subType.getLname();
        setTitleText(title);
        if (subType != null) {
            String tripId = getIntent().getStringExtra(TRIP_ID_KEY);
            // The request is kept in a field because both refresh callbacks send it again.
            tripRequest = new DishSubIntentModel(tripId, subType .getSubTypeId());
            IntentDispatcher.load(getContext(), tripRequest);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // The page state is reset before reloading, whereas pull-up sends the request as it
        // stands.
        tripRequest.resetPage();
        IntentDispatcher.load(getContext(),tripRequest);
        // The indicator closes after DELAY_MS whatever the load's outcome. The grid itself is only
        // updated when the result event arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
               DishSubTypeActiviry.this.refreshView.onRefreshComplete();
            }
        },DELAY_MS);
    }
    @Override
    public boolean useEventBus() {
        return true;
    }
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        IntentDispatcher.load(getContext(),tripRequest);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DishSubTypeActiviry.this.refreshView.onRefreshComplete();
            }
        },DELAY_MS);
    }
    /**
     * Under EventBus's naming rule this runs on the main thread. Only statuses 0, 7 and 8 update
     * the grid; any other status is ignored and the previous items stay.
     */
    public void onEventMainThread(DishSubResult event) {
        switch (event.resultStatus) {
            case 0:
            case 7:
            case 8:
                showItems(event.dishSubs);
                break;
        }
    }

     void showItems(final ArrayList<DishSubOfflineMode> items){
        // A new adapter replaces everything in the grid rather than adding to it, so each event's
        // list is exactly what gets shown.
        DishSubOfflineAdapter offlineAdapter = new DishSubOfflineAdapter(getContext(), items);
        gridView.setAdapter(offlineAdapter);
        // Same title rule as in initContentView, but written straight into titleView.
        String title = TextUtils.isEmpty(subType.getLname()) ? subType.getCname(): subType.getCname()+"/"+subType.getLname();
        titleView.setText(title);
         gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
                 AnalyticsReporter.reportEvent(36);
                 // The click index is used directly on items, the same list the adapter was built
                 // from.
                 DishDetailActivity.start(getContext(), items.get(index));
             }
         });
    }

}
