/*
 * Shows the detail page for one scenic POA inside TripPoaDetailActivityV2. It is built from the
 * CPlanDetail content and PoaDetailIntentModel that newInstance packs into arguments and onCreate
 * reads back, or that come from saved state. initViews builds the list header (cover or picture
 * pager, title, author, feature grid), the footer, the nearby tabs and the scroll handling.
 * onViewCreated then builds the route model, wires the listeners and calls initContent, which
 * binds the header, fills poaDetailList through TripPoaDetailBuilder, starts the nearby search for
 * tab 0 and prepares the voice player. Nearby results, tab choice and route jumps pass through
 * EventBus events, which arrive only between onResume and onPause. These paths share
 * poaDetailList, selectedTabIndex, nearTabPosition and isLoadingNearby.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.audioPlayer.v2.CancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlaybackListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper2;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.NearRefreshEvent;
import com.dorletix.android.dorletix.event.StatusColorEvent;
import com.dorletix.android.dorletix.event.LoadMoreEvent;
import com.dorletix.android.dorletix.event.OffsetEvent;
import com.dorletix.android.dorletix.event.TripPoaDetailEvent;
import com.dorletix.android.dorletix.trip.data.TimeLineUnitHolder;
import com.dorletix.android.dorletix.poamap.helper.FloatGuideHelper;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.MapAppModel;
import com.dorletix.android.dorletix.trip.model.PoaSceneryFeatureModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.trip.view.TripPoaDetailBuilder;
import com.dorletix.android.dorletix.trip.view.adapter.ExpandableSceneryAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.PoaSceneryFeatureAdapter;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlace;
import com.dorletix.android.dorletix.trip.view.mapnear.GooglePlaceApiHandler;
import com.dorletix.android.dorletix.trip.view.tips.TipsDetailActivity;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.ui.sns.poa.PoaShareActivity;
import com.dorletix.android.dorletix.ui.sns.poa.mode.PoaShareData;
import com.dorletix.android.dorletix.ui.translate.translation.TranlateActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.utils.ClipboardUtils;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.model.CPlanDetail;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.model.MapModel;
import com.dorletix.googlemap.model.POIInfo;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.xcds.privacy.PrivacyPermissionDialog;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import app.auth.session.OauthChecker;
import app.analytics.AnalyticsReporter;
import app.net.api.ApiClient;
import app.prefs.UserSession;
import app.tracking.AnalyticsEvents;
import app.lib.core.base.tracking.ListExpander;
import app.image.ImageLoaderProxy;
import app.map.util.GeoUtils;

import de.greenrobot.event.EventBus;

import rx.functions.Action1;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as click listener for the header and title-bar views, and as playback and cancel listener
 * for the PlayerWrapper2 built in initVoicePlayer.
 */
public class TripSceneryPoaFragment extends BaseFragment implements View.OnClickListener, PlaybackListener, CancelListener {
    public static final String TAG = "TripSceneryPoaFragment";
    /**
     * Argument keys written by newInstance and read in onCreate and onViewCreated; TAG_CHINA is
     * also the saved-state key for isChina.
     */
    public static final String TAG_MODEL = "tag_model";
    public static final String TAG_CONTENT = "tag_content";
    public static final String TAG_CHINA = "tag_china";
    /**
     * LocationReceiver compares each location fix with this threshold against the first POI and
     * sends tracking event 302 when the fix is closer.
     */
    public static final float MAX_DISTANCE_METERS = 500.0F;// 500米
    /*布局容器*/
    private RelativeLayout titleLayout;/*标题栏布局*/
    private RelativeLayout headerLayout;/*listview顶部布局*/
    private ExpandableListView listView;/*ExpandableListView listview*/
    private TextView searchRoadButton;/*搜索路线按钮*/
    private TabLayout tabLayout;
    private TextView titleTextView;
    private ImageView backButton;/*标题栏返回按钮*/
    /**
     * Static, so one value is shared by every instance; adjustTitleMargin sets it and
     * getTitleBarHeight returns it, with 0 until then.
     */
    private static int titleBarHeight;/*标题栏布局高度*/

    /**
     * Half of this pixel height is the scroll distance over which the title bar fades to opaque
     * and the route-card icon switches.
     */
    private int screenHeight;/*屏幕高度*/
    /**
     * Holds the firstVisibleItem of the previous onScroll call, not a pixel offset; comparing the
     * two gives the scroll direction.
     */
    private int lastScrollY;/*上次滚动时第一个可见条目的位置*/
    /**
     * The nearby tab that should be shown. Only onEvent(OffsetEvent) changes it, and the nearby
     * callbacks compare their own tab with it to spot stale results.
     */
    private int selectedTabIndex = 0;
    /**
     * Found lazily on the first onScroll that sees a nearby row; -1 means not found yet, and the
     * tab bar is then never shown.
     */
    private int nearTabIndex = -1;/*附近标题所在条目的索引*/
    /**
     * Index of the NEAR_TAB row in poaDetailList, set by loadNearbyPlaces; onDestroy puts it back
     * to -1 so late callbacks return before touching cleared data.
     */
    int nearTabPosition = -1;
    /**
     * Positions of the go and navigate entries in features, set by buildFeatureList and used to
     * anchor the first-run tip images; -1 means the entry was not added.
     */
    private int goIndex = -1;
    private int navigateIndex = -1;/*导航所在位置*/
    /**
     * True while a nearby request is in flight; loadNearbyPlaces uses it as a re-entry guard.
     */
    boolean isLoadingNearby = false;

    /*Header 顶部视图*/
    private View headerView;/*上方布局*/
    private ImageView coverImage;/*封面图片*/
    private TextView authorText;/*作者*/
    private TextView titleText;/*标题*/
    private LinearLayout translateGuideLayout;/*翻译导览布局*/
    private LinearLayout playGuideLayout;/*播放导览布局*/
    private View translateLine;/*分隔线*/
    private TextView gopDescriptionText;/*播放导览标题及时长*/
    /*Header 顶部视图 end*/
    /*Header audioPlayerView 视图*/
    private View audioPlayerView;/*影音控制器*/
    private TextView audioTitleText;/*景点音频名称*/
    /**
     * Stays null when the content has no voice, so every use of it checks for null first.
     */
    private PlayerWrapper2 voicePlayer;/*影音控制*/
    /**
     * Set from the login check in initViews; when true, the voice-guide entry prefers the offline
     * copy of the audio file.
     */
    private boolean isAudioCached;
    /*Header audioPlayerView 视图 end*/

