/*
 * Shows one tab of a user's trips as a pull-to-refresh list and, when there are none, a no-data
 * panel with a sample trip. Loads start through IntentDispatcher on retry, pull-down, a change of
 * logged-in user, or a tap on the sample trip before it has loaded. Their results come back as
 * TripRouteResult and UnloginTripResult events handled by the onEvent methods. showRoute rebuilds
 * ReserveTripAdapter over the route's consulting list, and FlowItemHolder events remove items from
 * that same list and from TripDatabase. initView must run first, because it creates the load-state
 * view and the sample-trip widgets that later methods use.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ClearEvent;
import com.dorletix.android.dorletix.event.NameEvent;
import com.dorletix.android.dorletix.event.PickTripEvent;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.trip.data.FlowItemHolder;
import com.dorletix.android.dorletix.trip.data.TripRouteResult;
import com.dorletix.android.dorletix.trip.data.UnloginTripResult;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.MyRouteModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.UnloginIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.image.ImageLoaderProxy;
import app.prefs.UserSession;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TripReserveFragment extends BaseFragment implements LoadStateFragment.RetryCallback, PullToRefreshBase.OnRefreshListener2<ListView>, ReserveTripAdapter.EmptyListener {
    /**
     * Argument key for the tab index. flowIndex chooses the no-data text, whether the adapter flag
     * is set (index 0 or 2) and whether the countdown runs (index 0 only).
     */
    public static final String FLOW_INDEX_KEY = "flow_index";

    private LoadStateView loadStateHelper = null;
    public PullToRefreshListView pullListView;
    FrameLayout flContainer;
    private ReserveTripAdapter tripAdapter;
    /**
     * This is the same list instance handed to the adapter, so removing from it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<TripFlowListItemInfo> consultingList;

    /**
     * User id saved in onPause and compared with the current one in onResume to detect a login
     * change.
     */
    private String lastUserKey = null;

    private int flowIndex;
    private Context context;

    /**
     * 未登录态的样例行程信息
     */
    private TripUnloginInfo.SampleTripEntity sampleTrip;

    //未登录的样例信息展示
    LinearLayout topContainer;
    RelativeLayout sampleTripLayout;
    private TextView titleView;
    private ImageView headerBgView;

    /**
     * Opens the sample trip's timeline if it has already arrived. Otherwise, with a network, it
     * shows a toast and starts a load. The user must tap again after UnloginTripResult sets
     * sampleTrip, because nothing reopens the timeline afterwards.
     */
    private void openTimeline() {

        AnalysisTracker.track(501);
        if (sampleTrip != null) {
            //已有数据
            TimeLineIntentModel model = TimeLineIntentModel.getModel(sampleTrip);
            TimelineActivity.startTimelineWithPermission(this.getActivity(), model);

        } else {
            if (NetworkUtils.isNetworkAvailable(getAttachedActivity())) {
                ToastUtils.showAppTextToast("正在加载数据，请稍等……");
                launchRouteModel();
            } else {
                ToastUtils.showAppTextToast("无法连接网络，请稍后重试");
            }
        }
    }

    public static TripReserveFragment newInstance(int index) {
        TripReserveFragment fragment = new TripReserveFragment();
        Bundle args = new Bundle();
        args.putInt(FLOW_INDEX_KEY, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the fragment being made through newInstance. Without arguments, getArguments()
        // returns null and this line throws.
        flowIndex = getArguments().getInt(FLOW_INDEX_KEY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks that guard loadStateHelper skip their load-state update once it is null.
        loadStateHelper = null;
    }

    private void showLoadState() {
        // The container is made visible first because showRoute hides it while the list has rows.
        flContainer.setVisibility(View.VISIBLE);
        if (loadStateHelper != null) {
            loadStateHelper.showRetryMessage(TripUtils.getNoDataDescription(context, flowIndex), TripUtils.getNoDataIcon());
        }
    }

    /**
     * Dispatches both the route request and the sample-trip request. Their results arrive later as
     * events, not as return values.
     */
    private void launchRouteModel() {
        MyRouteModel model = new MyRouteModel();
        IntentDispatcher.loadDelayed(getContext(), model);
        launchRouteList();
    }

    private void launchRouteList() {
        IntentDispatcher.loadDelayed(getActivity(), new UnloginIntentModel());

    }

    @Override
    public boolean keepsState() {
        return true;
    }

    @Override
    public boolean isSwipeEnabled() {
        return true;
    }

    @Override
    public void onRetry() {
        launchRouteModel();
    }

    /**
     * Pull-down and pull-up both reload everything. initView sets the list to PULL_FROM_START, so
     * only pull-down is offered by the view.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

        launchRouteModel();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        launchRouteModel();
    }

    @Override
    protected void initView(View view) {
        flContainer = (FrameLayout) view.findViewById(R.id.flContainer);

        pullListView = (PullToRefreshListView) view.findViewById(R.id.lvContent);
        pullListView.setOnRefreshListener(this);
        // The load state built just below must exist before any result event arrives, because
        // onEvent, showRoute and updateTopLayout use the views it finds.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //加载loadstate
        initLoadState(false);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_list;
    }

    /**
     * Handles removal of one trip, matched by equals. If the list holds it, the item is removed
     * and the rows are refreshed. The empty state is shown once the list is empty, the stored copy
     * is deleted off the main thread, and user info is refreshed. Items not in this tab's list
     * only trigger a redraw.
     */
    public void onEventMainThread(FlowItemHolder holder) {
        if (consultingList == null || tripAdapter == null) {
            return;
        }
        if (consultingList.contains(holder.flowItem)) {
            if (consultingList.size() >= 1) {
                consultingList.remove(holder.flowItem);
                tripAdapter.notifyDataSetChanged();
                if (consultingList.size() <= 0) {
                    onEmpty();
                }
            }
            // SERIAL_EXECUTOR runs deletions one at a time, in submission order, on a background
            // thread, so database work stays off the main thread.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    TripDatabase tripDatabase = TripDatabase.getInstance(getContext());
                    if (tripDatabase != null) {
                        tripDatabase.deleteFlowItem(holder.flowItem.id);
                    }
                }
            });
            //更新用户信息
            UserInfoRefresher.refreshUserInfo(getContext());
        }
        tripAdapter.notifyDataSetChanged();
    }

    /**
     * Statuses 0 and 7 show the route, 1 and 2 show a network error, and 3 shows the no-network
     * view. Any other status changes nothing. In every case, the refresh indicator is closed 500
     * ms later.
     */
    public void onEvent(TripRouteResult tripRouteResult) {
        switch (tripRouteResult.getResultStatus()) {
            case 0:
                showRoute(tripRouteResult.getRoute());
                break;
            case 1:
            case 2:
                if (loadStateHelper != null) {
                    loadStateHelper.showNetworkError();
                }
                break;
            case 3:
                if (loadStateHelper != null) {
                    loadStateHelper.showNoNetwork();
                }
                break;
            case 7:

                showRoute(tripRouteResult.getRoute());
                break;

        }

        // new Handler() binds to the Looper of the thread delivering this event, and the delayed
        // onRefreshComplete runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pullListView.onRefreshComplete();
            }
        }, 500);
    }

    /**
     * Name changes and clear events only redraw the existing rows; no data is reloaded.
     */
    public void onEventMainThread(NameEvent nameEvent) {
        if (tripAdapter != null) {
            tripAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(ClearEvent clearEvent) {
        if (tripAdapter != null) {
            tripAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        lastUserKey = UserSession.getCurrentUid(getAttachedActivity());
        // Only tab 0 runs the countdown, so only tab 0 stops it here; onStart starts it again.
        if (flowIndex == 0) {
            //断开计时服务
            if(tripAdapter != null){
                tripAdapter.stopCountdown();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 登录用户变化时重新加载数据
        String currentKey = UserSession.getCurrentUid(getActivity());
        // Reloads when the ids differ and at least one is non-blank. Null followed by a logged-in
        // id, an id followed by logging out, or one id followed by another all reload; blank on
        // both sides does not. On the first resume lastUserKey is still null, so a logged-in user
        // triggers a reload. Only the sample-trip request is sent, not the route request.
        if ((!StringUtils.isBlank(lastUserKey) && !lastUserKey.equals(currentKey)) || (!StringUtils.isBlank(currentKey) && !currentKey.equals(lastUserKey))) {
            //登录态变化
            launchRouteList();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (flowIndex == 0) {
            //开始计时服务
            if(tripAdapter != null){
                // The adapter is made in showRoute, so no countdown starts here before the first
                // route arrives.
                tripAdapter.startCountdown();
            }
        }
    }

    /**
     * Ignores a null route. An empty consulting list shows the no-network view; otherwise a new
     * adapter over the new list replaces the old one. The top layout then depends on whether
     * consulting, serving or finished holds any trip, so a route with only serving trips still
     * hides the sample panel.
     */
    public void showRoute(TripRoute route) {
        if (null == route) {
            return;
        }
        List<TripFlowListItemInfo> consulting = route.getConsulting();
        if (consulting == null || consulting.size() == 0) {
            flContainer.setVisibility(View.VISIBLE);
            loadStateHelper.showNoNetwork();
        } else {
            // The list and adapter are swapped while holding the lock on TripFinishFragment.class,
            // which is shared with any other code that locks that class.
            synchronized (TripFinishFragment.class) {
                flContainer.setVisibility(View.GONE);
                consultingList = consulting;
                tripAdapter = new ReserveTripAdapter(pullListView, consultingList, route.getMessage(),
                        flowIndex == 0 || flowIndex == 2);
                tripAdapter.setEmptyListener(this);
                pullListView.setAdapter(tripAdapter);
            }
        }

        // && binds tighter than ||, so each null check stays paired with its own size check.
        if (route.getConsulting() != null && route.getConsulting().size() > 0
                || route.getServing() != null && route.getServing().size() > 0
                || route.getFinished() != null && route.getFinished().size() > 0) {
            //有行程
            updateTopLayout(false);
        } else {
            //无行程
            updateTopLayout(true);
        }

    }

    /**
     * 有行程时列表为主体并隐藏样例行程；无行程时显示样例行程。
     */
    private void updateTopLayout(boolean noTrip) {
        // The cast requires topContainer's parent in the inflated layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topContainer.getLayoutParams();
        // With no trips, the panel gets a fixed 250 dp height and weight 0. With trips, it gets
        // height 0 and weight 1, so it fills whatever space the parent's other children leave.
        if (noTrip) {
            //无行程展示
            sampleTripLayout.setVisibility(View.VISIBLE);
            params.height = DisplayUtils.dpToPx(getContext(), 250);
            params.weight =0f;
            topContainer.setBackgroundResource(R.drawable.bg_conner_white);
        } else{
            //有行程 listview为主体
            sampleTripLayout.setVisibility(View.GONE);
            params.height = 0;
            params.weight =1f;
            topContainer.setBackground(null);
        }
        // The changed params take effect only once they are set back on the view.
        topContainer.setLayoutParams(params);
    }

    //---------------------------------------进度条，重试等显示------------------------------------------------------------

    @Override
    public void onEmpty() {
        showLoadState();
    }

    protected void initLoadState(boolean isCacheShow) {
        // LoadStateFragment is attached into flContainer, and the custom no-data layout built
        // below is handed to it at the end.
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);

        View customView;
        customView = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_trip_no_data_v2, null);

        topContainer = (LinearLayout) findView(customView, R.id.llTopContainer);
        sampleTripLayout = (RelativeLayout) findView(customView, R.id.rlSampleTrip);

        ImageView iv_custom_no_data = (ImageView) findView(customView, R.id.iv_custom_no_data);
        TextView tv_custom_no_data = (TextView) findView(customView, R.id.tv_custom_no_data);
        Button btn_custom_no_data = (Button) findView(customView, R.id.btn_custom_no_data);
        iv_custom_no_data.setImageResource(TripUtils.getNoDataIcon());
        tv_custom_no_data.setText("暂无行程~");
        btn_custom_no_data.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The no-data button only posts PickTripEvent; the subscriber decides what to
                // open.
                EventBus.getDefault().post(new PickTripEvent());
            }
        });
        //取得样例行程控件
        titleView = (TextView) findView(customView, R.id.tvTripTitle);
        headerBgView = (ImageView) findView(customView, R.id.ivHeaderBg);
        findView(customView, R.id.rlToTimeLine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeline();
            }
        });

        loadStateHelper.setCustomView(customView);
    }

    /**
     * Accepts statuses 0 and 7 like the route handler, and expects unloginInfo to be present for
     * them. sampleTrip is stored even when it is not shown, so openTimeline can still use it. The
     * title and the image, with 10 dp corners, are set only when the sample trip has visible
     * users.
     */
    public void onEvent(UnloginTripResult event) {
        int resultStatus = event.resultStatus;
        if (resultStatus == 0 || resultStatus == 7) {
            TripUnloginInfo unloginInfo = event.unloginInfo;
            sampleTrip = unloginInfo.getSampleTrip();

            if(sampleTrip != null && sampleTrip.getVisible_users() != null
                    && sampleTrip.visible_users.size() > 0){
                titleView.setText(sampleTrip.title);
                ImageLoaderProxy.getInstance().loadUrlRadius(getContext(), sampleTrip.image, headerBgView, DisplayUtils.dpToPx(getContext(), 10));
            }
        }
    }

}
