/*
 * Hosts a map child fragment and a sliding-up panel whose content switches between four child
 * fragments (launch, choice, POA list, POA detail), each added under a fixed tag. Trip data comes
 * from TimelineActivity's static trip detail. When an ItemCodeHolder with code 1 arrives,
 * ensureChildFragments sets the child fields and then showDay draws the current day. Day 0 shows
 * the launch page. Any other day builds one MapTimeLinePoaUnit per POA into poaUnits, keyed by
 * pid. EventBus events drive the rest: tab clicks change the day, CountEvent opens a POA's detail,
 * and a launch event opens the choice page. Back or close steps from choice to launch and from
 * detail to the list.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.CountEvent;
import com.dorletix.android.dorletix.event.LatLngPositionEvent;
import com.dorletix.android.dorletix.event.MapTimeLineLaunchEvent;
import com.dorletix.android.dorletix.event.PanelStateEvent;
import com.dorletix.android.dorletix.event.TabLayoutClickEvent;
import com.dorletix.android.dorletix.map.MapFragmentFactory;
import com.dorletix.android.dorletix.trip.data.ItemCodeHolder;
import com.dorletix.android.dorletix.poamap.helper.TripConstants;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.mapline.choice.MapChoiceFragment;
import com.dorletix.android.dorletix.trip.view.mapline.launch.MapLaunchFragment;
import com.dorletix.android.dorletix.trip.view.mapline.map.MapLineMapBaseFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaTrafficFragmentV2;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * onRetry from the load-state fragment asks IntentDispatcher to reload with the same intent model.
 */
public class MapTimeLineFragment extends BaseFragment implements LoadStateFragment.RetryCallback {

    /**
     * Key under which intentModel is written in onSaveInstanceState and read back in onCreate.
     */
    public static final String KEY_TIME_LINE_MODEL = "SP_TIME_LINE_DETAIL_MODEL";
    private View rootView;
    /**
     * Reused from the child manager by tag "mMapFragment" if present; otherwise built by
     * MapFragmentFactory with a flag that is true only when trafficRegion equals
     * TRAFFIC_IS_CHINA_KEY.
     */
    private MapLineMapBaseFragment mapFragment;
    /**
     * These three and poaListFragment are null until ensureChildFragments runs; newly built ones
     * are added to the container only when switchPanelFragment first shows them.
     */
    MapTimeLineDetailFragment detailFragment;
    MapChoiceFragment choiceFragment;
    MapLaunchFragment launchFragment;
    private FrameLayout detailContainer;
    /**
     * Static so child fragments can read the panel state; it holds the panel from whichever view
     * was created last, and is cleared when that view goes away.
     */
    public static SlidingUpPanelLayout slidingPanel;
    //收起按钮
    private View closeButton;

    /**
     * Keyed by POA pid, holding every POA of each loaded day, traffic included; entries are never
     * removed, so units from earlier days stay, and a repeated pid replaces its unit.
     */
    private Map<Integer, MapTimeLinePoaUnit> poaUnits = new LinkedHashMap<>();
    /**
     * Per-day cache of the POAs shown in the list; each list is reused and cleared on every reload
     * of its day.
     */
    private Map<Integer, List<TripDetail.PoaData>> poaDataByDay = new LinkedHashMap<>();

    /**
     * Panel anchors at half height, and the map's bottom padding is the detail container height
     * times this ratio, for example 1200 px gives 600.
     */
    private static final float ANCHOR_RATIO = 0.5f;

    //当前panel中显示的fragment的TAG
    private String showFragmentTag = null;

    private MapTimeLinePoaListFragment poaListFragment;
    /**
     * Created only on a fresh start with arguments; after state restore it stays null, so
     * ItemCodeHolder events are ignored.
     */
    private LoadStateView loadStateHelper;
    private TimeLineIntentModel intentModel;
    /**
     * 是否demo方案
     */
    private boolean isDemoTrip;
    private static final String KEY_DAY_INDEX = "Bundle_dayIndex";

    private static final String KEY_SHOW_FRAGMENT_TAG = "Bundle_showFragmentTag";

    /**
     * 用于区分  国内外的方案
     */
    public static final String TRAFFIC_IS_CHINA_KEY = "TRIP_POA_TRAFFIC_IS_CHINA";
    //当前所属方案，国内/国外
    private String trafficRegion;