    /*行程数据*/
    private TripPoaDetailActivityV2 activity;
    private CPlanDetail.DetailContent content;/*content数据*/
    private PoaDetailIntentModel intentModel;/*PoaDetailIntentModel model*/
    private boolean isChina;
    private GridViewInScrollView featureGrid;/*gride图标展示*/
    private PoaSceneryFeatureAdapter featureAdapter;/*gride适配器*/
    private ExpandableSceneryAdapter poaAdapter;/*ExpandableListView Adapter*/
    /**
     * Number of times the feature tips were shown, read from and written back to PrefsStore in
     * initViews.
     */
    private int tipsShownCount; /*已提醒次数*/
    /**
     * Backs featureAdapter; a grid position is an index into this list, so the click listener
     * reads the entry type from here.
     */
    private ArrayList<PoaSceneryFeatureModel> features;/*特色列表（翻译、导航）*/
    /**
     * Rows of the expandable list; every row after the NEAR_TAB row is nearby content and is
     * replaced on each nearby load.
     */
    private ArrayList<TripPoaDetailModel> poaDetailList = new ArrayList<>();/*类型列表*/
    private ArrayList<MapModel> mapModels = new ArrayList<>();
    /**
     * Insertion-ordered cache passed to PlaceSearchCallback and read by addNearList to build the
     * nearby rows.
     */
    private Map<String, GooglePlace> googlePlaceMap = new LinkedHashMap<String, GooglePlace>(); /*附近地点缓存*/
    private LocationReceiver locationReceiver;

    @Override
    public boolean isStatusBarTranslucent() {
        // The status bar is not translucent here; the title bar is instead pushed below it in
        // adjustTitleMargin.
        return false;
    }

    /**
     * Receives the header's screen Y from onScroll, which passes minus its own negated offset, so
     * -offset here is the distance scrolled up. With screenHeight 1920 and the header at Y =
     * -1000, 1000 ≥ 960, so the selected icon is used.
     */
    private void updateSearchIcon(int offset) {
        if (-offset < screenHeight / 2) {
            searchRoadButton.setBackgroundResource(R.drawable.icon_ask_card);
        } else {
            searchRoadButton.setBackgroundResource(R.drawable.icon_ask_card_select);
        }
    }

