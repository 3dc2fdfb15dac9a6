/*
 * Shows the user's finished trips in a pull-to-refresh list, with a custom no-data view that
 * offers a sample trip. initView sets up the list and the load-state area and requests the
 * unlogged trip data; a pull-down or a retry reloads the route and that data through
 * IntentDispatcher. Results arrive as EventBus handler calls. A TripRouteResult fills a fresh
 * adapter or shows an error state, and an UnloginTripResult stores the sample trip used by the
 * timeline shortcut. A FlowItemHolder removes a deleted order from the list and from the trip
 * database.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.NetworkUtils;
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
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import app.image.ImageLoaderProxy;
import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 已完结行程
 */
public class TripFinishFragment extends BaseFragment implements LoadStateFragment.RetryCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    public PullToRefreshListView listView;
    private TripFinishAdapter adapter;
    /**
     * The list last passed to showRoute; the adapter shows its own deep copy of it.
     */
    private List<TripFlowListItemInfo> tripList;

    private Context context;
    private TextView sampleTripTitle;
    private ImageView sampleTripImage;
    /**
     * Sample trip from the last accepted unlogged result; while it is null, the timeline shortcut
     * reloads the data instead of opening anything.
     */
    private TripUnloginInfo.SampleTripEntity sampleTrip;

    private RelativeLayout sampleTripLayout;
    private RelativeLayout toTimelineLayout;

    /**
     * Set to null in onDestroy; the handlers that check it skip load-state updates after that.
     */
    private LoadStateView loadStateHelper = null;
    private String pendingTag = null;
    FrameLayout loadContainer;
    /**
     * Only passed to the no-data description; nothing in this class changes it from 1.
     */
    private int pageNumber = 1;

    private void openTimeline() {
        AnalysisTracker.track(501);
        // With a sample trip, opens its timeline. Without one, it reloads if the network is up
        // (toast "loading, please wait") and otherwise shows a "cannot connect" toast.
        if (sampleTrip != null) {
            TimeLineIntentModel model = TimeLineIntentModel.getModel(sampleTrip);
            TimelineActivity.startTimelineWithPermission(getActivity(), model);
        } else {
            if (NetworkUtils.isNetworkAvailable(getHostContext())) {
                ToastUtils.showAppTextToast("正在加载数据，请稍等……");
                reloadTrips();
            } else {
                ToastUtils.showAppTextToast("无法连接网络，请稍后重试");
            }
        }
    }

    /**
     * The page argument is not read; every call returns a plain new fragment.
     */
    public static TripFinishFragment newInstance(int page) {
        TripFinishFragment finishFragment = new TripFinishFragment();
        return finishFragment;
    }

    public TripFinishFragment() {
    }

    private void showNoDataView() {
        // The container is made visible first so that the retry message shown through the helper
        // can be seen.
        loadContainer.setVisibility(View.VISIBLE);
        if (loadStateHelper != null) {
            loadStateHelper.showRetryMessage(TripUtils.getNoDataDescription(context, pageNumber), TripUtils.getNoDataIcon());
        }
    }

    private void reloadTrips() {
        // Requests the route through MyRouteModel, then the unlogged trip data through
        // openTripList.
        MyRouteModel model = new MyRouteModel();
        IntentDispatcher.load(getContext(), model);
        openTripList();
    }

    private void openTripList() {
        IntentDispatcher.loadDelayed(getActivity(), new UnloginIntentModel());
    }

    private void initAdapter() {
        // Creates a new adapter on each call, so every showRoute replaces the list's adapter and
        // drops the previous rows.
        adapter = new TripFinishAdapter(getContext());
        listView.setAdapter(adapter);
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
    protected int getLayoutId() {
        return R.layout.fragment_trip_list;
    }

    @Override
    public void onRetry() {
        reloadTrips();
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads both requests; onEvent(TripRouteResult) later ends the refresh
        // indicator.
        reloadTrips();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    protected void initView(View mRoot) {
        loadContainer = (FrameLayout) mRoot.findViewById(R.id.flContainer);
        listView = (PullToRefreshListView) mRoot.findViewById(R.id.lvContent);
        listView.setOnRefreshListener(TripFinishFragment.this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Runs before the first data request so that the result handlers find the load-state
        // helper and the no-data views in place.
        initLoadState();
        openTripList();
    }

    public void refreshNoData() {
        showNoDataView();
    }

    protected void initLoadState() {
        // Places the load-state fragment in the flContainer area and keeps it as the helper used
        // by every state change below.
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);

        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // The custom no-data view is built here and its parts are kept in fields, so the unlogged
        // result handler can update the sample card later.
        View customNoDataView = mInflater.inflate(R.layout.view_custom_trip_no_data, null);
        ImageView image = (ImageView) findViewInParent(customNoDataView, R.id.iv_custom_no_data);
        TextView text = (TextView) findViewInParent(customNoDataView, R.id.tv_custom_no_data);
        Button button = (Button) findViewInParent(customNoDataView, R.id.btn_custom_no_data);
        sampleTripLayout = (RelativeLayout) findViewInParent(customNoDataView, R.id.rlSampleTrip);
        toTimelineLayout = (RelativeLayout) findViewInParent(customNoDataView, R.id.rlToTimeLine);
        sampleTripTitle = (TextView) findViewInParent(customNoDataView, R.id.tvSampleTripTitle);
        sampleTripImage = (ImageView) findViewInParent(customNoDataView, R.id.ivSampleTrip);

        // The sample image fills the width returned by ScreenUtils.getScreenWidth with a 4:7
        // aspect; a width of 700 gives a height of 400.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sampleTripImage.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth(getContext()) * 4 / 7;
        layoutParams.width = ScreenUtils.getScreenWidth(getContext());
        sampleTripImage.setLayoutParams(layoutParams);

        ImageLoaderProxy.getInstance().loadResourceFit(getContext(),R.drawable.icon_bg_sample, sampleTripImage);
        image.setImageResource(TripUtils.getNoDataIcon());
        text.setText("暂无服务完成的行程");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button only posts a PickTripEvent; the screen that reacts to it is outside
                // this class.
                EventBus.getDefault().post(new PickTripEvent());
            }
        });

        toTimelineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeline();
            }
        });

        // Hands the finished custom view to the helper, which shows it as its no-data content.
        loadStateHelper.setCustomView(customNoDataView);
    }

    public void showRoute(TripRoute stopedRoute) {
        // A null route changes nothing here; the caller still stops the refresh indicator.
        if (stopedRoute == null) {
            return;
        }
        final List<TripFlowListItemInfo> stopedList = stopedRoute.getFinished();
        // An empty or missing finished list shows the load-state container in its no-network
        // state, not the custom no-data view.
        if (stopedList == null || stopedList.size() == 0) {
            loadContainer.setVisibility(View.VISIBLE);
            loadStateHelper.showNoNetwork();
        } else {
            loadContainer.setVisibility(View.GONE);
            // tripList and the adapter are assigned together here, which the delete handler relies
            // on.
            tripList = stopedList;
            initAdapter();
            long ts = stopedRoute.getCurTimestamp();
            adapter.setItems(stopedList, ts, stopedRoute.getMessage());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity as the context that showNoDataView passes to TripUtils.
        context = activity;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets null-checking handlers skip the load-state view once the fragment is destroyed.
        loadStateHelper = null;
    }

    public void onEvent(UnloginTripResult result) {
        int status = result.resultStatus;
        // Statuses 0 and 7 store the sample trip; 1 and 3 only hide the sample card; any other
        // status leaves everything unchanged.
        switch (status) {
            case 0:
            case 7:
                sampleTripLayout.setVisibility(View.GONE);
                TripUnloginInfo info = result.unloginInfo;
                TripUnloginInfo.SampleTripEntity sampleTrip = info.getSampleTrip();
                this.sampleTrip = sampleTrip;
                // The sample trip is kept even when visible_users is missing or empty; only the
                // title text depends on it, so openTimeline can still open it.
                if (sampleTrip != null && sampleTrip.getVisible_users() != null && this.sampleTrip.visible_users.size() > 0) {
                    sampleTripTitle.setText(this.sampleTrip.title);
                }
                break;
            case 1:
                sampleTripLayout.setVisibility(View.GONE);
                break;
            case 3:
                sampleTripLayout.setVisibility(View.GONE);
                break;
        }
    }

    public void onEventMainThread(ClearEvent event) {
        if (adapter != null) {
            // Redraws the rows so they pick up whatever the clear changed.
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(NameEvent nameEvent) {
        // Redraws the rows so they show the changed names.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除订单的事件监听
     */
    public void onEventMainThread(final FlowItemHolder holder) {
        // Acts only when the deleted item is in tripList. The adapter is non-null here because
        // showRoute assigns tripList and the adapter together.
        if (tripList != null && tripList.contains(holder.flowItem)) {
            if (tripList.size() >= 1) {
                tripList.remove(holder.flowItem);
                adapter.notifyDataSetChanged();
                // Once the last item is removed, the no-data view replaces the list.
                if (tripList.size() <= 0) {
                    refreshNoData();
                }
            }
            // Runs the database delete on AsyncTask's serial executor, off the main thread this
            // handler runs on, in the order the deletes are submitted.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    TripDatabase tripDatabase = TripDatabase.getInstance(getContext());
                    if (tripDatabase != null) {
                        tripDatabase.deleteFlowItem(holder.flowItem.id);
                    }
                }
            });
            UserInfoRefresher.refreshUserInfo(getContext());
        }
        // Redraws even when the item was not found in tripList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEvent(TripRouteResult result) {
        int status = result.getResultStatus();
        // Statuses 0 and 7 both show the route, 1 and 2 show a network error, 3 shows no network,
        // and any other status changes nothing.
        switch (status) {
            case 0:
                TripRoute route = result.getRoute();
                showRoute(route);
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
                TripRoute otherRoute = result.getRoute();
                showRoute(otherRoute);
                break;
        }
        // Ends the pull-to-refresh indicator 500 ms later whatever the status, so a refresh
        // started by pull-down always stops.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                listView.onRefreshComplete();
            }
        }, 500);
    }


}
