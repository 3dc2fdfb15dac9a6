/*
 * Shows the detail card for one trip stop inside a sliding map panel: pictures, a guide row, an
 * expandable detail list, an audio player, route data for navigation and an optional arrival
 * check. The host calls setIntentData, which starts loadTripDetail; its success callback hands the
 * CPlanDetail to the handler, which stores the first entry as detailContent and runs renderDetail.
 * renderDetail then fills the header, routes, list and audio player in a fixed order, and
 * detailContent, intentModel and mapModels are the state every later method reads. Panel,
 * navigate, road-card and voice events arrive over EventBus only between onResume and onPause. For
 * location trips a broadcast receiver compares each location fix with the first POI.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.audioPlayer.v2.CancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlaybackListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper2;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.AskCardEvent;
import com.dorletix.android.dorletix.event.LoadMoreEvent;
import com.dorletix.android.dorletix.event.PanelStateEvent;
import com.dorletix.android.dorletix.event.VoicePlayEvent;
import com.dorletix.android.dorletix.network.request.ResultCallback;
import com.dorletix.android.dorletix.poamap.helper.TripConstants;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.PoaSceneryFeatureModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.TripPoaDetailBuilder;
import com.dorletix.android.dorletix.trip.view.adapter.ExpandableSceneryAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.MapActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.SearchRoadCardActivity;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.widget.PicLayoutManager;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.POIInfo;

import app.auth.session.OauthChecker;
import app.map.util.GeoUtils;
import app.prefs.UserSession;
import app.tracking.AnalyticsEvents;
import app.lib.base.helper.tracking.ListViewHelper;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own click, playback, cancel, picture-click and retry listener, so the header views,
 * player and picture adapter all call back into this instance.
 */
