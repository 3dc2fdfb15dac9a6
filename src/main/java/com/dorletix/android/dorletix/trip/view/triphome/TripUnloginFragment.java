/*
 * Page with a title bar holding a phone button and a login button, above a recycler list of trip
 * packs. The list's header holds a sample-trip card and category tabs. onViewCreated and onRetry
 * dispatch an UnloginIntentModel. An UnloginTripResult event either switches the LoadStateView to
 * an error or, on success, runs onTripsLoaded, which inserts a combined first category, builds one
 * tab per category and binds the combined packs. After that, tab changes edit the shared trips
 * list in place and notify the adapter, and newInstance reuses one instance per FragmentManager
 * through a fixed tag.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.compat.ContextCheck;
import com.dorletix.android.dorletix.trip.data.UnloginTripResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.UnloginIntentModel;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import com.dorletix.android.dorletix.trip.view.adapter.UnloginHotLineAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import app.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class TripUnloginFragment extends BaseFragment
        implements LoadStateFragment.RetryCallback,
        View.OnClickListener
{
    /**
     * Tag under which newInstance looks for an existing instance.
     */
    private static final String FRAGMENT_TAG = "TripNologinFragment";
    private XRecyclerView tripListView;
    private UnloginHotLineAdapter tripAdapter;
    private TabLayout tabLayout;
    private LoadStateView loadState;
    private LinearLayoutManager layoutManager;


    //sampleTrip
    private TextView sampleTitle;
    private ImageView sampleImage;
    /**
     * Filled by onTripsLoaded. While it is null, tapping the header card requests the page data
     * again.
     */
    private TripUnloginInfo.SampleTripEntity sampleTrip;
    private TripUnloginInfo unloginInfo;
    /**
     * The list the adapter shows. bindTrips creates it, and the tab listener adds and removes
     * packs from it.
     */
    private List<CommonTripModel> trips;

    public TripUnloginFragment()
    {

    }

    /**
     * 处理时间轴和Tab的Header布局
     */
    private void addHeaderView()
    {
        // The views looked up here belong to the header, which scrolls with the list once it is
        // added below. The tabs fill the width at fixed sizes.
        View headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_trip_unlogin_header_v2, null);
        sampleTitle = (TextView) findView(headerView,R.id.tvTripTitle);
        sampleImage = (ImageView) findView(headerView,R.id.ivHeaderBg);
        tabLayout = (TabLayout) findView(headerView,R.id.tlTrips);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        findView(headerView,R.id.rlToTimeLine).setOnClickListener(new View
                .OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onSampleTripClick();
            }
        });

        tripListView.addHeaderView(headerView);
    }

    /**
     * load页面
     * @param result
     */
    private void onTripsLoaded(UnloginTripResult result)
    {
        if (tabLayout != null) tabLayout.removeAllTabs();
        // tripEntities is the same list as result.unloginInfo.trips. The combined entry inserted
        // below therefore becomes its index 0, and tab i maps to tripEntities.get(i).
        final List< TripUnloginInfo.TripsEntity > tripEntities = result.unloginInfo.trips;
        if (tripEntities != null)
        {
            // The combined entry holds every category's packs in order. Two categories with 3 and
            // 2 packs give a first entry of 5 packs and three tabs.
            TripUnloginInfo.TripsEntity all = new TripUnloginInfo.TripsEntity();
            all.packs = new ArrayList<>();
            int size = tripEntities.size();
            for (int i = 0; i < size; i++)
            {
                all.packs.addAll(tripEntities.get(i).packs);
            }
            // This name becomes the first tab's label.
            all.name = "全部";
            result.unloginInfo.trips.add(0, all);
            // size is read again because the list grew by one.
            size = tripEntities.size();
            for (int i = 0; i < size; i++)
            {
                // These tabs are added before the listener below is set. TabLayout selects the
                // first tab added to an empty layout, so that selection reaches no listener, and
                // bindTrips seeds trips with index 0's packs instead.
                tabLayout.addTab(tabLayout.newTab()
                        .setText(tripEntities.get(i).name));
            }
        }
        // TabLayout reports the old tab as unselected before the new one as selected. Moving from
        // the combined tab to a category therefore first removes every combined pack from trips
        // and then adds that category's packs. trips is read as a field on each call, so the
        // handlers always change the list bound by the latest bindTrips.
        tabLayout.setOnTabSelectedListener(new TabLayout
                .OnTabSelectedListener()
        {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                int selectedTabPosition = tabLayout.getSelectedTabPosition();
                final List< CommonTripModel > packs = tripEntities.get(
                        selectedTabPosition)
                        .packs;
                trips.addAll(packs);
                tripAdapter.notifyDataSetChanged();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
                int selectedTabPosition = tab.getPosition();
                final List< CommonTripModel > packs = tripEntities.get(
                        selectedTabPosition)
                        .packs;
                // removeAll drops every element equal to any of this tab's packs, including ones
                // that another tab's entry also holds.
                trips.removeAll(packs);

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
        unloginInfo = result.unloginInfo;
        sampleTrip = unloginInfo.getSampleTrip();
        // The adapter is created whether or not a sample trip is present, so the tab handlers
        // always have a trips list.
        bindTrips();
        if (sampleTrip!=null)
        {
            if (sampleTrip.getVisible_users() != null && sampleTrip.visible_users.size() > 0)
            {
                // Title and image are set only when the sample trip lists at least one visible
                // user; otherwise the header keeps its layout defaults.
                sampleTitle.setText(sampleTrip.title);
                ImageLoaderProxy.getInstance()
                        .loadUrl(getContext(), sampleTrip.image, sampleImage);
            }
        }

    }

    /**
     * 处理点击 时间轴事件
     */
    private void onSampleTripClick()
    {
        // With a sample trip, the tap opens its timeline. Otherwise, when online, a toast is shown
        // and the page data is requested again; when offline, only a toast is shown.
        AnalysisTracker.track(501);
        if (sampleTrip != null)
        {
            TimeLineIntentModel model = TimeLineIntentModel.getModel(sampleTrip);
            TimelineActivity.startTimelineWithPermission(getActivity(), model);
        }
        else if (NetworkUtils.isNetworkAvailable(getHostContext()))
        {
            ToastUtils.showAppTextToast("正在加载数据，请稍等……");
            openCreateTrip();
        }
        else
        {
            ToastUtils.showAppTextToast("无法连接网络，请稍后重试");
        }
    }

    /**
     * 设置titleBar
     * @param rootView
     */
    private void setupTitleBar(View rootView)
    {
        LinearLayout titleBar = (LinearLayout) rootView.findViewById(R.id.llTitleBar);
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) titleBar.getLayoutParams();
        // Pushes the title bar down by the status bar height. The cast requires the host activity
        // to be a BaseActivity.
        layoutParams.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();
        titleBar.setLayoutParams(layoutParams);
        // Both toolbar buttons are handled by onClick below.
        rootView.findViewById(R.id.toolbar_left)
                .setOnClickListener(this);
        rootView.findViewById(R.id.toolbar_login)
                .setOnClickListener(this);
    }

    //=============对外API=====================

    public static TripUnloginFragment newInstance(FragmentManager fragmentManager, final int
            layout)
    {
        TripUnloginFragment fragment = null;

        // make sure singleton
        synchronized (TripUnloginFragment.class)
        {
            // Inside the class lock, a fragment already registered under FRAGMENT_TAG is reused,
            // and in both branches it is put into the given container with replace.
            // commitAllowingStateLoss only schedules the transaction, so the returned fragment may
            // not be attached yet, and the commit does not throw after the host has saved its
            // state.
            fragment = (TripUnloginFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null)
            {
                fragment = new TripUnloginFragment();
                Bundle args = new Bundle();
                // A new instance gets an empty argument bundle.
                fragment.setArguments(args);
                fragmentManager.beginTransaction()
                        .replace(layout, fragment, FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }
            else
            {
                fragmentManager.beginTransaction()
                        .replace(layout, fragment, FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }
        }
        return fragment;
    }

    private void openCreateTrip()
    {
        IntentDispatcher.loadDelayed(getActivity(), new UnloginIntentModel());
    }

    @Override
    public void onRetry()
    {
        openCreateTrip();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_trip_unlogin;
    }

    @Override
    protected void initView(View rootView)
    {
        setupTitleBar(rootView);
        tripListView = (XRecyclerView) rootView.findViewById(R.id.xRecyclerView);
        // Pull-to-refresh and load-more are both off, so the list changes only through tab events
        // and new results.
        tripListView.setPullRefreshEnabled(false);
        tripListView.setLoadingMoreEnabled(false);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setSmoothScrollbarEnabled(true);
        tripListView.setLayoutManager(layoutManager);
        // addHeaderView adds to tripListView, so it must run after the list is set up.
        addHeaderView();
        initLoadState();
    }

    protected void initLoadState()
    {
        loadState = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R
                .id.flContainer);
    }

    @Override
    public boolean useLoadState()
    {
        return true;
    }

    @Override
    public boolean useEventBus()
    {
        return true;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Each newly created view dispatches a request, and onEvent(UnloginTripResult) handles the
        // outcome.
        openCreateTrip();
    }

    public void bindTrips()
    {

        // Starts a new list from the entry at index 0, which after onTripsLoaded is the combined
        // entry, and binds a new adapter to it. When unloginInfo.trips is null the list stays
        // empty. unloginInfo must already be set.
        trips = new ArrayList<>();
        if (unloginInfo.trips != null)
        {
            trips.addAll(unloginInfo.trips.get(0).packs);
        }
        tripAdapter = new UnloginHotLineAdapter(trips);
        tripListView.setAdapter(tripAdapter);
        tripListView.setRefreshing(true);
    }


    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.toolbar_left:
                // The phone dialog is shown only while ContextCheck accepts the activity.
                if (ContextCheck.isAvailable(getActivity()))
                {
                    AppDialogs.checkCallPhone(getHostContext());
                }
                break;
            case R.id.toolbar_login:
                LoginActivity.start(getContext());
                break;
        }

    }

    public void onEvent(UnloginTripResult event)
    {
        // Under EventBus naming rules this runs on the posting thread. Status 1 shows a network
        // error, 3 shows no network, and 0 or 7 loads the page; other statuses leave the view as
        // it is.
        switch (event.resultStatus)
        {
            case 1:
                loadState.showNetworkError();
                break;
            case 3:
                loadState.showNoNetwork();
                break;

            case 0:
            case 7:
                // The load state is dismissed before the data is bound.
                loadState.dismissAfterMinDuration(tripListView, getHostContext());
                onTripsLoaded(event);
                break;
            default:
                break;
        }
    }
}