    /**
     * In tour mode only, and only when the page was not opened from a nearby list, is not a demo
     * and is not China, do the nearby lists survive. Otherwise they are cleared, so the builder
     * adds no nearby section and loadNearbyPlaces(0) returns at its empty check.
     */
    private void setupListAdapter() {
        boolean isTour = PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false);
        if (intentModel.isFromNear || !isTour || intentModel.isDemo() || isChina) {
            content.nearby = null;
            content.nearby_restaurant = null;
        }
        /*填充景点详情*/
        TripPoaDetailBuilder.populateDetail(0, poaDetailList, content, getHostContext(), intentModel);
        poaAdapter = new ExpandableSceneryAdapter(getActivity(), poaDetailList, listView);
        listView.setAdapter(poaAdapter);
        // Expands every group, so the rows show without taps.
        ListExpander.expandAll(listView);
        // Loads the first nearby tab right after the list exists, because loadNearbyPlaces needs
        // the NEAR_TAB row and poaAdapter.
        loadNearbyPlaces(0);
    }

    /**
     * 绑定头部数据
     */
    private void bindHeaderData() {
        // content.author is read without a null check, so the content must carry an author.
        titleText.setText(content.title);
        final String authorName = content.author.nick;
        authorText.setText(getString(R.string.cplan_detail_author, authorName));
        coverImage.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(content.cover)) {
            ImageLoaderProxy.getInstance().loadUrlTarget(getContext(), content.cover, coverImage);
        } else {
            coverImage.setClickable(false);
        }
        // When images exist, a picture pager replaces top_container and the single cover is set
        // INVISIBLE, which keeps its layout space for the pager. commitAllowingStateLoss lets the
        // transaction run even after the state was saved.
        if (content.images != null && content.images.size() > 0) {
            if (intentModel != null) {
                // Adds the locally held image URI from the intent model to the image list before
                // the pager gets it.
                PoaDetailIntentModel.insertImg(intentModel.localImgUri, content.images);
            }
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.top_container, CPlanDetailTopPicFragment.newInstance(content.images))
                    .commitAllowingStateLoss();
            coverImage.setVisibility(View.INVISIBLE);
        }
        // One column per feature puts all entries in a single row; features must already be built,
        // which initViews does.
        featureGrid.setNumColumns(features.size());
        featureGrid.setAdapter(featureAdapter);
    }

    private void initContent() {
        // Header first, then the list, whose setup starts the nearby request, then the player.
        bindHeaderData();
        setupListAdapter();
        initVoicePlayer();
    }

    /******************* Static Method **********************/
    public static int getTitleBarHeight() {
        return titleBarHeight;
    }

    /**
     * Content and model travel as parcelables, so they must be Parcelable; isChina travels as a
     * boolean.
     */
    public static Fragment newInstance(PoaDetailIntentModel model, CPlanDetail.DetailContent content, boolean isChina) {
        Fragment fragment = new TripSceneryPoaFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TAG_MODEL, model);
        bundle.putParcelable(TAG_CONTENT, content);
        bundle.putBoolean(TAG_CHINA, isChina);
        fragment.setArguments(bundle);
        return fragment;
    }

    //将poi转成location
    private ArrayList<LatLng> toLatLngList(ArrayList<POIInfo> poiInfos) {
        ArrayList<LatLng> latLngList = new ArrayList<>();
        if (poiInfos != null && poiInfos.size() > 0) {
            for (POIInfo poiInfo : poiInfos) {
                latLngList.add(poiInfo.getLatLng());
            }
        }
        return latLngList;
    }

    //打开图片浏览并进行统计
    private void openPhotoBrowser() {
        OfflineModeHelper resolver = OfflineModeHelper.getInstance();
        // Uses the large images when present, else the normal images, then maps them to their
        // offline copies (resource kind 2) for this trip.
        ArrayList<String> urls = content.bigImages != null ? content.bigImages : content.images;
        ArrayList<String> bigImgList = (ArrayList<String>) resolver.resolveLocalUrlList(intentModel.getTripId(), urls, 2);

        // Pauses the guide audio before opening the browser so it does not keep playing behind it.
        stopVoicePlayer();
        PhotoBrowserActivity.startWithTitle(getActivity(), intentModel.title, bigImgList, 0);
        // Demo pages and the user's own trips report to different analytics events; only the
        // latter include the user name.
        if (intentModel.isDemo()) {
            AnalyticsEvents.trackModelPoaDetailPic(activity, intentModel.title);
        } else {
            AnalyticsEvents.trackMinePoaDetailPic(activity, intentModel.title, UserSession.getUserName(getHostContext()));
        }
    }

    /**
     * 特殊入口数据Model
     * 翻译 导航 播放导览 语音导览
     * 不同类型入口 使用不同数据bean
     *
     * @return ArrayList
     */
    private ArrayList<PoaSceneryFeatureModel> buildFeatureList() {
        Resources resources = getResources();
        TypedArray featureStrs = resources.obtainTypedArray(R.array.poa_scenery_feature_strs);
        TypedArray featureIcons = resources.obtainTypedArray(R.array.poa_scenery_feature_icons);

        ArrayList<PoaSceneryFeatureModel> featureList = new ArrayList<>();

        /*不在播放中时添加出发与导航入口*/
        if (!intentModel.isPlaying) {
            // The go entry appears only when the previous POA carries traffic info and the page
            // was not opened from a nearby list; its position is kept in goIndex.
            if (intentModel.isTrafficOfPrePoa) {
                if (!intentModel.isFromNear) {
                    PoaSceneryFeatureModel goFeature = new PoaSceneryFeatureModel();
                    goFeature.featureType = 0;
                    goFeature.description = featureStrs.getString(0);
                    goFeature.featureIcon = featureIcons.getDrawable(0);
                    featureList.add(goFeature);
                    goIndex = featureList.size() - 1;
                }
            }
            /*导航Model构建*/
            PoaSceneryFeatureModel navigate = new PoaSceneryFeatureModel();
            navigate.featureType = 5;
            navigate.description = featureStrs.getString(5);
            navigate.featureIcon = featureIcons.getDrawable(5);
            featureList.add(navigate);
            navigateIndex = featureList.size() - 1;
        }
        if (content.getGop()) {/*是否有播放导览*/
            PoaSceneryFeatureModel playGuide = new PoaSceneryFeatureModel();
            playGuide.featureType = 1;
            playGuide.description = featureStrs.getString(1);
            playGuide.featureIcon = featureIcons.getDrawable(1);
            // The new badge stays on until the play guide is opened once; both open paths write
            // false to this key.
            playGuide.newFlag = PrefsStore.getInstance().getBooleanOrDefault(
                    "sp_play_guide_new_flag", true);
            featureList.add(playGuide);
            playGuideLayout.setVisibility(View.VISIBLE);
            if (content.gop_default != null) {
                // With a formatted duration D the text reads "Title(D)"; an empty duration leaves
                // the title alone.
                String duration = DateUtils.formatDurationString(content.gop_default.getDuration());
                if (TextUtils.isEmpty(duration)) {
                    gopDescriptionText.setText(content.gop_default.getTitle());
                } else {
                    gopDescriptionText.setText(content.gop_default.getTitle() + "(" + duration + ")");
                }
            }
            translateLine.setVisibility(View.VISIBLE);
        } else {
            playGuideLayout.setVisibility(View.GONE);
            translateLine.setVisibility(View.GONE);
            // A play guide takes precedence: the voice entry is added only when there is no play
            // guide, and content.voice must be set here.
            if (content.voice.hasVoice()) {/*是否有语音导览*/
                PoaSceneryFeatureModel voiceGuide = new PoaSceneryFeatureModel();
                voiceGuide.featureType = 2;
                voiceGuide.description = featureStrs.getString(2);
                voiceGuide.featureIcon = featureIcons.getDrawable(2);
                featureList.add(voiceGuide);
            }
        }
        /*翻译入口构建*/
        PoaSceneryFeatureModel translate = new PoaSceneryFeatureModel();
        translate.featureType = 3;
        translate.description = featureStrs.getString(3);
        translate.featureIcon = featureIcons.getDrawable(3);
        featureList.add(translate);
        return featureList;
    }

    /**
     * 创建ExpandableListView底部 问题反馈布局
     */
    private View createErrorFooter() {
        // The footer's single link opens the error-feedback page and reports a click event.
        View footErrorView = LayoutInflater.from(activity).inflate(R.layout.footer_modify_poa_error, null);
        footErrorView.findViewById(R.id.tvModifyErrorInfo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModifyError();
                //问题反馈统计
                AnalyticsEvents.trackPoaFeedbackClick(getActivity());
            }
        });
        return footErrorView;
    }

    /**
     * 创建ExpandableListView头部布局
     */
    private View createHeaderView() {
        // Keeps the inflated header and its children in fields, because bindHeaderData,
        // buildFeatureList, setListeners and onScroll all use them later.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_scenery_poa, null);
        headerLayout = (RelativeLayout) ViewUtils.findChildView(headerView, R.id.rlContent);/*头部Layout*/
        coverImage = (ImageView) ViewUtils.findChildView(headerView, R.id.ivTop);
        /*头部高度设为屏幕高度的2/3*/
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerLayout.getLayoutParams();
        // The header takes two thirds of the screen: a 1920 px screen gives 1280 px. The cast
        // requires the parent of rlContent to be a LinearLayout.
        layoutParams.height = ScreenUtils.getScreenHeight(getContext()) * 2 / 3;
        headerLayout.setLayoutParams(layoutParams);
        authorText = (TextView) ViewUtils.findChildView(headerView, R.id.tvAuthor);
        titleText = (TextView) ViewUtils.findChildView(headerView, R.id.tvTitle);
        titleText.setOnClickListener(this);
        /*features特色图标*/
        featureGrid = (GridViewInScrollView) ViewUtils.findChildView(headerView, R.id.poa_feature_access);
        featureGrid.setHaveScrollbar(false);
        // A transparent selector, so tapping a feature shows no highlight.
        featureGrid.setSelector(new ColorDrawable(0));
        /*翻译布局*/
        translateGuideLayout = (LinearLayout) headerView.findViewById(R.id.llTranslateGuide);
        /*播放布局*/
        playGuideLayout = (LinearLayout) headerView.findViewById(R.id.llPlayGuide);
        gopDescriptionText = (TextView) headerView.findViewById(R.id.tvGopDescription);
        /*分隔线*/
        translateLine = headerView.findViewById(R.id.vTranslateLine);

        /*点击事件*/
        translateGuideLayout.setOnClickListener(this);
        // The translate layout starts hidden; translation stays reachable through the translate
        // grid entry.
        translateGuideLayout.setVisibility(View.GONE);
        playGuideLayout.setOnClickListener(this);
        return headerView;
    }

    private void adjustTitleMargin() {
        // Moves the title bar below the status bar, and requires the host activity to be a
        // BaseActivity.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();
        titleLayout.setLayoutParams(layoutParams);
        // Adds status bar, action bar and tab bar heights; for example 72 + 144 + 120 px gives
        // 336.
        titleBarHeight = ((BaseActivity) getActivity()).getStatusBarHeight() +
                (int) getContext().getResources().getDimension(R.dimen.action_bar_height) + (int) getContext().getResources().getDimension(R.dimen.action_tablayout_height);
    }

    /**
     * 初始化播放器
     */
    private void initVoicePlayer() {
        // A player is built only when the content has voice; otherwise voicePlayer stays null and
        // the voice entry is never offered.
        if (content.voice.hasVoice()) {
            if (intentModel != null) {
                audioTitleText.setText(intentModel.title);/*赋值标题*/
            } else {
                audioTitleText.setText("");
            }
            voicePlayer = new PlayerWrapper2(activity, audioPlayerView, 8889);
            voicePlayer.setPlaybackCallback(this);
            voicePlayer.setCancelListener(this);

            Logger.debug("initPlayer url = %s", content.voice.url);
            // Playback is refused, and the privilege info sent to the activity, when the POA data
            // says voice is not allowed; with no POA data, playback is allowed.
            voicePlayer.setReadyCheck(new PlayerWrapper2.ReadyCheck() {
                @Override
                public boolean isReady() {
                    if (intentModel.getPoaData() != null && !intentModel.getPoaData().privileges.canVoice()) {
                        activity.sendPrivilege(intentModel.getPoaData().privileges.info);
                        return false;
                    }
                    return true;
                }
            });
            if (!StringUtils.isBlank(content.voice.url)) {
                String localVoicePath = OfflineModeHelper.getInstance().resolveLocalUrl(intentModel.getTripId(), content.voice.url, 4);/*本地位置*/
                if (!localVoicePath.startsWith("http://")) {
                    File f = new File(localVoicePath.replace("file://", ""));
                    if (f.exists()) {
                        voicePlayer.play(localVoicePath, false);/*  初始化 播放资源     */
                        voicePlayer.onPosition(0);
                    }
                }
                voicePlayer.play(localVoicePath, false);
            }
        }
        // The player view starts hidden in every case; it appears only when the voice-guide entry
        // is tapped.
        audioPlayerView.setVisibility(View.GONE);
    }

    /**
     * 启动获取当前位置服务
     */
    private void startLocationService() {
        // Asks for both location permissions at once; the location service starts only when the
        // result is true, and a failing startService is logged, not thrown.
        new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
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

    //注册位置监听广播
    private void registerLocationReceiver() {
        // Listens on the host activity for LocationService broadcasts; onDestroy unregisters it
        // when it was created.
        locationReceiver = new LocationReceiver();
        IntentFilter iFilter = new IntentFilter(LocationService.ACTION_LOCATION);
        getActivity().registerReceiver(locationReceiver, iFilter);
    }

    /**
     * 初始化监听事件
     */
    private void setListeners() {
        coverImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchRoadButton.setOnClickListener(this);
        // The click position indexes features, so features and the grid adapter must stay in step;
        // case 1 rebuilds both together.
        featureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (features.get(position).featureType) {
                    case 0:
                        AnalyticsReporter.reportEvent(1024);
                        // This fragment subscribes to LoadMoreEvent and answers it with
                        // searchRoad, so the go entry leads to the route jump while the fragment
                        // is resumed.
                        EventBus.getDefault().post(new LoadMoreEvent());
                        break;
                    case 1:/*播放导览*/
                        AnalysisTracker.track(45, "eventId", "2");
                        // Without POA data the tap does nothing beyond the tracking call; without
                        // play-guide rights the activity shows the privilege info.
                        if (intentModel.getPoaData() == null) {
                            return;
                        }
                        if (!intentModel.getPoaData().privileges.canGop()) {
                            activity.sendPrivilege(intentModel.getPoaData().privileges.info);
                            return;
                        }
                        // Clears the new flag first, so the rebuilt feature list and adapter drop
                        // the badge before the playing page opens.
                        PrefsStore.getInstance().putBoolean2("sp_play_guide_new_flag", false);
                        features = buildFeatureList();
                        featureAdapter = new PoaSceneryFeatureAdapter(activity, features);
                        featureGrid.setAdapter(featureAdapter);
                        /*打开景点播放界面*/
                        TripPoaPlayingActivity.start(getActivity(), intentModel, isChina, intentModel.getPoaData().pid);
                        break;
                    case 2:/*语音导览播放*/
                        if (intentModel.getPoaData() != null && !intentModel.getPoaData().privileges.canVoice()) {
                            activity.sendPrivilege(intentModel.getPoaData().privileges.info);
                            return;
                        }
                        // Toggles the player: a hidden player is shown and started, a visible one
                        // is hidden and stopped.
                        if (audioPlayerView.getVisibility() == View.GONE) {
                            audioPlayerView.setVisibility(View.VISIBLE);
                            AnalyticsReporter.reportEvent(17);
                            String url = content.voice.url;
                            // For a logged-in user with offline data ready, the local copy is
                            // used; if that file is missing, playback falls back to the remote
                            // URL.
                            if (isAudioCached) {
                                if (OfflineModeHelper.getInstance().isOfflineDataReady(intentModel.getTripId(), 4)) {
                                    url = OfflineModeHelper.getInstance().buildLocalPath(intentModel.getTripId(), 4, content.voice.url);
                                    File f = new File(url);
                                    if (!f.exists()) {
                                        url = content.voice.url;
                                    }
                                }
                            }
                            voicePlayer.playUrl(url);
                        } else {
                            audioPlayerView.setVisibility(View.GONE);
                            voicePlayer.stop();
                        }
                        break;
                    case 3:/*翻译*/
                        AnalyticsReporter.reportEvent(51);
                        Intent intent = new Intent(getActivity(), TranlateActivity.class);
                        intent.putExtra("translate_flag", 51);
                        if (intentModel.getPoaData() != null) {
                            intent.putExtra("poa_id_flag", intentModel.getPoaData().pid);
                        }
                        startActivity(intent);
                        break;
                    case 4:/*分享*/
                        AnalyticsReporter.reportEvent(18);
                        ArrayList<String> images = (ArrayList<String>) OfflineModeHelper.getInstance().resolveLocalUrlList(intentModel.getTripId(),
                                content.images, 2);
                        // Share data goes through static PoaShareData fields read by the share
                        // page; an empty image list gives an empty cover. content.POIs must have
                        // at least one entry, and both ids must be numeric text or Integer.valueOf
                        // throws.
                        PoaShareData.imgCover = images == null || images.size() == 0 ? "" : images.get(0);
                        PoaShareData.date_calendar = intentModel.shareCalendar;
                        PoaShareData.poi_name = content.POIs.get(0).poi_cname;
                        PoaShareData.tid = Integer.valueOf(intentModel.getTripId());
                        PoaShareData.poaId = Integer.valueOf(content.pid);
                        PoaShareActivity.startShare(getHostContext());
                        break;
                    case 5:/*导航*/
                        AnalyticsReporter.reportEvent(1024);
                        AnalyticsReporter.reportEvent(22);
                        // Needs a route built by buildRouteMap; with no POIs mapModels is empty
                        // and no route is offered.
                        if (mapModels.isEmpty()) {
                            ToastUtils.showTextToast(getHostContext(), "暂无路径");
                            break;
                        }
                        // Uses the first point of the first route built by buildRouteMap and lists
                        // the installed map apps that can take it.
                        List<MapAppModel> list = MapAppModel.getInstalledMapApps(getHostContext(), mapModels.get(0).routeList.get(0), content.title);
                        if (!list.isEmpty()) {
                            AppDialogs.showMapChooser(getHostContext(), list);
                        } else {
                            ToastUtils.showTextToast(getHostContext(), "暂未安装地图应用");
                        }
                        break;
                }
            }
        });
    }

    /**
     * 未获得定位权限时先弹出隐私说明，再启动定位服务
     */
    private void requestLocationPermission() {
        // The privacy dialog is shown only when both permissions are missing, and the service
        // starts from its positive button. If either permission is already granted,
        // startLocationService runs at once.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PrivacyPermissionDialog.show(getActivity(), "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置，以便为您提供交通导航服务。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    startLocationService();
                }
            }, null);
        } else {
            startLocationService();
        }
    }

    /**
     * 构建路径
     */
    public void buildRouteMap() {
        ArrayList<LatLng> list = new ArrayList<>();
        String polyline = null;
        try {
            if (content.directions != null && content.directions.routes != null && content.directions.routes.size() > 0) {
                polyline = content.directions.routes.get(0).overview_polyline.points;
            }
        } catch (Exception e) {

        }
        ArrayList<POIInfo> pois = content.POIs;
        if (pois == null || pois.size() == 0) {
            /*无路径*/
            ToastUtils.showTextToast(getActivity(), "暂无路径");
            return;
        }
        /*路径坐标集合*/
        ArrayList<LatLng> routeList = !TextUtils.isEmpty(polyline) ? GeoUtils.decodePolyline(polyline) : toLatLngList(pois);
        ArrayList<LatLng> poiList = toLatLngList(pois);
        MapModel mapModel = new MapModel();
        mapModel.type = Integer.parseInt(content.sub_type);
        mapModel.routeList = routeList;
        mapModel.startPoiName = content.POIs.get(0).poi_cname;
        mapModel.endPoiName = content.POIs.get(content.POIs.size() - 1).poi_cname;
        mapModel.poiList = poiList;
        mapModels.add(mapModel);
    }

    /**
     * 加载附近数据
     *
     * @param tabIndex 附近类型的Tab索引
     */
    public void loadNearbyPlaces(final int tabIndex) {
        // Re-entry guard: while a nearby request is in flight, further calls are dropped; a tab
        // switch made meanwhile is loaded once the pending request completes. The flag is cleared
        // only in the success or error callback.
        if (isLoadingNearby) {
            return;
        }
        final List<String> nearby = content.nearby;
        if (nearby == null || nearby.size() <= 0) {
            return;
        }
        /*刷新*/
        isLoadingNearby = true;
        /*查找附近Tab所在位置*/
        for (int i = 0; i < poaDetailList.size(); i++) {
            if (poaDetailList.get(i).type == TripPoaDetailModel.TripPoaDetailType.NEAR_TAB) {
                nearTabPosition = i;
                break;
            }
        }
        if (nearTabPosition == -1) return;
        TripPoaDetailModel model = poaDetailList.get(nearTabPosition);
        // The loading state is set once, so repeated calls do not refresh the list again and
        // again.
        if (!model.isShowLoading) {
            model.isShowLoading = true;
            poaAdapter.notifyDataSetChanged();
        }
        /*支持的类型集合*/
        ArrayList<TripSupportedTypes> tabArray = TripPoaDetailBuilder.getNearbySupportedTypes(content);

        // The place type string decides both the request and whether restaurants are added to the
        // result.
        final String type4Json = TripSupportedTypes.getPlaceType4Json(tabArray.get(tabIndex).getTypes());
        /*POI部分*/
        ArrayList<POIInfo> poiList = content.POIs;
        // The search centres on the first POI, sent as "lat,lng", for example "48.8584,2.2945";
        // with no POIs no request is made.
        if (poiList != null && poiList.size() > 0) {
            final LatLng latLng = poiList.get(0).getLatLng();/*获取坐标*/
            final String location = latLng.getLat() + "," + latLng.getLng();/*坐标参数拼接*/
            /*API接口获取数据*/
            ApiClient.getInstance().searchNearbyPlaces(getHostContext(), location, type4Json, new GooglePlaceApiHandler.PlaceSearchCallback(latLng, googlePlaceMap) {
                @Override
                public void onPlacesFound() {
                    /*加载完成 成功回调*/
                    isLoadingNearby = false;
                    if (nearTabPosition == -1) return;
                    // A result for a tab that is no longer selected is thrown away and the
                    // selected tab is loaded instead, so fast tab switches end on the last choice.
                    if (tabIndex != selectedTabIndex) {
                        loadNearbyPlaces(selectedTabIndex);
                        return;
                    }
                    if (poaDetailList != null && poaDetailList.size() != 0) {
                        TripPoaDetailModel model = poaDetailList.get(nearTabPosition);
                        if (model != null) {/*移除层级*/
                            model.isShowLoading = false;
                            if (nearTabPosition > -1) {
                                // Drops every row after NEAR_TAB, so each load replaces the
                                // previous tab's rows instead of adding to them.
                                poaDetailList.subList(nearTabPosition + 1, poaDetailList.size()).clear();// remove all items after NEAR_TAB
                            }
                        } else {
                            return;
                        }
                        // Order of the new rows: restaurant rows (for the restaurant type only), a
                        // divider, then the places from googlePlaceMap.
                        if ("restaurant".equals(type4Json)) {
                            /*美食*/
                            TripPoaDetailBuilder.addNearRestaurants(poaDetailList, getHostContext(), content, intentModel);
                        }
                        /*分隔线*/
                        TripPoaDetailBuilder.addDivider(poaDetailList, null, null, null);
                        /*附近列表*/
                        TripPoaDetailBuilder.addNearList(getHostContext(), poaDetailList, googlePlaceMap, type4Json);
                        poaAdapter.notifyDataSetChanged();/*更新适配器*/
                    }
                }

                @Override
                public void onError(GooglePlaceApiHandler.ErrorType errorType) {
                    /*加载完成 失败回调*/
                    isLoadingNearby = false;
                    if (nearTabPosition == -1) return;
                    if (tabIndex != selectedTabIndex) {
                        loadNearbyPlaces(selectedTabIndex);
                        return;
                    }
                    if (poaDetailList != null && poaDetailList.size() != 0) {
                        TripPoaDetailModel model = poaDetailList.get(nearTabPosition);
                        if (model != null) {
                            model.isShowLoading = false;
                            if (nearTabPosition > -1) {
                                poaDetailList.subList(nearTabPosition + 1, poaDetailList.size()).clear();// remove all items after NEAR_TAB
                            }
                            int iconRes;
                            String desc;
                            // An empty result shows the no-data image; any other error shows the
                            // no-network image.
                            if (errorType == GooglePlaceApiHandler.ErrorType.EMPTY_ERROR) {
                                iconRes = R.drawable.icon_search_empty_bg;
                                desc = "无数据";
                            } else {
                                iconRes = R.drawable.icon_no_net_bg;
                                desc = "无网络";
                            }
                            TripPoaDetailBuilder.addNearError(poaDetailList, iconRes, desc);
                            poaAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    /**
     * 根据列表滚动调整listview的顶部边距
     *
     * @return 始终为0
     */
    public int updateHeaderOffset() {
        int tempFirstVisiblePosition = listView.getFirstVisiblePosition();
        View firstView = listView.getChildAt(0);
        int tempTop = 0;
        if (firstView != null) {
            tempTop = firstView.getTop();// header距离listview顶部的偏移量
        }
        if (tempFirstVisiblePosition == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            params.topMargin = 0;
            listView.setLayoutParams(params);
        } else if (tempFirstVisiblePosition == 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();
            int statusHeight = ((BaseActivity) getActivity()).getStatusBarHeight();
            int tempOffset = Math.abs(tempTop);
            if (tempOffset >= 3) {
                float ratio = (Math.abs(tempOffset) - 3) / 130.0f;
                /*ratio[0.0f, 1.0f] */
                if (ratio > 1.0f) {
                    ratio = 1.0f;
                }
                if (ratio < 0.0f) {
                    ratio = 0.0f;
                }
                params.topMargin = (int) (statusHeight * ratio);
                listView.setLayoutParams(params);
            }
        }
        return 0;
    }

    /**
     * 打开导航
     */
    public void openNavigation() {
        // Only a null POI list is refused here; an empty list still posts the event.
        if (content.POIs == null) {
            ToastUtils.showTextToast(getActivity(), "路径数据为空");
            return;
        }
        AnalyticsReporter.reportEvent(21);
        // Posts the POA's time-line unit on EventBus; the subscriber that performs the navigation
        // lies outside this class.
        TimeLineUnitHolder holder = new TimeLineUnitHolder();
        holder.unit = intentModel.poaUnit;

        EventBus.getDefault().post(holder);
    }

    /**
     * 打开反馈页面
     */
    public void openModifyError() {
        ModifyPoaErrorActivity.start(getHostContext(), intentModel);
    }

    /**
     * 打开路线卡
     */
    public void openSearchRoad(POIInfo info, boolean isFromPoa) {
        // Opens the route card in landscape for one POI; isFromPoa is passed through unchanged.
        SearchRoadCardActivity.startLandscape(getHostContext(), info, isFromPoa);
    }

    /**
     * 点击跳转路线卡
     */
    public void searchRoad() {
        // Without a network only a toast appears. Otherwise the audio is paused and analytics
        // sent. Navigation opens only when POA data exists and allows it; if the data forbids it,
        // privilege info is sent; with no POA data nothing more happens.
        if (!NetworkUtils.isNetworkAvailable(getHostContext())) {
            ToastHelper.showTextToast("无法连接网络，请稍后重试");
        } else {
            stopVoicePlayer();
            /*进入路线卡统计*/
            if (intentModel.isDemo()) {
                AnalyticsEvents.trackModelPoaDetailMap(getHostContext(), intentModel.title);
            } else {
                AnalyticsEvents.trackMinePoaDetailMap(getHostContext(), content.title, UserSession.getUserName(getHostContext()));
            }
            if (intentModel.getPoaData() != null && intentModel.getPoaData().privileges.canNavigate()) {
                openNavigation();
            } else if (intentModel.getPoaData() != null && !intentModel.getPoaData().privileges.canNavigate()) {
                activity.sendPrivilege(intentModel.getPoaData().privileges.info);
            }
        }
    }

    /**
     * 初始化View
     */
    @Override
    protected void initViews(View rootView) {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.llTitle);
        listView = (ExpandableListView) rootView.findViewById(R.id.elvScenery);
        searchRoadButton = (TextView) rootView.findViewById(R.id.tvSearchRoad);
        titleTextView = (TextView) rootView.findViewById(R.id.ivTitle);
        backButton = (ImageView) rootView.findViewById(R.id.ivBackTitle);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabIndicator);
        // Runs as soon as titleLayout is found, since it moves that layout and sets
        // titleBarHeight.
        adjustTitleMargin();
        audioPlayerView = rootView.findViewById(R.id.audiaPlayer);/*找到audioPlayer布局*/
        audioTitleText = (TextView) ViewUtils.findChildView(audioPlayerView, R.id.tvTitle);
        /*添加Header View and footer*/
        View headerView = createHeaderView();/*初始化头部View*/
        View footerView = createErrorFooter();
        // Header and footer are added here, before setupListAdapter sets the adapter on the list.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        listView.setGroupIndicator(null);/*去掉父类指示器*/
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        /*不在播放中 添加附近的Tab*/
        if (!intentModel.isPlaying) {
            ArrayList<TripSupportedTypes> tabList = TripPoaDetailBuilder.getNearbySupportedTypes(content);// 支持的类型数量
            for (int i = 0; i < tabList.size(); i++) {
                TripSupportedTypes supportedTypes = tabList.get(i);
                TabLayout.Tab tab = tabLayout.newTab().setText(supportedTypes.getTitle());// 通过getTitle获取类型描述
                tabLayout.addTab(tab, selectedTabIndex == i);
            }
            /*Tab改变回调*/
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Reacts only while the tab bar is visible, so onScroll selecting a tab while
                    // the bar is hidden causes nothing. A reacting selection marks the NEAR_TAB
                    // row, shows loading, scrolls to it and posts OffsetEvent, which
                    // onEvent(OffsetEvent) turns into a nearby load.
                    if (tabLayout.getVisibility() == View.VISIBLE) {
                        for (int i = 0; i < poaDetailList.size(); i++) {
                            TripPoaDetailModel model = poaDetailList.get(i);
                            if (model.type == TripPoaDetailModel.TripPoaDetailType.NEAR_TAB) {
                                /*附近的View*/
                                model.setSelect(tab.getPosition());
                                model.isShowLoading = true;
                                poaAdapter.notifyDataSetChanged();
                                listView.smoothScrollToPosition(i);
                                EventBus.getDefault().post(new OffsetEvent(model.select));
                                break;
                            }
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        titleTextView.setVisibility(View.INVISIBLE);// 刚进入隐藏标题
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (!intentModel.isPlaying) {
                    // A DES_COMMON_NEAR row sets the index and uses its own title, but the scan
                    // goes on; a NEAR_TAB row wins, takes the title of the row above it and stops
                    // the scan.
                    if (nearTabIndex == -1) {
                        for (int i = 0; i < poaDetailList.size(); i++) {
                            TripPoaDetailModel item = poaDetailList.get(i);
                            if (item.type == TripPoaDetailModel.TripPoaDetailType.DES_COMMON_NEAR) {
                                nearTabIndex = i;
                                /*Title*/
                                String title = HtmlUtils.stripHtml(poaDetailList.get(i).getTitle());
                                titleTextView.setText(title);
                            }
                            if (item.type == TripPoaDetailModel.TripPoaDetailType.NEAR_TAB) {
                                nearTabIndex = i;
                                int titleIndex = i - 1;
                                if (titleIndex >= 0) {
                                    String title = HtmlUtils.stripHtml(poaDetailList.get(titleIndex).getTitle());
                                    titleTextView.setText(title);
                                }
                                break;
                            }
                        }
                    }
                    updateHeaderOffset();
                    // Scrolling down past the nearby row selects the current tab and shows the
                    // title; the tab bar becomes visible only when there is more than one tab.
                    // Scrolling back above it hides both.
                    if (firstVisibleItem > lastScrollY) {/*向上滚动*/
                        lastScrollY = firstVisibleItem;
                        if (firstVisibleItem >= nearTabIndex && nearTabIndex >= 0 && tabLayout != null) {
                            /*根据索引选中附近的tab*/
                            tabLayout.getTabAt(selectedTabIndex).select();
                            if (tabLayout.getTabCount() > 1) {
                                tabLayout.setVisibility(View.VISIBLE);
                            }
                            titleTextView.setVisibility(View.VISIBLE);
                        }
                    } else if (firstVisibleItem < lastScrollY) {/*向下拉*/
                        lastScrollY = firstVisibleItem;
                        if (firstVisibleItem < nearTabIndex && nearTabIndex >= 0 && tabLayout != null) {
                            tabLayout.setVisibility(View.GONE);
                            titleTextView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                /* 设置标题栏透明度渐变*/
                int[] location = new int[2];
                // The header's screen Y drives the fade. On API levels below KitKat, 50 px is
                // subtracted first.
                headerLayout.getLocationOnScreen(location);  //screenY 竖直方向的坐标
                /*<API 19 修复问题*/
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    location[1] -= 50;
                }
                int offset = location[1];/*下拉*/
                // With the header at Y 0 nothing changes, so neither alpha nor icon is updated.
                if (offset == 0) {
                    return;
                }
                offset = -offset;/*上拉*/
                if (offset < screenHeight / 2) {
                    // Alpha rises linearly over half a screen: with screenHeight 1920 and the
                    // header at -480, 480 / 960 × 255 gives 127. The same alpha goes out in
                    // StatusColorEvent so the status bar can match.
                    float alpha = Math.abs((float) offset / (screenHeight / 2) * 255);
                    titleLayout.setBackgroundColor(Color.argb((int) alpha, 0xFF, 0xFF, 0xFF));
                    EventBus.getDefault().post(new StatusColorEvent(alpha));
                } else {
                    titleLayout.setBackgroundColor(Color.argb(255, 0xFF, 0xFF, 0xFF));
                    EventBus.getDefault().post(new StatusColorEvent(255.0F));
                }
                /*路线卡 Icon 设置*/
                updateSearchIcon(-offset);
            }
        });
        /*Feature icon 构建*/
        features = buildFeatureList();
        featureAdapter = new PoaSceneryFeatureAdapter(activity, features);
        isAudioCached = OauthChecker.getInstance().checkLogin(getHostContext());

        // Location tracking runs only for trips in offline mode.
        if (intentModel != null && OfflineModeHelper.getInstance().isTripOfflineMode(intentModel.getTripId())) {
            registerLocationReceiver();
            requestLocationPermission();
        }

        /*提示界面显示*/
        int times;
        // Tour users see the tips up to 3 times, others once, each counted under its own key.
        if (PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
            tipsShownCount = PrefsStore.getInstance().getIntOrDefault("show_poa_detail_tips_tour_num_5", 0);
            times = 3;
        } else {
            tipsShownCount = PrefsStore.getInstance().getIntOrDefault("show_poa_detail_tips_num_5", 0);
            times = 1;
        }
        if (tipsShownCount < times) {
            // Waits 500 ms so the grid has laid out and the adapter's cached views exist, then
            // checks the activity is still alive. With a go entry, its tip shows first and the
            // navigate tip follows on dismiss; otherwise only the navigate tip shows.
            featureGrid.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                        /*展示帮助*/
                        if (goIndex > -1) {
                            FloatGuideHelper.showImageAboveWithOffset(getActivity(),
                                    featureAdapter.getCachedView(goIndex), 16.0F, R.drawable.tips_poa_go,
                                    new FloatGuideHelper.DismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            FloatGuideHelper.showImageAboveCentered(getActivity(),
                                                    featureAdapter.getCachedView(navigateIndex), R.drawable.tips_poa_other,
                                                    new FloatGuideHelper.DismissListener() {
                                                        @Override
                                                        public void onDismiss() {

                                                        }
                                                    });
                                        }
                                    });
                        } else if (navigateIndex > -1) {
                            FloatGuideHelper.showImageAboveOffset(getActivity(),
                                    featureAdapter.getCachedView(navigateIndex), R.drawable.tips_poa_other_left,
                                    new FloatGuideHelper.DismissListener() {
                                        @Override
                                        public void onDismiss() {

                                        }
                                    });
                        }
                    }
                }
            }, 500);
            /*保存提醒次数*/
            if (PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                // The counter is raised when the tip is scheduled, even if the delayed tip is then
                // skipped.
                PrefsStore.getInstance().putInt2("show_poa_detail_tips_tour_num_5", ++tipsShownCount);
            } else {
                PrefsStore.getInstance().putInt2("show_poa_detail_tips_num_5", ++tipsShownCount);
            }
        }
    }

    /**
     * 暂停播放
     */
    public void stopVoicePlayer() {
        // Pauses rather than stops, so the player can continue; only onDestroy and onCancel stop
        // it.
        if (voicePlayer != null) {
            voicePlayer.pausePlayback();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null) {
            // The host must be a TripPoaDetailActivityV2, since the cast would fail otherwise.
            this.activity = (TripPoaDetailActivityV2) activity;
        }
    }

    /**
     * 事件分发
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llPlayGuide:
                AnalysisTracker.track(45, "eventId", "2");
                // Without POA data nothing happens.
                if (intentModel.getPoaData() == null) {
                    return;
                }
                if (!intentModel.getPoaData().privileges.canGop()) {
                    activity.sendPrivilege(intentModel.getPoaData().privileges.info);
                    return;
                }
                PrefsStore.getInstance().putBoolean2("sp_play_guide_new_flag", false);
                 /*打开景点播放界面*/
                TripPoaPlayingActivity.start(getActivity(), intentModel, isChina,intentModel.getPoaData().pid);
                break;
            case R.id.llTranslateGuide:
                Intent intent = new Intent(getActivity(), TranlateActivity.class);/*翻译*/
                intent.putExtra("translate_flag", 51);
                if (intentModel.getPoaData() != null) {
                    intent.putExtra("poa_id_flag", intentModel.getPoaData().pid);
                }
                startActivity(intent);
                break;
            case R.id.ivBackTitle:
                getActivity().finish();
                break;
            case R.id.tvSearchRoad:/*路线卡*/
                AnalyticsReporter.reportEvent(1029);
                // Opens the route card for the first POI, so content.POIs must not be empty.
                openSearchRoad(content.POIs.get(0), false);
                AnalyticsEvents.trackPoaRoadcardClick(getActivity());
                break;
            case R.id.ivTop:
                openPhotoBrowser();
                break;
            case R.id.tvTitle:
                // Only titleText registers this fragment for the tvTitle id, so a tap copies the
                // POA title to the clipboard.
                ClipboardUtils.copyToClipboard(getContext(), titleText.getText().toString());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state wins over the arguments; it uses the keys "content" and "model", which
        // onSaveInstanceState writes, not the argument keys.
        if (savedInstanceState != null) {
            content = savedInstanceState.getParcelable("content");
            intentModel = savedInstanceState.getParcelable("model");
            isChina = savedInstanceState.getBoolean(TAG_CHINA);
        } else {
            Bundle arguments = getArguments();
            intentModel = arguments.getParcelable(TAG_MODEL);
            content = arguments.getParcelable(TAG_CONTENT);
            isChina = arguments.getBoolean(TAG_CHINA);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_trip_scenery_poa;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Callbacks from a nearby request that finish after this point return at their
        // nearTabPosition check, before reaching the cleared list.
        nearTabPosition = -1;// 销毁时进行复位
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer = null;
        }
        if (poaDetailList != null) {
            poaDetailList.clear();
            poaDetailList = null;
        }
        if (listView != null) {
            listView = null;
        }
        if (content != null) {
            content = null;
        }
        if (activity != null) {
            activity = null;
        }

        if (locationReceiver != null) {
            getActivity().unregisterReceiver(locationReceiver);
        }
    }

    /**
     * 查看景点概要事件响应
     *
     * @param event 事件描述
     */
    public void onEvent(TripPoaDetailEvent event) {
        // greenrobot EventBus delivers events to public methods named onEvent by their parameter
        // type while this fragment is registered.
        TipsDetailActivity.start(getContext(), event.getPoaDetail());// 打开tips详情
    }

    @Override
    public void onPause() {
        super.onPause();
        // Registration lasts only while resumed, so tab, refresh and route events posted while
        // paused are not delivered here.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    /**
     * 保存重要数据
     *
     * @param outState outState
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("features", features);
        // Content, model and isChina are saved under the keys onCreate reads back.
        outState.putParcelable("content", content);
        outState.putParcelable("model", intentModel);
        outState.putBoolean(TAG_CHINA, isChina);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When onCreate left content null, the arguments and host activity are read again here.
        if (getActivity() != null && content == null) {
            Bundle bundle = getArguments();
            activity = (TripPoaDetailActivityV2) getActivity();
            intentModel = bundle.getParcelable(TAG_MODEL);
            content = bundle.getParcelable(TAG_CONTENT);
        }
        if (intentModel == null) {
            // A default model keeps the later intentModel uses, such as isDemo and getTripId, from
            // hitting null.
            intentModel = new PoaDetailIntentModel();
        }
        // The route is built before the listeners and content, so mapModels is filled before the
        // navigate entry can be tapped.
        buildRouteMap();/*参数构建*/
        setListeners();/*事件监听*/
        initContent();
    }

    /**
     * PlayerWrapper2 回调
     */
    @Override
    public void onPlayStarted(String dataSource) {

    }

    /**
     * PlayerWrapper2 回调
     */
    @Override
    public void onPlayStopped(String dataSource) {

    }

    /**
     * PlayerWrapper2 回调
     * 取消时停止播放并隐藏播放器
     */
    @Override
    public void onCancel() {
        // Hides the player view only when a player exists, matching the voice-guide toggle.
        if (voicePlayer != null) {
            voicePlayer.stop();
            audioPlayerView.setVisibility(View.GONE);
        }
    }

    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Location.distanceBetween writes the distance in metres to res[0]; the target is the
            // first POI, so POIs must not be empty.
            Location location = (Location) intent.getExtras().get(LocationService.EXTRA_LOCATION);
            Logger.debug("location=%s", location);
            float res[] = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(), content.POIs.get(0).getLatLng().getLat(), content.POIs.get(0).getLatLng().getLng(), res);

            if (res[0] < MAX_DISTANCE_METERS) {//小于500米
                AnalysisTracker.track(302, "tripId", intentModel.getTripId());
            }
        }
    }

    /**
     * 事件回调
     *
     * @param event 事件描述
     */
    public void onEvent(LoadMoreEvent event) {
        // Posted by the go entry of the feature grid; it leads to the same route jump as
        // searchRoad.
        searchRoad();
    }

    /**
     * 事件回调
     *
     * @param event 事件描述
     */
    public void onEvent(OffsetEvent event) {
        // Equal offsets are ignored. This also ends the loop where select() fires onTabSelected,
        // which posts the same offset again.
        if (selectedTabIndex == event.offset) return;
        selectedTabIndex = event.offset;
        // The bounds check and the catch keep a bad offset from crashing; the nearby load still
        // runs with the new index.
        if (tabLayout.getTabCount() > selectedTabIndex) {
            try {
                tabLayout.getTabAt(selectedTabIndex).select();
            } catch (Exception e) {

            }
        }
        loadNearbyPlaces(selectedTabIndex);
    }

    /**
     * 事件回调
     *
     * @param event 事件描述
     */
    public void onEvent(NearRefreshEvent event) {
        // Reloads the current tab; it is dropped while a request is in flight.
        loadNearbyPlaces(selectedTabIndex);
    }
}