    /**
     * 在panel中显示特定的fragment
     *
     * @param fragment        要显示的fragment
     * @param fragmentTag     fragment的tag
     */
    private void switchPanelFragment(final MapLineBaseFragment fragment, final String fragmentTag) {
        //先隐藏panel，切换完成后再重新设置
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        // The "hidden" tag tells the ANCHORED branch of the slide listener that this anchor comes
        // from a switch, so map padding is left alone; the HIDDEN branch re-anchors the panel 200
        // ms later.
        slidingPanel.setTag("hidden");
        //控制收起按钮
        if( fragment instanceof MapLaunchFragment){//起点页面不需要收起按钮

            // Close button visibility follows the target type: gone for launch, shown after 500 ms
            // for choice, shown at once for detail, gone for any other.
            closeButton.setVisibility(View.GONE);
        }else if(fragment instanceof MapChoiceFragment){
            //延迟显示收起按钮
            slidingPanel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            },500);
        }else if(fragment instanceof MapTimeLineDetailFragment){
            closeButton.setVisibility(View.VISIBLE);
        }else{
            closeButton.setVisibility(View.GONE);
        }
        // No transaction is made when the tag is null or equals the current one; the panel is
        // still hidden and re-anchored, and the scrollable view is still reset below.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (fragmentTag != null && !fragmentTag.equals(showFragmentTag)) {
            if (!TextUtils.isEmpty(showFragmentTag)) {
                // The previous fragment is found by its tag, so hide works even after restore,
                // when only the tag survives.
                MapLineBaseFragment toHide = (MapLineBaseFragment) fm.findFragmentByTag(showFragmentTag);
                if (toHide != null) {
                    ft.hide(toHide);
                }
            }
            // Updated before commit, so handlePanelBack and onSaveInstanceState see the new page.
            showFragmentTag = fragmentTag;
            if (fragment.isAdded()) {
                ft.show(fragment).commit();
            } else {
                // Added under its tag so later findFragmentByTag calls in handlePanelBack,
                // onViewCreated and ensureChildFragments find it.
                ft.add(R.id.llDetailContainer, fragment, showFragmentTag).commit();
            }
        }
        // Delayed 500 ms so the committed fragment has its view; the null check covers the static
        // panel being cleared in onDestroyView meanwhile.
        slidingPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                //处理滑动事件
                if (slidingPanel != null && fragment != null) {
                    slidingPanel.setScrollableView(fragment.getScrollableView());
                }
            }
        }, 500);

    }

    /**
     * Day index of the trip's doas list; 0 means the launch page. Saved and restored with the
     * instance state.
     */
    private int dayIndex = 0;
    /**
     * tab点击时若当前不可见，则在可见时再刷新显示的天
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before trip data exists, nothing is drawn and a pending refresh stays pending.
        if (TimelineActivity.getTripDetail() == null) {
            return;
        }
        // Draws the day chosen by a tab click that arrived while this fragment was not visible.
        if (getUserVisibleHint() && pendingDayRefresh) {//tab点击了选定了viewpager的场景
            showDay(dayIndex);
            pendingDayRefresh = false;
        }
    }

    /**
     * Set by onEventMainThread(TabLayoutClickEvent) when not visible; reset in onCreate.
     */
    private boolean pendingDayRefresh = false;

    /**
     *
     * @param position 要显示详情的poa的pid
     */
    private void showPoaDetail(final int position) {

        // position is a pid key of poaUnits, so that day must already have been loaded by
        // loadDayPoas.
        final MapTimeLinePoaUnit poaUnit = poaUnits.get(position);
        final PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.title = poaUnit.getPoaData().title;
        model.poaUnit = poaUnit;
        model.isTrafficOfPrePoa = poaUnit.isLastTraffic;
        // The detail page is shown first; its data is handed over 200 ms later in the runnable
        // below.
        switchPanelFragment(detailFragment, "timeLineDetailFragment");
        slidingPanel.postDelayed(new Runnable() {
            @Override
            public void run() {
                MapTimeLinePoaUnit tr = null;
                // previous_traffic_poa is a comma-separated pid list, for example "12,15". The
                // first unit found is the base; each later one adds its first model's duration and
                // appends that model. The base unit is changed in place; a model it already holds
                // is not added again.
                TripDetail.NextToPoas pois = poaUnit.getPoaData().next_to_poas;
                if (null != pois) {
                    String trPoiStr = pois.previous_traffic_poa;
                    if (trPoiStr != null && !TextUtils.isEmpty(trPoiStr)) {
                        String[] trArr = trPoiStr.split(",");
                        for (String stringId : trArr) {
                            // A non-numeric id or a pid with no unit throws and is skipped; while
                            // tr is still null, a missing pid leaves it null, so the next id
                            // becomes the base.
                            try {
                                if (tr == null) {
                                    tr = poaUnits.get(Integer.valueOf(stringId));
                                } else {
                                    TimelinePoaModel trPoa = poaUnits.get(Integer.valueOf(stringId)).poalist.get(0);
                                    if (!tr.poalist.contains(trPoa)) {
                                        tr.duration += trPoa.duration;
                                        tr.poalist.add(trPoa);
                                    }
                                }
                            } catch (Exception e) {

                            }
                        }
                    }

                }
                // tr is null when the POA has no next_to_poas or no previous traffic ids.
                detailFragment.setIntentData(model, tr);
            }
        }, 200);
    }

    /**
     * 需要显示的数据列表
     */
    private List<TripDetail.PoaData> dayPoaList = new ArrayList<>();

    /**
     * day indexes doas directly, so day 2 reads doas.get(2); poaUnits gets a unit for every POA,
     * while the day's list keeps only non-traffic, non-drive-place ones.
     */
    private void loadDayPoas(int day) {
        TripDetail.DoaData doaData = TimelineActivity.getTripDetail().doas.get(day);
        ArrayList<TripDetail.PoaData> poaDatas = doaData.poas;
        // Without POAs the day's cached list is left as it was.
        if (poaDatas == null) {
            return;
        }

        List<TripDetail.PoaData> poaDataList = poaDataByDay.get(day);
        int count = poaDatas.size();
        if (poaDataList == null) {
            poaDataList = new ArrayList<>();
            poaDataByDay.put(day, poaDataList);
        }

        poaDataList.clear();
        String tid = TimelineActivity.getTripDetail().tid;
        // In offline mode each cover URL is resolved in place on the shared PoaData, so the change
        // persists in TimelineActivity's data.
        boolean isOffline = OfflineModeHelper.getInstance().isTripOfflineMode(tid);
        for (int i = 0; i < count; i++) {
            TripDetail.PoaData poaData = poaDatas.get(i);
            MapTimeLinePoaUnit unit = new MapTimeLinePoaUnit(getHostContext(), tid, poaData, isDemoTrip);
            if (10 == poaData.sub_type) {//如果有展示坐标的数据，就设置为true
                unit.isShowCoord = true;
            }
            if (isOffline) {
                poaData.mUrlCover = OfflineModeHelper.getInstance().resolveUrl(tid, poaData.mUrlCover);
            }
            unit.mTid = TimelineActivity.getTripDetail().tid;
            // poaNo is the index within the day counting traffic entries too; duration comes from
            // mTrafficDur.
            TimelinePoaModel tpm = buildPoaModel(doaData, i, poaData);
            unit.poalist.add(tpm);
            unit.mDoaNo = doaData.mDoaNo;
            unit.duration = poaData.mTrafficDur;
            unit.subType = poaData.sub_type;
            unit.isTraffic = poaData.isTraffic();

            // Example: for [A, traffic T, B], B gets isLastTraffic true and A keeps the default.
            if (i > 0) {
                //index大于0，则有上一个景点，设置isLastTraffic
                TripDetail.PoaData lastPoaData = poaDatas.get(i - 1);

                unit.isLastTraffic = lastPoaData.isTraffic();
            }

            // Traffic units are stored so that showPoaDetail can look up previous_traffic_poa
            // pids; for [A, T, B] the list receives only A and B.
            poaUnits.put(poaData.pid, unit);
            if(poaData.isTraffic()||poaData.isDrivePlace()) continue;
            poaDataList.add(poaData);
        }
    }

    /**
     * 根据doa和poa构建时间线中的poa模型
     */
    private static TimelinePoaModel buildPoaModel(TripDetail.DoaData doa, int i, TripDetail.PoaData poa) {
        // Copies the day number, index, pid, sub type, source POA and traffic duration into a
        // fresh model.
        TimelinePoaModel tpm = new TimelinePoaModel();
        tpm.doaNo = doa.mDoaNo;
        tpm.poaNo = i;
        tpm.pid = poa.pid;
        tpm.type = poa.sub_type;
        tpm.poaData = poa;
        tpm.duration = poa.mTrafficDur;
        return tpm;
    }

    /**
     * 显示指定天的内容
     *
     * @param dayIndex 显示的天index
     */
    public void showDay(int dayIndex) {
        // Day 0 clears the map's POAs and shows the launch page; other days load POAs first,
        // because poaDataByDay.get(dayIndex) is read right after.
        if (dayIndex == 0) {
            mapFragment.setPoaList(null);
            switchPanelFragment(launchFragment, "mapLaunchFragment");
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapFragment.refreshMap();
                }
            }, 200);
        } else {
            loadDayPoas(dayIndex);
            mapFragment.resetMap();
            ArrayList<TripDetail.PoaData> poalist = TimelineActivity.getTripDetail().doas.get(dayIndex).poas;
            // The map gets the day's full POA list, traffic included, while the list fragment gets
            // the filtered copy.
            mapFragment.setPoaList(poalist);
            dayPoaList.clear();
            dayPoaList.addAll(poaDataByDay.get(dayIndex));

            // Data is set before the switch so the list shows the new day; the map refresh waits
            // 200 ms after the panel change.
            poaListFragment.setPoaList(dayPoaList, dayIndex);
            switchPanelFragment(poaListFragment, "mPoaListFragment");
            poaListFragment.notifyDataSetChanged();
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mapFragment.refreshMap();
                }
            }, 200);
        }
    }

    /**
     * Consumes back only while the close button is visible, meaning a choice or detail page is
     * open; returns false before initView.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (closeButton == null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && closeButton.getVisibility() == View.VISIBLE) {//处理返回事件
            handlePanelBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理点击收起后的逻辑
     */
    private void handlePanelBack() {
        // Choice returns to launch and detail returns to the POA list; on any other page, or with
        // no fragment under the current tag, nothing happens.
        MapLineBaseFragment showFragment = (MapLineBaseFragment) getChildFragmentManager().findFragmentByTag(showFragmentTag);
        if (showFragment == null) {
            return;
        }
        if (showFragment instanceof MapChoiceFragment) {
            /**
             * 返回起点页
             */
            mapFragment.clearMarkers();
            switchPanelFragment(launchFragment, "mapLaunchFragment");
        } else if (showFragment instanceof MapTimeLineDetailFragment) {
            /**
             * 上一页是景点列表页
             */
            mapFragment.clearMarkers();
            switchPanelFragment(poaListFragment, "mPoaListFragment");
        }

    }

    public static MapTimeLineFragment newInstance(TimeLineIntentModel intentModel) {
        MapTimeLineFragment fragment = new MapTimeLineFragment();
        Bundle args = new Bundle();
        // Read under the same "timeline" key in onCreate.
        args.putParcelable("timeline", intentModel);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public boolean useEventBus() {
        // Registers the onEvent and onEventMainThread handlers here.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trip_all_map;
    }

    @Override
    public boolean hasLoadState() {
        return true;
    }

    @Override
    protected void initView(View view) {
        // The layout supplies the map and detail containers, the sliding panel, the close views
        // and the progress container.
        rootView = view;
        detailContainer = (FrameLayout) view.findViewById(R.id.llDetailContainer);
        LinearLayout llClose = (LinearLayout) view.findViewById(R.id.ll_close);
        slidingPanel = ((SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout));
        closeButton = view.findViewById(R.id.tv_close);
        // The empty listeners consume taps inside the panel area so they do not fall through.
        detailContainer.setOnClickListener(new View.OnClickListener() {//为了处理详情页，在sliding区域内的其他布局的点击拦截
            @Override
            public void onClick(View v) {

            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {//为了处理详情页，在sliding区域内的其他布局的点击拦截
            @Override
            public void onClick(View v) {

            }
        });

        //设置sliding panel
        slidingPanel.setAnchorPoint(ANCHOR_RATIO);
        // Panel starts anchored at half height.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handlePanelBack();
            }
        });
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {

                    case COLLAPSED:
                        // Collapsed panel leaves the full map visible, so bottom padding is 0.
                        mapFragment.setPaddingBottom(0);
                        break;
                    case ANCHORED:
                        // Padding updates only for user anchors; for example, a 1000 px container
                        // gives 500. The tag is then set to "ok" so the next anchor counts.
                        if (!"hidden".equals((String) slidingPanel.getTag())) {

                            int containerHeight = detailContainer.getHeight();
                            int paddingBottom = (int) (containerHeight * ANCHOR_RATIO);
                            mapFragment.setPaddingBottom(paddingBottom);
                        }
                        slidingPanel.setTag("ok");
                        break;
                    case HIDDEN:
                        // Any hidden state is turned back into anchored after 200 ms, which is how
                        // switchPanelFragment re-shows the panel.
                        slidingPanel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (slidingPanel != null) {
                                    slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
                                }
                            }
                        }, 200);
                        break;
                    default:
                        break;
                }
                //通知panel状态变化
                EventBus.getDefault().post(new PanelStateEvent(newState));
            }
        });

        //初始化地图
        mapFragment = (MapLineMapBaseFragment) getChildFragmentManager().findFragmentByTag("mMapFragment");
        // trafficRegion was set in onCreate from the stored domestic flag.
        if (mapFragment == null) {
            mapFragment = MapFragmentFactory.getMapLineFragment(TRAFFIC_IS_CHINA_KEY.equals(trafficRegion));
        }
        //初始化sliding panel的大小为半屏

        detailContainer.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the height is read after layout rather than as 0.
                int containerHeight = detailContainer.getHeight();
                int paddingBottom = (int) (containerHeight * ANCHOR_RATIO);
                mapFragment.setPaddingBottom(paddingBottom);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads arguments and shows the loading state; otherwise the model, day and
        // visible tag come from the saved bundle.
        if (savedInstanceState == null && getArguments() != null) {
            intentModel = getArguments().getParcelable("timeline");
            loadStateHelper = (LoadStateFragment) LoadStateFragment.showWithBackground(MapTimeLineFragment.this, getChildFragmentManager(), R.id.progressContainer, 0, true);
        } else {
            intentModel = savedInstanceState.getParcelable(KEY_TIME_LINE_MODEL);
            dayIndex = savedInstanceState.getInt(KEY_DAY_INDEX);
            showFragmentTag = savedInstanceState.getString(KEY_SHOW_FRAGMENT_TAG);
        }
        pendingDayRefresh = false;
        if (intentModel != null) {
            // Demo when demoInfo is present or the trip id is recognized by TripUtils.
            isDemoTrip = intentModel.demoInfo != null || TripUtils.isDemoTrip(intentModel.tripId);//判断类型
            // A stored true under tripDomesticKey plus the trip id selects keyIsChina.
            if (PrefsStore.getInstance().getBoolean(TripConstants.tripDomesticKey + intentModel.getTripId())) {
                trafficRegion = TripPoaTrafficFragmentV2.keyIsChina;
            } else {
                trafficRegion = TripPoaTrafficFragmentV2.keyNotChina;
            }
        }
    }


    public void onEvent(CountEvent event) {
        // count is used as a pid key into poaUnits.
        showPoaDetail(event.count);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //解决Activty崩溃后恢复时数据重置为null的情况
        if (savedInstanceState != null) {
            // The static trip detail can be null after recreation, so it is reloaded from the
            // "timeLineData" preference.
            if (TimelineActivity.tripDetail == null) {
                TimelineActivity.tripDetail = PrefsStore.getInstance().getObject("timeLineData", TripDetail.DataClass.class);
            }
            slidingPanel.setVisibility(View.VISIBLE);
            if (TimelineActivity.getTripDetail() == null) {
                return;
            }
            if (TimelineActivity.getTripDetail().doas.size() > 0) {
                // The saved tag already equals showFragmentTag, so the switch adds no transaction
                // and only resets panel, close button and scroll view; loadDayPoas refills
                // poaUnits for CountEvent.
                ensureChildFragments();
                MapLineBaseFragment showFragment = (MapLineBaseFragment) getChildFragmentManager().findFragmentByTag(showFragmentTag);
                loadDayPoas(dayIndex);
                switchPanelFragment(showFragment, showFragmentTag);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Clears the shared static panel only if it belongs to this view, so a newer view's panel
        // is kept.
        if (rootView != null && slidingPanel == rootView.findViewById(R.id.sliding_layout)) {
            slidingPanel = null;
        }
        super.onDestroyView();
    }

    /**
     * 首次数据加载完成后，各个子fragment初始化，获取tag对应的fragment.
     */
    private void ensureChildFragments() {
        //初始化地图
        if (mapFragment.isAdded() && getChildFragmentManager().findFragmentByTag("mMapFragment") != null) {
            // The map is shown if it is already attached under its tag, otherwise added.
            // executePendingTransactions attaches it before showDay uses it.
            getChildFragmentManager().beginTransaction().show(mapFragment).commitAllowingStateLoss();
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.llMapContainer, mapFragment, "mMapFragment").commitAllowingStateLoss();
        }
        getChildFragmentManager().executePendingTransactions();
        // Each panel fragment is reused by tag if it survives in the manager, else newly built.
        poaListFragment = (MapTimeLinePoaListFragment) getChildFragmentManager().findFragmentByTag("mPoaListFragment");
        if (poaListFragment == null) {
            poaListFragment = MapTimeLinePoaListFragment.newInstance();
        }

        detailFragment = (MapTimeLineDetailFragment) getChildFragmentManager().findFragmentByTag("timeLineDetailFragment");
        if (detailFragment == null) {
            detailFragment = MapTimeLineDetailFragment.newInstance();
        }
        launchFragment = (MapLaunchFragment) getChildFragmentManager().findFragmentByTag("mapLaunchFragment");
        if (launchFragment == null) {
            launchFragment = MapLaunchFragment.newInstance();
        }
        choiceFragment = (MapChoiceFragment) getChildFragmentManager().findFragmentByTag("mapChoiceFragment");
        if (choiceFragment == null) {
            choiceFragment = MapChoiceFragment.newInstance();

        }
    }

    public void onEvent(LatLngPositionEvent event) {
        //当tab滑动时，map移动到地点位置
        mapFragment.selectPoint(event.index, event.latLng);
    }

    public void onEventMainThread(TabLayoutClickEvent event) {
        int position = event.getPosition();
        // Only positions below doas.size() - 1 are accepted; with 5 doas, positions 0 to 3 pass.
        // Position 0 is the launch page.
        if (position < TimelineActivity.getTripDetail().doas.size() - 1) {
            dayIndex = position;
            if (getUserVisibleHint()) {
                showDay(dayIndex);
            } else {
                pendingDayRefresh = true;
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (intentModel != null) {
            outState.putParcelable(KEY_TIME_LINE_MODEL, intentModel);
        }
        // The day and tag are always written, while the model is written only when present.
        outState.putInt(KEY_DAY_INDEX, dayIndex);
        outState.putString(KEY_SHOW_FRAGMENT_TAG, showFragmentTag);
    }


    public void onEvent(MapTimeLineLaunchEvent launchEvent) {
        // choiceFragment must already be set by ensureChildFragments.
        choiceFragment.setSelectPosition(launchEvent.getPosition());
        ArrayList<LatLng> latLngs = launchEvent.getLatLngs();
        if (latLngs != null) {
            // Highlights the selected route using the event's points.
            mapFragment.showSelection(0, launchEvent.getPosition(), latLngs.toArray(new LatLng[latLngs.size()]));
        }
        switchPanelFragment(choiceFragment, "mapChoiceFragment");
    }

    public void onEventMainThread(ItemCodeHolder holder) {
        if (loadStateHelper == null) {
            return;
        }
        // Code 2 is a network error and code 3 is no network; both hide the panel. Code 1 is
        // success.
        switch (holder.code) {
            case 2:
                loadStateHelper.showNetworkError();
                slidingPanel.setVisibility(View.GONE);
                break;
            case 1:
                //加载成功
                loadStateHelper.dismissAfterMinDuration(rootView, getHostContext());
                slidingPanel.setVisibility(View.VISIBLE);
                if (TimelineActivity.getTripDetail() == null) {
                    return;
                }
                if (TimelineActivity.getTripDetail().doas.size() > 0) {
                    ensureChildFragments();
                    // Children must exist before showDay uses mapFragment and poaListFragment.
                    showDay(dayIndex);
                }
                break;
            case 3:
                loadStateHelper.showNoNetwork();
                slidingPanel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRetry() {
        IntentDispatcher.loadDelayed(getHostContext(), intentModel);
    }
}