public class MapTimeLineDetailFragment extends MapLineBaseFragment implements
        View.OnClickListener,
        PlaybackListener,
        CancelListener,
        PictureAdapter.PictureClickListener,
        LoadStateFragment.RetryCallback {
    public static final String TAG = "TripSceneryPoaFragment";
    public static final String MODEL_KEY = "tag_model";
    public static final String CONTENT_KEY = "tag_content";
    /**
     * Bundle key under which isDomestic is written in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String CHINA_KEY = "tag_china";  // 是否是中国行程
    /**
     * Compared with the metre result of Location.distanceBetween using a strict less-than, so a
     * fix 420 m away counts as arrived and one exactly 500 m away does not.
     */
    public static final float LOCATION_RANGE_METERS = 500;  // 距离第一个POI小于500米视为到达

    private View rootView;
    private TextView alertView;
    private ExpandableListView listView;
    private View headerView;
    private RecyclerView picsRecyclerView;
    private TextView titleView;
    /**
     * Rebuilt by TripPoaDetailBuilder on every setupListView call and cleared in onDestroy.
     */
    private ArrayList<TripPoaDetailModel> tripPoaDetails;
    private View audioPlayerView, detailContainer;
    /**
     * Created only when the detail has voice data and null otherwise, which is why pauseAudio and
     * onCancel test it before use.
     */
    private PlayerWrapper2 audioPlayer;
    private TextView audioTitleView;

    /**
     * Assigned in loadTripDetail and used by the load callbacks to show an error or to dismiss
     * itself.
     */
    private LoadStateView loadStateFragment;
    private LinearLayout translateGuide;
    private LinearLayout playGuide;
    private TextView gopDescription;

    private View translateLine;

    private PoaDetailIntentModel intentModel;
    /**
     * First element of the loaded CPlanDetail list, or the copy restored from saved state; most
     * methods dereference it, so they may run only after a load or restore has set it.
     */
    private CPlanDetail.DetailContent detailContent;
    /**
     * Read from preferences keyed by the trip id in setIntentData, persisted across recreation,
     * and passed on to the guide player activity.
     */
    private boolean isDomestic;// 是否是国内行程

    /**
     * buildRoutes appends one model per call, and openNavigation hands the whole list to
     * MapActivity.
     */
    private ArrayList<MapModel> mapModels = new ArrayList<>();
    private PictureAdapter picsAdapter;
    /**
     * Kept only to be forwarded to MapActivity when navigation opens.
     */
    private MapTimeLinePoaUnit poaUnit;  // 当前Poa的poa单元数据，地图导航用

    private ImageView tipsIcon;

    /**
     * Set from the login check in initViews; it gates the local audio-file lookup in the voice
     * event handler.
     */
    private boolean offlineEnabled;  // 按登录状态简单选择

    /**
     * Non-null only when registerLocationReceiver ran, which is also the condition onDestroy
     * checks before unregistering.
     */
    private LocationReceiver locationReceiver;
    /**
     * Latest panel state from PanelStateEvent; the list scroll listener lets the title shrink only
     * when this is EXPANDED.
     */
    private SlidingUpPanelLayout.PanelState panelState;

    /**
     * Pixel sizes converted in onCreate from 17sp and 20sp; they are compared with getTextSize,
     * which also reports pixels.
     */
    private int collapsedTextSize;
    private int expandedTextSize;

    /**
     * One animator shared by collapseTitle and expandTitle, so its isRunning state keeps the two
     * from starting over each other.
     */
    ValueAnimator titleAnimator = new ValueAnimator();

    //region utils

    private ArrayList<PoaSceneryFeatureModel> buildSceneryFeatures() {
        // 创建Feature列表
        Resources resources = getResources();
        // The two typed arrays are parallel and indexed by feature type, so string i and icon i
        // describe type i. The result order is 4 or 0, then 1, then 2 if present, then 3; a guided
        // stop with merchandise outside demo mode gives 4,1,2,3.
        TypedArray featureStrs = resources.obtainTypedArray(R.array.poa_map_scenery_feature_strs);
        TypedArray featureIcons = resources.obtainTypedArray(R.array.poa_map_scenery_feature_icons);
        ArrayList<PoaSceneryFeatureModel> features = new ArrayList<>();

        // 语音导览
        if (detailContent.getGop()) {
            // The guide entry's newFlag defaults to true and is switched off in onClick the first
            // time the guide player is opened.
            PoaSceneryFeatureModel model = new PoaSceneryFeatureModel();
            model.featureType = 4;
            model.description = featureStrs.getString(4);
            model.featureIcon = featureIcons.getDrawable(4);
            model.newFlag = PrefsStore.getInstance().getBooleanOrDefault("sp_play_guide_new_flag", true);
            features.add(model);
            // Building the list also sets the guide row and its separator, matching what
            // renderDetail does for the same flag.
            playGuide.setVisibility(View.VISIBLE);

            translateLine.setVisibility(View.VISIBLE);
        } else {
            playGuide.setVisibility(View.GONE);
            translateLine.setVisibility(View.GONE);
            // A plain voice entry is offered only when there is no guided tour, so types 4 and 0
            // never appear together.
            if (detailContent.voice.hasVoice()) {
                PoaSceneryFeatureModel model = new PoaSceneryFeatureModel();
                model.featureType = 0;
                model.description = featureStrs.getString(0);
                model.featureIcon = featureIcons.getDrawable(0);
                features.add(model);
            }
        }
        // Type 1 is added for every stop, whatever the content.
        PoaSceneryFeatureModel model = new PoaSceneryFeatureModel();
        model.featureType = 1;
        model.description = featureStrs.getString(1);
        model.featureIcon = featureIcons.getDrawable(1);
        features.add(model);
        // 特产
        Merchandises merchandises = detailContent.merchandises;
        // Merchandise needs a non-null, non-empty object and a non-demo trip; the entry also
        // carries the item total for display.
        if (merchandises != null && merchandises.hasMerchandises() && !intentModel.isDemo()) {
            model = new PoaSceneryFeatureModel();
            model.featureType = 2;
            model.description = featureStrs.getString(2);
            model.featureIcon = featureIcons.getDrawable(2);
            model.merchandisesSize = detailContent.merchandises.total_count;
            features.add(model);
        }
        // Type 3 is always added and is always the last entry.
        model = new PoaSceneryFeatureModel();
        model.featureType = 3;
        model.description = featureStrs.getString(3);
        model.featureIcon = featureIcons.getDrawable(3);
        features.add(model);
        return features;
    }


    private void bindTripInfo() {
        // The tips icon shows only for non-empty alert text, but the text is set either way, so an
        // empty alert leaves the field blank.
        titleView.setText(detailContent.title);
        if (TextUtils.isEmpty(detailContent.alert_info)) {
            tipsIcon.setVisibility(View.GONE);
        } else {
            tipsIcon.setVisibility(View.VISIBLE);
        }
        alertView.setText(detailContent.alert_info);
    }


    /**
     * 创建列表头部视图
     */
    private View createHeaderView() {
        // Inflated with no parent because initViews attaches it as a list header; it assigns the
        // picture adapter and guide views that renderDetail later uses, so it must run first.
        headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.header_map_scenery_poa, null);
        alertView = ViewUtils.findChildView(headerView, R.id.tvAuthor);
        tipsIcon = ViewUtils.findChildView(headerView, R.id.ivTips);
        translateGuide = ((LinearLayout) headerView.findViewById(R.id.llTranslateGuide));
        playGuide = ((LinearLayout) headerView.findViewById(R.id.llPlayGuide));
        gopDescription = ((TextView) headerView.findViewById(R.id.tvGopDescription));

        translateLine = headerView.findViewById(R.id.vTranslateLine);
        translateGuide.setOnClickListener(this);
        playGuide.setOnClickListener(this);

        // The translate row starts hidden here, although its click handling in onClick stays
        // wired.
        translateGuide.setVisibility(View.GONE);

        picsRecyclerView = ViewUtils.findChildView(headerView, R.id.rlvPics);
        // Pictures scroll horizontally in a row inside the list header.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        final PicLayoutManager layout = new PicLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        picsRecyclerView.setLayoutManager(layoutManager);
        // The adapter reports taps through onPictureClick, which opens the photo browser at the
        // tapped index.
        picsAdapter = new PictureAdapter(getContext());
        picsRecyclerView.setAdapter(picsAdapter);
        picsAdapter.setOnPictureClickListener(this);
        // Disables the static sliding panel from MapTimeLineFragment while the strip scrolls, so a
        // sideways swipe is not read as a panel drag; that panel must exist before any scroll
        // happens here.
        picsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // 图片列表滑动时，禁止面板拖动
                        MapTimeLineFragment.slidingPanel.setTouchEnabled(false);
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // 滑动结束，恢复面板拖动
                        MapTimeLineFragment.slidingPanel.setTouchEnabled(true);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        return headerView;
    }


    private void initAudioPlayer() {
        // Without voice data no player is created and only the final hide step runs.
        if (detailContent.voice.hasVoice()) {
            // 设置音频播放component
            if (intentModel != null)
                audioTitleView.setText(intentModel.title);
            else
                audioTitleView.setText("");

            // The player drives the already-inflated audioPlayerView and reports playback and
            // cancel events back to this fragment.
            audioPlayer = new PlayerWrapper2(getBaseActivity(), audioPlayerView, 8889);
            audioPlayer.setPlaybackCallback(this);
            audioPlayer.setCancelListener(this);
            Logger.debug("initPlayer url = %s", detailContent.voice.url);

            // Before playback, a stop whose data forbids voice shows the privilege message and
            // refuses; a stop without data is allowed to play.
            audioPlayer.setReadyCheck(new PlayerWrapper2.ReadyCheck() {
                @Override
                public boolean isReady() {
                    if (intentModel.getPoaData() != null && !intentModel.getPoaData().privileges.canVoice()) {
                        showPrivilegeMessage(intentModel.getPoaData().privileges.info);
                        return false;
                    }
                    return true;
                }
            });

            // 音频播放
            if (!StringUtils.isBlank(detailContent.voice.url)) {
                // Resolves the remote voice URL to an offline copy for this trip, using the same
                // code 4 that the voice event handler passes to the offline helper.
                String localUrl = OfflineModeHelper.getInstance().resolveLocalUrl(intentModel.getTripId(), detailContent.voice.url, 4);
                if (!localUrl.startsWith("http://") && new File(localUrl.replace("file://", "")).exists()) {
                    audioPlayer.play(localUrl, false);
                    audioPlayer.onPosition(0);
                }
                audioPlayer.play(localUrl, false);
            }
        }
        // The player view always starts hidden; VoicePlayEvent toggles it visible later.
        audioPlayerView.setVisibility(View.GONE);
    }

    private void registerLocationReceiver() {
        // Registered on the host activity, so onDestroy unregisters it there too.
        locationReceiver = new LocationReceiver();
        IntentFilter intentFilter = new IntentFilter(LocationService.ACTION_LOCATION);
        getActivity().registerReceiver(locationReceiver, intentFilter);
    }

    private void loadTripDetail() {
        // Hides the content and shows the load-state view with a top margin of one sixth of the
        // screen height, for example 320 px on a 1920 px screen.
        this.detailContainer.setVisibility(View.GONE);
        int offset = DisplayUtils.getScreenHeightPx(getBaseActivity()) / 6;
        this.loadStateFragment = (LoadStateView) LoadStateFragment.showWithTopMargin(this, getChildFragmentManager(), R.id.progressContainer, 0, true, offset);
        // Results come back through this callback stored on the intent model, which the dispatcher
        // call below triggers.
        this.intentModel.tripResponseHandler = new ResultCallback<CPlanDetail>() {
            @Override
            public void onError(int code, CPlanDetail entity, Throwable t) {
                // Code 1 means a request error and code 3 no network; any other error code leaves
                // the load view unchanged.
                if (code == 1) {
                    if (t != null) {
                        Logger2.logErrorWithClass(getClass(), t, t.getMessage());
                    }
                    detailContainer.setVisibility(View.GONE);
                    loadStateFragment.showNetworkError();
                } else if (code == 3) {
                    detailContainer.setVisibility(View.GONE);
                    loadStateFragment.showNoNetwork();
                }
            }

            @Override
            public void onSuccess(int code, CPlanDetail entity) {
                // A null entity dismisses nothing, so the loading view stays visible.
                if (entity != null) {
                    loadStateFragment.dismissAfterMinDuration(rootView, getBaseActivity());
                    // Rendering is posted to the handler, so detailContent is assigned and the
                    // views are touched on the handler's thread rather than inside the callback.
                    handler.obtainMessage(0, entity).sendToTarget();
                }
            }
        };
        IntentDispatcher.loadDelayed(getBaseActivity(), this.intentModel);
    }

    /**
     * The Handler is built without a looper, so it runs on the thread that created the fragment;
     * it reads entry 0 of dataList, and an empty list throws there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CPlanDetail detail = (CPlanDetail) msg.obj;
            detailContent = detail.dataList.get(0);
            renderDetail();
        }
    };

    private void requestLocationPermission() {
        // The subscriber gets true only when both location permissions are granted, and only then
        // starts LocationService; a start failure is logged and not rethrown.
        RxPermissions permissionRequest = new RxPermissions(getActivity());
        permissionRequest.request(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isReady) {
                        if (isReady) {
                            try {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), LocationService.class);
                                getActivity().startService(intent);
                            } catch (Exception e) {
                                Logger.error("tripSceneryPoaFragment startService e = " + e.toString());
                            }
                        }
                    }
                });
    }

    private void renderDetail() {
        // Order matters: pictures and guide row first, then routes, then list and audio, then
        // title info, and only then is the container made visible.
        OfflineModeHelper offlineHelper = OfflineModeHelper.getInstance();

        // 图片轮播图
        ArrayList<String> images = (ArrayList<String>) offlineHelper.resolveLocalUrlList(intentModel.getTripId(), detailContent.bigImages != null ? detailContent.bigImages : detailContent.images, 2);
        picsAdapter.setUrls(images);
        if (detailContent.getGop()) {
            playGuide.setVisibility(View.VISIBLE);
            translateLine.setVisibility(View.VISIBLE);
            // 语音导览时长
            CPlanDetail.GopDefault gop_default = detailContent.gop_default;
            if (gop_default != null) {
                // An empty formatted duration leaves just the title; with a duration D the row
                // reads Title(D).
                String formatDuration = DateUtils.formatDurationString(gop_default.getDuration());
                if (TextUtils.isEmpty(formatDuration)) {
                    gopDescription.setText(detailContent.gop_default.getTitle());
                } else {
                    gopDescription.setText(detailContent.gop_default.getTitle() + "(" + formatDuration + ")");
                }
            }
        } else {
            playGuide.setVisibility(View.GONE);
            translateLine.setVisibility(View.GONE);
        }
        // Routes are built before the list so that mapModels is filled for navigation once the
        // content appears.
        buildRoutes();
        // 详情
        setupContent();
        // 信息
        bindTripInfo();
        detailContainer.setVisibility(View.VISIBLE);
    }

    private void setupListView() {
        // A fresh list on each call, so re-rendering does not stack old rows.
        tripPoaDetails = new ArrayList<>();

        // Clears the nearby lists on the shared detailContent before building, so the builder
        // produces no nearby rows.
        detailContent.nearby = null;
        detailContent.nearby_restaurant = null;
        TripPoaDetailBuilder.populateDetail(1, tripPoaDetails, detailContent, getBaseActivity(), intentModel);
        ExpandableSceneryAdapter adapter = new ExpandableSceneryAdapter(getActivity(), tripPoaDetails, listView);

        if (null == listView) {
            return;
        }
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // While the panel is expanded, the title stays large only when the header is the
                // first visible row with its top at 0; any scroll shrinks it, and a non-expanded
                // panel always shows it large.
                int headerTop = headerView.getTop();

                if (panelState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    if (firstVisibleItem == 0 && headerTop == 0) {
                        expandTitle();
                    } else {
                        collapseTitle();
                    }
                } else {
                    expandTitle();
                }
            }
        });
        ListViewHelper.adjust(listView);
    }

    private void setupContent() {
        // 详情列表
        setupListView();
        // 语音播放
        initAudioPlayer();
    }
    //endregion

    //region public

    public static MapTimeLineDetailFragment newInstance() {
        // Arguments start empty; the stop's data arrives later through setIntentData.
        MapTimeLineDetailFragment f = new MapTimeLineDetailFragment();
        Bundle b = new Bundle();
        f.setArguments(b);
        return f;
    }

    private ArrayList<LatLng> toLatLngs(ArrayList<POIInfo> poiList) {
        // A null or empty input yields an empty list; otherwise POI order is kept.
        ArrayList<LatLng> latLngs = new ArrayList<>();
        if (poiList != null && poiList.size() > 0) {
            for (POIInfo info : poiList) {
                latLngs.add(info.getLatLng());
            }
        }
        return latLngs;
    }

    public void pauseAudio() {
        if (audioPlayer != null)
            audioPlayer.pausePlayback();
    }


    /**
     * A null or empty message shows no dialog.
     */
    public void showPrivilegeMessage(String message) {
        if (!TextUtils.isEmpty(message))
            AppDialogs.showContentDialogFragment(getChildFragmentManager(), message, null);
    }

    //endregion

    //region Entry

    public void setIntentData(
            PoaDetailIntentModel intentModel,
            MapTimeLinePoaUnit poaUnit) {
        // 通过行程id判断是否是国内行程
        isDomestic = PrefsStore.getInstance().getBoolean(TripConstants.tripDomesticKey + TimelineActivity.getTripDetail().tid);
        // 初始化数据
        this.intentModel = intentModel;
        // The unit is only stored here and forwarded to MapActivity when navigation opens.
        this.poaUnit = poaUnit;
        // Loading starts at once and touches detailContainer, so this must be called after
        // initViews has bound the views.
        loadTripDetail();
    }
    //endregion

    //region Function Variables

    public void onEventMainThread(PanelStateEvent event) {
        // Stored for the scroll listener; COLLAPSED and ANCHORED force the large title, while
        // EXPANDED leaves the choice to scrolling.
        this.panelState = event.getPanelState();

        if (event.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED ||
                event.getPanelState() == SlidingUpPanelLayout.PanelState.ANCHORED) {
            expandTitle();
        }
    }

    /**
     * 执行动画改变标题字体大小
     *
     * @param from
     * @param to
     */
    public void animateTitleSize(int from, int to) {
        // Animates pixel values over 100 ms and applies each frame with COMPLEX_UNIT_PX, so the
        // values must already be in pixels.
        titleAnimator.setFloatValues(from, to);
        titleAnimator.setDuration(100);
        titleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float value = (float) valueAnimator.getAnimatedValue();
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, value);
            }
        });

        titleAnimator.start();
    }

    public void collapseTitle() {
        // 如果动画正在执行，不处理
        if (titleAnimator.isRunning())
            return;

        // With a scaled density of 3 the sizes are 51 px and 60 px; a title already at 51 px is
        // left alone, otherwise it animates from 60 to 51.
        float originValue = titleView.getTextSize();
        if (originValue != collapsedTextSize) {
            animateTitleSize(expandedTextSize, collapsedTextSize);
        }
    }

    public void expandTitle() {
        // 如果动画正在执行，不处理
        if (titleAnimator.isRunning())
            return;

        // Mirror of collapseTitle: it animates from the collapsed size up to the expanded size
        // only when the current size differs from the expanded one.
        float originValue = titleView.getTextSize();
        if (originValue != expandedTextSize) {
            animateTitleSize(collapsedTextSize, expandedTextSize);
        }
    }
    //endregion

    //region User Operation

    @Override
    public void onPlayStarted(String audioURL) {

    }

    @Override
    public void onPlayStopped(String audioURL) {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void onPictureClick(int position) {
        // 暂停播放
        pauseAudio();
        // Audio is paused first, then the browser opens on the tapped index over all current
        // picture URLs; demo and own trips are tracked separately.
        PhotoBrowserActivity.startWithTitle(getActivity(), intentModel.title, picsAdapter.getUrls(), position);
        if (intentModel.isDemo()) {
            AnalyticsEvents.trackModelPoaDetailPic(getBaseActivity(), intentModel.title);
        } else {
            AnalyticsEvents.trackMinePoaDetailPic(getBaseActivity(), intentModel.title, UserSession.getUserName(getBaseActivity()));
        }

    }
    //endregion

    //region Interface Implementation
    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_map_timeline_detail;
    }

    @Override
    protected void initViews(android.view.View view) {
        // Login state alone decides whether offline audio files may be used.
        offlineEnabled = OauthChecker.getInstance().checkLogin(getBaseActivity());
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        listView = (ExpandableListView) view.findViewById(R.id.elvScenery);
        audioPlayerView = view.findViewById(R.id.audiaPlayer);
        detailContainer = view.findViewById(R.id.detailContainer);
        audioTitleView = ViewUtils.findChildView(audioPlayerView, R.id.tvTitle);
        // The header is attached here, before setupListView sets the adapter.
        listView.addHeaderView(createHeaderView());
        listView.setGroupIndicator(null);
        // The location receiver and the permission flow run only when an intent model is already
        // present and its trip is a location trip.
        if (intentModel != null && TripUtils.isLocationTrip(intentModel.getTripId())) {
            registerLocationReceiver();
            // The rationale dialog appears only when neither fine nor coarse location is granted;
            // confirming it, or the case where either one is already granted, goes straight to the
            // permission request.
            if (ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PermissionChecker.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getBaseActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PermissionChecker.PERMISSION_GRANTED) {
                PrivacyPermissionDialog.showRationale(
                        getBaseActivity(),
                        "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置，以便为您提供交通导航服务。",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestLocationPermission();
                            }
                        }, null);
            } else {
                requestLocationPermission();
            }
        }
    }

    @Override
    public android.view.View getScrollableView() {
        // The list is what the sliding panel treats as its scrollable child.
        return listView;
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public boolean isStatusBarTranslucent() {
        return false;
    }

    @Override
    public void onClick(android.view.View v) {
        // The translate row opens the translation screen with flag 51 and the stop id when known;
        // the guide row needs stop data and guide rights, clears the new-flag and then opens the
        // player.
        switch (v.getId()) {
            case R.id.llTranslateGuide:
                Intent intent = new Intent(getActivity(), TranlateActivity.class);
                intent.putExtra("translate_flag", 51);
                if (intentModel.getPoaData() != null) {
                    intent.putExtra("poa_id_flag", intentModel.getPoaData().pid);
                }
                startActivity(intent);
                break;
            case R.id.llPlayGuide:
                // 进入语音导览播放界面
                // 是否有权限开启语音导览
                AnalysisTracker.track(45, "eventId", "3");
                if (intentModel.getPoaData() == null) {
                    return;
                }
                if (!intentModel.getPoaData().privileges.canGop()) {
                    showPrivilegeMessage(intentModel.getPoaData().privileges.info);
                    return;
                }
                // 第一次则去除红点提示
                PrefsStore.getInstance().putBoolean2("sp_play_guide_new_flag", false);
                TripPoaPlayingActivity.start(getActivity(), intentModel, isDomestic, intentModel.getPoaData().pid);
                break;
        }
    }
    //endregion

    //region Life Cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the intent model and the domestic flag come back here; detailContent is restored
        // later, in onViewCreated.
        if (savedInstanceState != null) {
            intentModel = savedInstanceState.getParcelable("model");
            isDomestic = savedInstanceState.getBoolean(CHINA_KEY);
        }

        // Sizes are converted once here and used by every title animation.
        this.collapsedTextSize = DisplayUtils.spToPx(getContext(), 17);
        this.expandedTextSize = DisplayUtils.spToPx(getContext(), 20);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
            /* audio layer */
        if (this.audioPlayer != null) {
            // Stops playback before dropping the player so that audio does not continue after the
            // fragment is gone.
            audioPlayer.stop();
            audioPlayer = null;
        }
        if (tripPoaDetails != null) {
            tripPoaDetails.clear();
            tripPoaDetails = null;
        }
        if (listView != null) {
            listView = null;
        }
        if (detailContent != null) {
            detailContent = null;
        }

        if (locationReceiver != null) {
            getActivity().unregisterReceiver(locationReceiver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with the register in onResume, so event handlers run only while the fragment is
        // resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        // Posting the panel's current state right after registering makes onEventMainThread set
        // the title size at once to match the panel.
        EventBus.getDefault().post(new PanelStateEvent(MapTimeLineFragment.slidingPanel.getPanelState()));
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys match those read back in onCreate and onViewCreated.
        outState.putParcelable("content", detailContent);
        outState.putParcelable("model", intentModel);
        outState.putBoolean(CHINA_KEY, isDomestic);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        this.rootView = rootView;
        // A default empty model keeps later intentModel accesses from hitting null before
        // setIntentData runs.
        if (intentModel == null) intentModel = new PoaDetailIntentModel();
        if (savedInstanceState != null) {
            detailContent = savedInstanceState.getParcelable("content");
            // Re-renders from saved content without a network load.
            if (detailContent != null) renderDetail();
        }
    }

    //endregion

    //region Cancel
    @Override
    public void onCancel() {
        // Stops the player and hides it, matching the hidden state that VoicePlayEvent checks for
        // its toggle.
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayerView.setVisibility(View.GONE);
        }
    }

    //endregion

    public void buildRoutes() {
        ArrayList<LatLng> routes = new ArrayList<>();
        // Stays null when there are no routes or when reading the first route's overview polyline
        // throws, because the catch swallows the error.
        String encodePolyline = null;
        try {
            if (detailContent.directions != null
                    && detailContent.directions.routes != null
                    && detailContent.directions.routes.size() > 0) {
                encodePolyline = detailContent.directions.routes.get(0).overview_polyline.points;
            }
        } catch (Exception e) {
        }
        ArrayList<POIInfo> POIs = detailContent.POIs;
        // With no POIs a toast is shown and no map model is added.
        if (POIs == null || POIs.size() == 0) {
            ToastUtils.showTextToast(getActivity(), "暂无路径");
            return;
        }
        // Uses the decoded polyline when there is one; otherwise the route is drawn straight
        // through the POI coordinates.
        if (!TextUtils.isEmpty(encodePolyline)) {
            routes = GeoUtils.decodePolyline(encodePolyline);
        } else {
            routes = toLatLngs(POIs);
        }
        ArrayList<LatLng> poiList = toLatLngs(detailContent.POIs);
        MapModel mapModel = new MapModel();
        // sub_type is a numeric string; a non-numeric value throws NumberFormatException here.
        mapModel.type = Integer.parseInt(detailContent.sub_type);
        mapModel.routeList = routes;
        // Start and end names come from the first and last POI, so a single POI gives the same
        // name to both.
        mapModel.startPoiName = detailContent.POIs.get(0).poi_cname;
        mapModel.endPoiName = detailContent.POIs.get(detailContent.POIs.size() - 1).poi_cname;
        mapModel.poiList = poiList;
        mapModels.add(mapModel);
    }


    public void openNavigation() {
        // Only a null POI list is caught here; the map screen gets all models built so far.
        if (detailContent.POIs == null) {
            ToastUtils.showTextToast(getActivity(), "路径数据为空");
            return;
        }
        MapActivity.start(getBaseActivity(), intentModel.poaUnit, mapModels, detailContent, intentModel.isDemo(), intentModel.isTrafficOfPrePoa, poaUnit);
    }


    public void openSearchRoad(POIInfo poiInfo, boolean isDomestic) {
        SearchRoadCardActivity.startLandscape(getBaseActivity(), poiInfo, isDomestic);
    }


    public void onNavigateClick() {
        // Without a network connection the method stops before pausing audio or tracking anything.
        if (!NetworkUtils.isNetworkAvailable(getBaseActivity())) {
            ToastHelper.showTextToast("无法连接网络，请稍后重试");
            return;
        }

        // 暂停播放
        pauseAudio();

        if (intentModel.isDemo()) {
            AnalyticsEvents.trackModelPoaDetailMap(getBaseActivity(), intentModel.title);
        } else {
            AnalyticsEvents.trackMinePoaDetailMap(getBaseActivity(), detailContent.title, UserSession.getUserName(getBaseActivity()));
        }
        // 跳转地图导航
        if (intentModel.getPoaData() != null && intentModel.getPoaData().privileges.canNavigate()) {
            openNavigation();
        } else if (intentModel.getPoaData() != null && !intentModel.getPoaData().privileges.canNavigate()) {
            showPrivilegeMessage(intentModel.getPoaData().privileges.info);
        }
    }

    /**
     * A load-more event is handled as a navigate request.
     */
    public void onEvent(LoadMoreEvent loadMoreEvent) {
        onNavigateClick();
    }

    public void onEvent(AskCardEvent askCardEvent) {
        // Opens the road card for the first POI and then records the click.
        openSearchRoad(detailContent.POIs.get(0), false);
        AnalyticsEvents.trackPoaRoadcardClick(getActivity());
    }

    public void onEvent(VoicePlayEvent voicePlayEvent) {
        // Forbidden voice shows the privilege message; otherwise each event toggles the player
        // view, playing when it was hidden and stopping when it was shown.
        if (intentModel.getPoaData() != null && !intentModel.getPoaData().privileges.canVoice()) {
            showPrivilegeMessage(intentModel.getPoaData().privileges.info);
        } else {
            if (audioPlayerView.getVisibility() == View.GONE) {
                audioPlayerView.setVisibility(View.VISIBLE);
                String localUrl = detailContent.voice.url;
                // The remote URL is replaced by the local file only when offline use is on, the
                // trip's code-4 data is ready and the file actually exists.
                if (offlineEnabled && OfflineModeHelper.getInstance().isOfflineDataReady(intentModel.getTripId(), 4)) {
                    String lp = OfflineModeHelper.getInstance().buildLocalPath(intentModel.getTripId(), 4, detailContent.voice.url);
                    if (new File(lp).exists())
                        localUrl = lp;
                }
                audioPlayer.playUrl(localUrl);
            } else {
                audioPlayerView.setVisibility(View.GONE);
                audioPlayer.stop();
            }
        }
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Measures the metre distance from the fix to the first POI and records event 302 with
            // the trip id when it is under 500 m; a fix 320 m away is recorded.
            Location location = (Location) intent.getExtras().get(LocationService.EXTRA_LOCATION);
            Logger.debug("location=%s", location);
            float[] results = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), detailContent.POIs.get(0).getLatLng().getLat(), detailContent.POIs.get(0).getLatLng().getLng(), results);
            if (results[0] < LOCATION_RANGE_METERS)
                AnalysisTracker.track(302, "tripId", MapTimeLineDetailFragment.this.intentModel.getTripId());
        }
    }

}
