/*
 * Lists one tab of the user's trip flows and, when the tab has nothing, shows a custom empty view
 * with a sample trip card. Requests go out through IntentDispatcher: openFlowList for this tab's
 * flows, and openCreateTrip with an UnloginIntentModel. Answers come back as EventBus events.
 * FlowListResult switches the LoadStateView or rebuilds the adapter through applyFlowList,
 * UnloginTripResult fills or hides the sample card, and FlowItemHolder removes a deleted flow.
 * Lifecycle hooks start and stop the adapter's countdown on tab 0, and they refetch when the
 * current user id changed between pause and resume.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.ClearEvent;
import com.dorletix.android.dorletix.event.NameEvent;
import com.dorletix.android.dorletix.event.PickTripEvent;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.trip.data.FlowItemHolder;
import com.dorletix.android.dorletix.trip.data.FlowListResult;
import com.dorletix.android.dorletix.trip.data.UnloginTripResult;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowListIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.UnloginIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.view.adapter.TripFlowListAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.mine.UserInfoRefresher;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import app.prefs.UserSession;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * One tab of the user's own trip flows, picked by flowIndex. Results arrive as FlowListResult
 * events, which are filtered by matching flowType against flowIndex.
 */
public class TripMineListFragment extends BaseFragment implements LoadStateFragment
        .RetryCallback, PullToRefreshBase
        .OnRefreshListener2<ListView>,
        TripFlowListAdapter.OnListEmptyListener{
    /**
     * The frame that hosts the LoadStateView. applyFlowList hides it when a list arrives, and
     * showLoading shows it again.
     */
    FrameLayout container;
    public static final String ARG_FLOW_INDEX = "flow_index";
    public PullToRefreshListView listView;
    /**
     * Rebuilt by setupAdapter on every successful result and null until the first one, which is
     * why the event handlers and lifecycle hooks check it.
     */
    private TripFlowListAdapter flowAdapter;
    /**
     * The same list object the adapter was built with; the FlowItemHolder handler removes items
     * from it in place and then notifies the adapter.
     */
    private List<TripFlowListItemInfo> flows;
    /**
     * Tab index from the arguments. It selects which FlowListResult events apply, the no-data
     * text, and, for 0 and 2, the adapter's boolean flag.
     */
    private int flowIndex;
    private LoadStateView loadState = null;
    /**
     * Uid saved in onPause and compared in onResume to detect a change of user.
     */
    private String lastUserId = null;

    /**
     * The host activity saved in onAttach, used for the tab's no-data text.
     */
    private Context context;
    private TextView sampleTitle;
    private ImageView sampleImage;
    private RelativeLayout sampleLayout;
    /**
     * Set from an UnloginTripResult with status 0 or 7. While it is null, a tap on the sample card
     * requests data instead of opening a timeline.
     */
    private TripUnloginInfo.SampleTripEntity sampleTrip;
    private void applyFlowList(FlowListResult flowResult) {
        List<TripFlowListItemInfo> flowList = flowResult.flowItems;
        // The class lock is shared by every instance of this fragment, so list updates from
        // different tabs never overlap.
        synchronized (TripMineListFragment.class) {
            listView.onRefreshComplete();
            // Hiding the container takes the load-state view off the list.
            container.setVisibility(View.GONE);
            flows = flowList;
            setupAdapter();
        }
    }

    /**
     * With a sample trip loaded, the tap opens its timeline. Otherwise, when online, a toast is
     * shown and this tab's flow list is requested again; when offline, only a toast is shown.
     */
    private void onSampleTripClick() {
        AnalysisTracker.track(501);
        if (sampleTrip != null) {
            TimeLineIntentModel model = TimeLineIntentModel.getModel(sampleTrip);
            TimelineActivity.startTimelineWithPermission(getActivity(), model);
        } else if (NetworkUtils.isNetworkAvailable(getHostContext())) {
            ToastUtils.showAppTextToast("正在加载数据，请稍等……");
            openFlowList();
        } else {
            ToastUtils.showAppTextToast("无法连接网络，请稍后重试");
        }
    }

    /**
     * onCreate reads ARG_FLOW_INDEX back from these arguments.
     */
    public static TripMineListFragment newInstance(int flowIndex) {
        TripMineListFragment instance = new TripMineListFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_FLOW_INDEX, flowIndex);
        instance.setArguments(b);
        return instance;
    }

    @Override
    public boolean useLoadState() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Shows the container with this tab's no-data message. The null check covers calls made after
     * onDestroy has cleared loadState.
     */
    private void showLoading() {
        container.setVisibility(View.VISIBLE);
        if (null != loadState) loadState.showRetryMessage(TripUtils.getNoDataDescription(context, flowIndex), TripUtils
                .getNoDataIcon());
    }

    private void openFlowList() {
        FlowListIntentModel intent = new FlowListIntentModel();
        // flowType carries the tab index so that the matching result is taken up by this tab only.
        intent.flowType = flowIndex;
        IntentDispatcher.loadDelayed(getHostContext(), intent);
    }

    private void openCreateTrip() {
        IntentDispatcher.loadDelayed(getActivity(), new UnloginIntentModel());
    }

    private void setupAdapter() {
        // The third argument is true only for tabs 0 and 2.
        flowAdapter = new TripFlowListAdapter(listView, flows, flowIndex == 0 || flowIndex == 2);
        flowAdapter.setOnListEmptyListener(this);
        listView.setAdapter(flowAdapter);
    }

    @Override
    public void onRetry() {
        // Retry and pull-down both refetch this tab's flows and the UnloginIntentModel data, while
        // pull-up refetches only the flow list.
        openFlowList();
        openCreateTrip();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        openFlowList();
        openCreateTrip();
    }

    @Override
    protected void initView(View rootView) {
        container = (FrameLayout) rootView.findViewById(R.id.flContainer);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lvContent);
        listView.setOnRefreshListener(this);
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        setupNoDataView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_list;
    }


    /**
     * Builds the view that LoadStateView shows as its custom view: a no-data icon and this tab's
     * text, a button that posts PickTripEvent on the event bus, and the sample-trip card. The card
     * keeps its layout visibility until an UnloginTripResult arrives.
     */
    protected void setupNoDataView() {

        loadState = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R
                .id.flContainer);
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.view_custom_trip_no_data, null);
        ImageView ivNoData = (ImageView)findView(emptyView,R.id.iv_custom_no_data);
        TextView tvNoData = (TextView)findView(emptyView,R.id.tv_custom_no_data);
        Button btnNoData = (Button)findView(emptyView,R.id.btn_custom_no_data);
        sampleLayout = (RelativeLayout) findView(emptyView,R.id.rlSampleTrip);
        sampleTitle = (TextView) findView(emptyView,R.id.tvSampleTripTitle);
        sampleImage = (ImageView) findView(emptyView,R.id.ivSampleTrip);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sampleImage.getLayoutParams();
        // The sample image spans the screen width at a 75:22 width-to-height ratio. On a
        // 1080-pixel-wide screen the height is 1080 * 22 / 75 = 316 after integer division.
        params.height = ScreenUtils.getScreenWidth(getContext()) * 22 / 75;
        params.width = ScreenUtils.getScreenWidth(getContext());
        sampleImage.setLayoutParams(params);

        ivNoData.setImageResource(TripUtils.getNoDataIcon());
        // context was set in onAttach, which runs before the fragment's view is created.
        tvNoData.setText(TripUtils.getNoDataDescription(context, flowIndex));
        btnNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PickTripEvent());
            }
        });
        sampleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSampleTripClick();
            }
        });

        loadState.setCustomView(emptyView);


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        flowIndex = bundle.getInt(ARG_FLOW_INDEX);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // showLoading checks for this null, but the FlowListResult handler calls loadState
        // directly.
        loadState = null;
    }

    /**
     * Called by the adapter when its list becomes empty, and by the FlowItemHolder handler after
     * it removes the last item.
     */
    @Override
    public void onEmpty() {
        showLoading();
    }

    /**
     * Under EventBus naming rules, onEvent runs on the posting thread, unlike the
     * onEventMainThread handlers. Status 1 or 3 hides the sample card, status 0 or 7 shows it and
     * stores the sample trip, and other statuses change nothing.
     */
    public void onEvent(UnloginTripResult result){
        switch (result.resultStatus){
            case 1:
            case 3:
                sampleLayout.setVisibility(View.GONE);
                break;
            case 0:
            case 7:
                sampleLayout.setVisibility(View.VISIBLE);

                sampleTrip = result.unloginInfo.getSampleTrip();
                // When the trip is null or has no visible users, the title is left unchanged even
                // though the card is now visible.
                if (sampleTrip!=null && sampleTrip.getVisible_users() != null && sampleTrip.visible_users.size() > 0) {
                    String name = sampleTrip.visible_users.get(0).nick;
                    // Each space in the title becomes a newline followed by " --", and "--" is
                    // appended, so "Old Town" becomes "Old\n --Town--". The first visible user's
                    // nick is passed to the format before it.
                    sampleTitle.setText(String.format(ResourceHelper.getString(R.string.trip_sample_text_format), name, sampleTrip.title.replace(" ", "\n --") + "--"));
                }
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(FlowListResult flowResult) {
        // Every tab receives every FlowListResult, and flowType carries the tab index the result
        // belongs to.
        if (flowResult.flowType == flowIndex) {
            // Status 1 or 2 shows a network error, 3 shows no network, 6 or 9 shows the no-data
            // message, and 0 or 7 shows the list. Other statuses are ignored.
            switch (flowResult.getResultStatus()) {
                case 1:
                case 2:
                    loadState.showNetworkError();
                    break;
                case 3:
                    loadState.showNoNetwork();
                    break;
                case 6:
                case 9:
                    showLoading();
                    break;
                case 0:
                case 7:

                    // The load state is dismissed first, and applyFlowList then hides its
                    // container and binds the new list.
                    loadState.dismissAfterMinDuration(listView, getHostContext());
                    applyFlowList(flowResult);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved here so onResume can tell whether the user changed while the fragment was paused.
        lastUserId = UserSession.getCurrentUid(getHostContext());
        // Only tab 0 runs the countdown: it is stopped here and started again in onStart.
        if (flowIndex == 0) {
            if (flowAdapter != null)
                flowAdapter.stopCountDown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String uid = UserSession.getCurrentUid(getActivity());
        // True when the saved and current uids differ and at least one of them is non-blank: a
        // login (null to "42"), a logout ("42" to blank) or a switch of user. Two blank ids never
        // trigger a refetch. On the first resume lastUserId is still null, so a logged-in user
        // triggers a refetch then as well.
        if (!StringUtils.isBlank(lastUserId) && !lastUserId.equals(uid) || (!StringUtils.isBlank(uid) && !uid.equals(lastUserId))) {
            openFlowList();
            openCreateTrip();//如果登录状态改变，也要刷新没登录界面的数据
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Does nothing until a list result has created flowAdapter.
        if (this.flowIndex == 0) {
            if (flowAdapter != null)
                flowAdapter.startCountDown();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        openFlowList();
    }

    public void onEventMainThread(ClearEvent clearEvent) {
        // Ignored if the event arrives before any list result has created flowAdapter.
        if (flowAdapter != null) flowAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(NameEvent nameEvent) {
        // Redraws the existing rows without sending a new request.
        if (flowAdapter != null) flowAdapter.notifyDataSetChanged();
    }

    /**
     * Every tab receives the holder, but only a tab whose list contains the item acts on it.
     * contains and remove rely on the item's equals.
     */
    public void onEventMainThread(final FlowItemHolder holder) {
        if (flows == null || flowAdapter == null) return;
        // 是否包含对象，如果有就删除
        if (flows.contains(holder.flowItem)) {
            if (flows.size() >= 1) {
                // 删除对象
                flows.remove(holder.flowItem);
                flowAdapter.notifyDataSetChanged();

                // 删除对象后，如果数目为0，就显示空白页
                if (flows.size() <= 0) {
                   onEmpty();
                }
            }

            // 删除对应数据库的对象
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    // This lookup runs on the executor thread rather than the main thread.
                    // SERIAL_EXECUTOR runs its tasks one at a time in the order they were
                    // submitted.
                    TripDatabase db = TripDatabase.getInstance(getContext());
                    if (db != null) {
                        db.deleteFlowItem(holder.flowItem.id);
                    }
                }
            });

            // 删除后刷新用户信息
            UserInfoRefresher.refreshUserInfo(getContext());
        }
        // Runs even when this tab did not contain the item.
        flowAdapter.notifyDataSetChanged();

    }
}
