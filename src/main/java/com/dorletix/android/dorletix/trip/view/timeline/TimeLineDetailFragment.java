/*
 * Drives the trip timeline screen: a sticky-header list of day and stop rows built from the trip
 * detail held statically on TimelineActivity. Loading runs in order: onViewCreated shows a
 * load-state overlay, an ItemCodeHolder event with code 1 dismisses it and builds the rows on a
 * background serial executor, and handler message 0 then fills the adapter, picks today's row,
 * builds the drawer menu and checks for an offline update. Events posted from rows start audio or
 * open detail screens, and a one-time guide chain runs through the tip and feature layout
 * listeners back into the scrollAndShow methods here.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.asyncTools.GeoPhotoFilterTask;
import com.dorletix.android.libshijiebang.audioPlayer.v2.CancelListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlaybackListener;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper;
import com.dorletix.android.libshijiebang.events.UrlEvent;
import com.dorletix.android.libshijiebang.pojo.sns.SNSGeoPhotoModel;
import com.dorletix.android.libshijiebang.pojo.sns.SnsPoaGeoModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.MapTimeLineChoiceEvent;
import com.dorletix.android.dorletix.event.TabLayoutClickEvent;
import com.dorletix.android.dorletix.event.TimelineAITipsEvent;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.data.DishEvents;
import com.dorletix.android.dorletix.trip.data.FlagHolder;
import com.dorletix.android.dorletix.trip.data.ItemCodeHolder;
import com.dorletix.android.dorletix.trip.data.ItemIndexHolder;
import com.dorletix.android.dorletix.global.app.event.ShowTipsEvent;
import com.dorletix.android.dorletix.trip.data.SimpleResult;
import com.dorletix.android.dorletix.trip.data.TimeLineUnitHolder;
import com.dorletix.android.dorletix.trip.data.TripItemBuilder;
import com.dorletix.android.dorletix.trip.data.TripItemSpec;
import com.dorletix.android.dorletix.trip.data.VoiceText;
import com.dorletix.android.dorletix.poamap.helper.FloatGuideHelper;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.msgcenter.receiver.TripReminderHelper;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.MineTripInfo;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.adapter.TimelineAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.tripmenu.Menu;
import com.dorletix.android.dorletix.trip.view.timeline.tripmenu.MenuPoi;
import com.dorletix.android.dorletix.trip.view.timeline.tripmenu.SelectionEvent;
import com.dorletix.android.dorletix.trip.view.timeline.tripmenu.TimeLineTripMenu;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaDetailActivityV2;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.dorletix.trip.view.tripplay.TripPoaPlayingActivity;
import com.dorletix.android.dorletix.ui.dialog.CommonDialogFragment;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.share.GuideCardPopup;
import com.dorletix.android.dorletix.ui.sns.doa.ShareDOAPOAListActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletix.utils.MerchandiseRouter;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.googlemap.location.LocationService;
import com.dorletix.googlemap.location.SJBLocation;
import com.dorletix.googlemap.model.POIInfo;
import com.dorletix.googlemap.model.TripDetail;

import app.analytics.AnalyticsReporter;
import app.net.api.ApiClient;
import app.prefs.UserSession;
import app.auth.session.OauthChecker;
import app.renlebex.callback.BaseJsonHandler;
import app.renlebex.model.BooleanModel;
import app.core.map.util.TimeZoneHelper;
import de.greenrobot.event.EventBus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Receives the audio player's playback and cancel callbacks and the load-state overlay's retry
 * callback, besides the many onEvent handlers below.
 */
public class TimeLineDetailFragment extends BaseFragment implements View.OnClickListener, CancelListener, PlaybackListener, LoadStateFragment.RetryCallback {
    private View todayContainer;

    private View offlineContainer;
    private LinearLayout offlinePopView;
    private TextView offlinePopCloseText;
    private ImageView offlinePopCloseButton;
    /**
     * Maps guide keys to list positions, taken from CPlanGuideUnitBeans in showTips; the keys read
     * are TRAFFIC_UNIT_TIPS, BIBLE_UNIT_TIPS and SCENERY_UNIT_TIPS.
     */
    private HashMap<String, Integer> showTipsMap;

    /**
     * dataLoaded, visibleToUser and tipsShown, together with isDemo, must all line up before
     * handler message 1 posts ShowTipsEvent.
     */
    private boolean dataLoaded;
    private boolean visibleToUser;
    private boolean tipsShown;
    /**
     * savedIndex and savedTop hold the first visible adapter position and its pixel offset below
     * the list's top padding, as captured by saveScrollPosition and fed back to
     * setSelectionFromTop.
     */
    private int savedIndex;
    private int savedTop;

    /**
     * Cleared once the guide card popup has been shown, so showGuideDialog shows it at most once
     * per fragment instance.
     */
    private boolean shouldCheckLoginDialog = true;
    /**
     * Set in onCreate when the intent model carries demo info; it changes how rows are built,
     * skips the scroll restore and enables the demo tips.
     */
    private boolean isDemo = false;
    private PopupWindow popupWindow;
    /**
     * Shows the sync prompt when the server reports a trip version or offline package version that
     * differs from the local copy. It returns early when the prompt is already visible, when the
     * trip is not in offline mode, or when the sp_is_tour preference is not true; the answer
     * arrives later in the handler below.
     */
    private void checkOfflineUpdate() throws Exception {
        if (offlinePopView.getVisibility() == View.VISIBLE) {
            return;
        }
        if (TimelineActivity.tripDetail != null) {
            if (!OfflineModeHelper.getInstance().isTripOfflineMode(TimelineActivity.tripDetail.tid)) {
                return;
            }
            if (PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                // 调用接口获取行程版本信息
                ApiClient.getInstance().getTripVersion(getFragmentContext(), TimelineActivity.tripDetail.tid, new BaseJsonHandler() {
                    @Override public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override protected void onJsonSuccess(JSONObject json) throws JSONException {
                        super.onJsonSuccess(json);
                        // getString throws JSONException when the key is absent, which leaves this
                        // method before either comparison.
                        String tripVersion = json.getString("trip_version");
                        // A differing trip version is checked first: the prompt is shown and the
                        // offline package check is skipped.
                        if (!TextUtils.isEmpty(tripVersion) && !tripVersion.equals(TimelineActivity.tripDetail.trip_version)) {
                            // 需要同步行程，行程版本
                            offlinePopView.setVisibility(View.VISIBLE);
                            offlinePopView.setAnimation(AnimationUtils.loadAnimation(getFragmentContext(), R.anim.page_push_in_up));
                            return;
                        }
                        String offlineVersion = json.getString("offline_version");
                        // The stored offline record of type 5 for this trip; its version is
                        // compared as a string, so "" + info.version turns e.g. 3 into "3".
                        OfflineInfo info = OfflineInfoDao.getInstance().queryByTripIdAndType(TimelineActivity.tripDetail.tid, 5);
                        if (!TextUtils.isEmpty(offlineVersion) && !offlineVersion.equals("" + info.version)) {
                            // 需要同步行程，离线包版本
                            offlinePopView.setVisibility(View.VISIBLE);
                            offlinePopView.setAnimation(AnimationUtils.loadAnimation(getFragmentContext(), R.anim.page_push_in_up));
                        }
                    }
                });
            }
        }
    }

    public static final String TAG = "CPlanGuideTimeLine";
    /**
     * Row models built by loadUnitsAsync on a background thread and read on the main thread after
     * handler message 0; null until the first build finishes.
     */
    private CPlanGuideUnitBeans units;

    /**
     * Marks the view as gone so the handler drops late messages, then stops audio;
     * updateOfflineState clears the flag again on resume.
     */
    @Override public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        stopAudio();
    }

    private void stopAudio() {
        if (audioPlayer != null)
            audioPlayer.reset();
        audioPlayerView.setVisibility(View.GONE);
    }

    /**
     * Player callback: clears the playing flag for this id in the adapter and redraws the rows.
     */
    @Override public void onPlayStopped(String id) {
        if (adapter != null) {
            adapter.updatePlayState(id, false);
            adapter.notifyDataSetChanged();
        }
    }

    private ImageView categoryImage;
    private View rootView;
    /**
     * Package-private so the layout listener classes can read visible positions; set to null in
     * onDestroy, which the scrollAndShow methods check before use.
     */
    StickyListHeadersListView stickyListView;
    private TimelineAdapter adapter;
    private PlayerWrapper audioPlayer;
    private View audioPlayerView;
    private TextView audioTitleView;
    private ImageView offlineButton;
    private ImageView offlineStateView;
    private Animator offlineAnimator;
    private boolean offlineDownloaded;
    private LoadStateView loadStateFragment;
    /**
     * Main-thread handler: message 0 means the rows are built, message 1 asks for the demo tips.
     * Its queue is cleared and the field nulled in onDestroy.
     */
    private Handler handler;
    private TimeLineIntentModel intentModel;

    /**
     * Last first-visible position used to work out the current day section; set by tab clicks and
     * by postSelectCurrentDay.
     */
    private int firstVisiblePosition;
    /**
     * Adapter position of today's day header, or of the first day when today falls outside the
     * trip.
     */
    private int todayPosition;

    /**
     * Binds views from the inflated layout, hides the sync prompt, then wires the offline buttons
     * and the list; intentModel must already be set by onCreate or initOfflineView only logs and
     * returns.
     */
    @Override protected void initView(View view) {
        super.initView(view);
        rootView = view;
        categoryImage = (ImageView) ViewUtils.findChildView(view, R.id.tvTripCategory);
        offlineButton = (ImageView) ViewUtils.findChildView(rootView, R.id.tvOffline);
        offlineStateView = (ImageView) ViewUtils.findChildView(rootView, R.id.tvOfflineState);
        todayContainer = ViewUtils.findChildView(rootView, R.id.llTodayContainer);
        offlineContainer = ViewUtils.findChildView(rootView, R.id.llOfflineContainer);
        offlinePopCloseButton = (ImageView) ViewUtils.findChildView(rootView, R.id.tvOfflinePopClose);
        offlinePopCloseText = (TextView) ViewUtils.findChildView(rootView, R.id.tvOfflineClose);
        offlinePopView = (LinearLayout) ViewUtils.findChildView(rootView, R.id.tvOfflinePop);
        offlinePopView.setVisibility(View.GONE);
        categoryImage.setOnClickListener(this);
        drawerLayout = (DrawerLayout) ViewUtils.findChildView(view, R.id.drawer_layout);
        menuContainer = (FrameLayout) ViewUtils.findChildView(view, R.id.menu_container);
        alertHourView = (TextView) ViewUtils.findChildView(view, R.id.tvAlertHour);
        alertDayView = (TextView) ViewUtils.findChildView(view, R.id.tvAlertDay);
        initOfflineView();
        initListView();
    }

    /**
     * Opens the commend web page once when the trip nears its end. The trigger is 20:00 on the day
     * (days − 3) days after real_start_date, checked in the time zone of the current location;
     * e.g. a 7-day trip starting on day 1 of a month triggers on day 5. Without a known location
     * nothing opens.
     */
    private void checkCommendPage() {
        SJBLocation currentLocation = LocationService.currentLocation;
        boolean shouldShowCommend;
        if (currentLocation != null) {
            String zoneId = TimeZoneHelper.getZoneId(currentLocation.getLatitude(), currentLocation.getLongitude());
            long curTimestamp = TimelineActivity.getTripDetail().curTimestamp;
            String time = DateUtils.formatTime(
                DateUtils.addMillisToDate(TimelineActivity.getTripDetail().real_start_date,
                    (Integer.valueOf(TimelineActivity.getTripDetail().days).intValue() - 3) * 24 * 60 * 60 * 1000),
                "yyyy:MM:dd") + ":20:00";

            shouldShowCommend = DateUtils.hasTimePassed(time, curTimestamp, zoneId);
        } else {
            shouldShowCommend = false;
        }
        // The sp_trip_id_commend flag is one key for all trips, and it is set only when the page
        // actually opens, which also needs a commend URL and intent status 0.
        if (!com.dorletix.android.common.utils.PrefsStore.getInstance().getBooleanOrDefault("sp_trip_id_commend", false) && shouldShowCommend) {
            if (!TextUtils.isEmpty(intentModel.commendUrl) && intentModel.status == 0) {
                HelperH5Activity.startWithUrl(getContext(), intentModel.commendUrl);
                com.dorletix.android.common.utils.PrefsStore.getInstance().putBoolean2("sp_trip_id_commend", true);
            }
        }
    }

    /**
     * Stores the model under the "timeline" argument key, which onCreate reads on a fresh start.
     */
    public static TimeLineDetailFragment newInstance(TimeLineIntentModel model) {
        TimeLineDetailFragment fragment = new TimeLineDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("timeline", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shows the offline controls only when downloaded offline data exists for the trip, and posts
     * FlagHolder so the icons match the current offline mode. When that mode differs from the one
     * last recorded for the timeline, the new mode is recorded and the switch animation plays on
     * the state view.
     */
    private void updateOfflineState() {
        if (OfflineModeHelper.getInstance().hasOfflineDataInDb(intentModel.tripId)) {
            offlineDownloaded = true;
            offlineContainer.setVisibility(View.VISIBLE);
            offlineStateView.setVisibility(View.VISIBLE);
            offlineButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AnalysisTracker.track(42);
                    OfflineManagerActivity.launch(getActivity(), intentModel);
                }
            });
            // Handled by onEvent(FlagHolder) below, which picks the on or off icons.
            EventBus.getDefault().post(new FlagHolder());
        } else {
            offlineDownloaded = false;
            offlineContainer.setVisibility(View.GONE);
            offlineStateView.setVisibility(View.GONE);
        }
        //判断是否需要更新
        if (offlineDownloaded) {
            if (OfflineModeHelper.getInstance().isLastOfflineModeOfTimeline(intentModel.tripId) == OfflineModeHelper.getInstance()
                .isTripOfflineMode(intentModel.tripId)) {
                offlineStateView.setVisibility(View.GONE);
            } else {
                //记录当前状态
                OfflineModeHelper.getInstance().setLastOfflineModeOfTimeline(intentModel.tripId,
                    OfflineModeHelper.getInstance().isTripOfflineMode(intentModel.tripId));
                //显示悬浮球，播放动画
                offlineStateView.setVisibility(View.VISIBLE);
                playOfflineAnimation();
            }
        }
        // Runs from onResume as well, so a view rebuilt after onDestroyView accepts handler
        // messages again.
        viewDestroyed = false;
    }

    /**
     * Preference file and keys for the saved scroll state; KEY_DETAIL_MODEL also keys the intent
     * model in the saved-instance bundle.
     */
    public static final String SP_CURRENT_DAY_POSITION = "TIME_LINE_CURRENT_DAY_POSITION";
    public static final String KEY_CURRENT_DAY_POSITION = "CURRENTDAYPOSITION";
    public static final String KEY_CURRENT_INDEX = "MCURRENTINDEX";
    public static final String KEY_CURRENT_TOP = "MCURRENTTOP";
    public static final String KEY_DETAIL_MODEL = "SP_TIME_LINE_DETAIL_MODEL";
    private int currentDayIndex;

    /**
     * Finds today's trip day and its header row, measuring the day difference against the day
     * before start_date. An index below 0 or above days − 1 falls back to cursor 0, and the cursor
     * is capped at the last built day so the lookup stays inside the list; e.g. index 9 on a 7-day
     * trip uses cursor 0, and cursor 6 with only 5 built days becomes 4.
     */
    private void computeCurrentDay() {
        MineTripInfo info = new MineTripInfo();
        info.startDate = TimelineActivity.getTripDetail().start_date;
        Logger.debug("trip = %s", info);

        Calendar now = DateUtils.getTodayStartCalendar();
        Calendar start = DateUtils.parseDayToCalendar(info.startDate);

        start.add(Calendar.DAY_OF_MONTH, -1);   // 以第0天为参照
        int cursor = 0;
        int count = units.getDaylist().size();

        currentDayIndex = DateUtils.dayDifference(now, start);

        if (currentDayIndex < 0
                || currentDayIndex > TimelineActivity.getTripDetail().days - 1) {
            cursor = 0;
        } else {
            cursor = currentDayIndex;
        }

        if (cursor >= count) { cursor = count - 1; }

        todayPosition = units.getDaylist().get(cursor).position;

        // Demo trips never restore a saved offset or select today's day.
        if (!isDemo) {
            restoreScrollPosition();
        }
    }

    /**
     * True when onCreate found a saved-instance bundle; refreshTimeline then reapplies the
     * bundle's offset instead of jumping to today.
     */
    private boolean restoredState;
    /**
     * Persists the offset only while today lies inside the trip, using the same index range that
     * restoreScrollPosition checks; index 0 is excluded by both.
     */
    private void saveCurrentPosition() {
        if (TimelineActivity.getTripDetail() == null)
            return;
        if (currentDayIndex > 0
                && currentDayIndex <= TimelineActivity.getTripDetail().days -1) {
            PrefsHelper.getInstance(getActivity(), SP_CURRENT_DAY_POSITION).putInt(KEY_CURRENT_INDEX, savedIndex);
            PrefsHelper.getInstance(getActivity(), SP_CURRENT_DAY_POSITION).putInt(KEY_CURRENT_TOP, savedTop);
        }
    }

    /**
     * Reapplies the stored offset only when today is inside the trip and the day position stored
     * last time equals today's, meaning the screen reopens on the same day. Today's position is
     * then selected and stored for the next comparison.
     */
    private void restoreScrollPosition() {
        int day = PrefsHelper.getInstance(getActivity(), SP_CURRENT_DAY_POSITION).getInt(KEY_CURRENT_DAY_POSITION, -1);
        if (currentDayIndex > 0
                && currentDayIndex <= TimelineActivity.getTripDetail().days - 1
                && day == todayPosition) {
            savedIndex = PrefsHelper.getInstance(getActivity(), SP_CURRENT_DAY_POSITION).getInt(KEY_CURRENT_INDEX, -1);
            savedTop = PrefsHelper.getInstance(getActivity(), SP_CURRENT_DAY_POSITION).getInt(KEY_CURRENT_TOP, -1);
            stickyListView.setSelectionFromTop(savedIndex, savedTop);
        }
        // Runs in every case, after any restored offset.
        stickyListView.setSelection(todayPosition);
        postSelectCurrentDay();
        PrefsHelper.getInstance(getActivity(), SP_CURRENT_DAY_POSITION).putInt(KEY_CURRENT_DAY_POSITION, todayPosition);
    }

    /**
     * Runs on handler message 0 once units are built and does nothing without the static trip
     * detail. A fresh start selects today and may queue the demo tips; a restored one reapplies
     * the bundle offset after the new adapter is set.
     */
    private void refreshTimeline() {
        if (TimelineActivity.tripDetail == null) return;
        fillTimeList();
        if (!restoredState) {
            computeCurrentDay();
        }

        categoryImage.setVisibility(View.VISIBLE);
        initTripMenu(TimelineActivity.getTripDetail());

        showGuideDialog();

        dataLoaded = true;
        if (!restoredState) {
            notifyLoadMessage();
        } else {
            stickyListView.setSelectionFromTop(savedIndex, savedTop);
        }
    }

    private TextView alertDayView;
    private TextView alertHourView;

    /**
     * Builds the drawer menu: one Menu per day row holding its list index, and under each day the
     * titles of the stops between it and the next day. Adjacent stops with the same title collapse
     * into one entry, so rows A, A, B give A and B, while A, B, A keeps all three.
     */
    public static ArrayList<Menu> buildMenus(CPlanGuideUnitBeans units) {
        ArrayList<Menu> menus = new ArrayList<>();
        if (units != null) {
            for (int i = 0; i < units.size(); i++) {
                TimelineItemRenderer unitItem = units.get(i);
                if (unitItem instanceof DayTimelineItem) {
                    menus.add(new Menu(((DayTimelineItem) unitItem).getLocationLabel(), i));
                }
            }

            for (int i = 0; i < menus.size() - 1; i++) {
                Menu menu = menus.get(i);
                ArrayList<MenuPoi> subTitles = new ArrayList<>();
                // Scans the rows strictly between this day and the next one.
                int previousIndex = menus.get(i).getPosition() + 1;
                String previousTitle = "";
                while (previousIndex < menus.get(i + 1).getPosition()) {
                    if (units.get(previousIndex) instanceof TimeLineNOTrafficUnit) {
                        TimeLineNOTrafficUnit unit = (TimeLineNOTrafficUnit) units.get(previousIndex);
                        ArrayList<POIInfo> pois = unit.getPoaData().pois;
                        // Uses poi_cname of the stop's first POI, falling back to the stop's own
                        // title when it has no POIs.
                        String title = pois != null && pois.size() > 0 ? pois.get(0).poi_cname : unit.getPoaData().title;
                        if (!title.equals(previousTitle)) {
                            MenuPoi menuPoi = new MenuPoi(title, previousIndex);
                            subTitles.add(menuPoi);
                        }
                        previousTitle = title;
                    }
                    previousIndex += 1;
                }
                menu.setDesc(subTitles);
            }
            // The last day gets an empty list, so stops after it do not appear in the menu.
            menus.get(menus.size() - 1).setDesc(new ArrayList<MenuPoi>());
        }
        return menus;
    }

    /**
     * Rebuilds the row models on AsyncTask's serial executor, so overlapping rebuilds run one
     * after another, then sends message 0. The handler check skips the signal after onDestroy has
     * cleared it.
     */
    private void loadUnitsAsync() {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override public void run() {
                TripDetail.DataClass detail = TimelineActivity.getTripDetail();
                units = CPlanGuideUnitBeans.format(getActivity(), detail, isDemo);
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Attaches a new adapter over the current units and fills the day labels from the list item at
     * position 1. If that item is a stop, its mDoaNo is the day number: the date is start_date
     * plus mDoaNo − 1 days, e.g. mDoaNo 3 shows two days after the start. Any failure is only
     * logged.
     */
    private void fillTimeList() {
        adapter = new TimelineAdapter(getActivity(), units, isDemo, intentModel.tripId);
        stickyListView.setAdapter(adapter);

        ListView listView = stickyListView.getWrappedList();
        try {
            TimelineItemRenderer unitItem = (TimelineItemRenderer) listView.getItemAtPosition(1);

            if (unitItem instanceof TimeLineNOTrafficUnit
                || unitItem instanceof TimeLineTrafficUnit) {
                ((AbsTimeLinePoaUnit) unitItem).getPoaTime();
                int days = ((AbsTimeLinePoaUnit) unitItem).mDoaNo;
                if (TimelineActivity.getTripDetail() != null) {
                    Calendar calendar = DateUtils.parseDayToCalendar(TimelineActivity.getTripDetail().start_date);
                    calendar.add(Calendar.DATE, days - 1);
                    String dateOfMonth = DateUtils.formatCalendar(new SimpleDateFormat("MM月dd日"), calendar);
                    String textOfDay = String.format("第%d天", days);
                    alertDayView.setText(dateOfMonth);
                    alertHourView.setText(textOfDay);
                }

            }
        } catch (Exception e) {
            Logger.error("timeline fillTimeList");
        }
    }

    private static final String BUNDLE_CURRENT_INDEX = "Bundle_CurrentIndex";
    private static final String BUNDLE_CURRENT_TOP = "Bundle_CurrentTop";

    /**
     * Creates the handler first so later steps can post to it, then takes the intent model from
     * the arguments on a fresh start or from the saved bundle on recreation.
     */
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler() {
            @Override public void handleMessage(Message msg) {
                // Messages that arrive after onDestroyView are dropped so no work touches a
                // torn-down layout.
                if (viewDestroyed) return;
                if (msg.what == 0) {
                    refreshTimeline();
                    try {
                        checkOfflineUpdate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (msg.what == 1) {
                    // notifyLoadMessage sends this from both refreshTimeline and
                    // setUserVisibleHint, so whichever happens last fires the tips.
                    if (isDemo && !tipsShown && visibleToUser && dataLoaded) {
                        EventBus.getDefault().post(new ShowTipsEvent());
                    }
                }
            }
        };

        if (savedInstanceState == null && getArguments() != null) {
            intentModel = getArguments().getParcelable("timeline");
            restoredState = false;
        } else {
            intentModel = savedInstanceState.getParcelable(KEY_DETAIL_MODEL);
            savedIndex = savedInstanceState.getInt(BUNDLE_CURRENT_INDEX, savedIndex);
            savedTop = savedInstanceState.getInt(BUNDLE_CURRENT_TOP, savedTop);
            restoredState = true;
        }

        if (intentModel != null)
            isDemo = intentModel.demoInfo != null;

        // show_timeline_feature is written once the tips have started, so the guide chain runs at
        // most once per install.
        tipsShown = PrefsStore.getInstance().getBoolean("show_timeline_feature");
        Logger.debug("行程是否行程范例 %s", "" + isDemo);
    }

    /**
     * Schedules the trip reminder from the start date, then releases the player, animation, list,
     * adapter and handler.
     */
    @Override @TargetApi(14)
    public void onDestroy() {
        if (popupWindow != null)
            popupWindow.dismiss();
        if (TimelineActivity.getTripDetail() != null) {
            TripReminderHelper.scheduleReminder(getFragmentContext(), TimelineActivity.getTripDetail().start_date, intentModel.tripId);
        }

        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.reset();
        }
        hideAudioPanel();
        cancelOfflineAnimation();
        stickyListView.removeAllViews();
        stickyListView = null;
        rootView = null;
        adapter = null;
        // Clearing the queue also removes the pending login-dialog runnable, so nothing posted
        // earlier runs after teardown.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = null;
        offlineAnimator = null;
        showTipsMap = null;
        CPlanGuideUnitBeans.setShowTipsMapNull();
        System.gc();
    }

    /**
     * Plays a row's voice clip. For a logged-in user whose offline audio is ready, an existing
     * downloaded file replaces the URL. Outside offline mode, playback needs either a network or a
     * cached file of at least 15 × 1024 = 15360 bytes; otherwise a toast is shown and nothing
     * plays.
     */
    public void onEvent(VoiceText vt) {
        Logger.debug("audio url = %s", vt.getVoice().url);
        String url = vt.getVoice().url;
        if (!StringUtils.isBlank(url)) {
            //判断离线音频文件是否存在
            if (OauthChecker.getInstance().checkLogin(getFragmentContext())
                && OfflineModeHelper.getInstance().isOfflineDataReady(intentModel.tripId, 4)) {
                //已登录
                final String path = OfflineModeHelper.getInstance().buildLocalPath(intentModel.tripId, 4, url);
                if (new File(path).exists()) {
                    url = path;
                }
            }
            File file = getCacheFile(url);
            long fileSize = file != null ? file.length() : 0;
            if (!OfflineModeHelper.getInstance().isTripOfflineMode(intentModel.tripId)) {
                //非离线行程
                if (NetworkUtils.isNetworkAvailable(getActivity())
                    || fileSize >= 15 * 1024) {
                    //网络可用或者有缓存文件
                } else {
                    ToastHelper.showTextToast("无法连接网络，请稍后重试");
                    return;
                }
            }
            // The playback id stays the remote URL so the adapter's play state matches the row
            // even when a local file plays.
            audioPlayer.setPlaybackId(vt.getVoice().url);
            audioPlayer.playUrl(url);
            ViewUtils.show(audioPlayerView);
            ViewUtils.hide(categoryImage);
            audioTitleView.setText(vt.getText());
        } else {
            ToastHelper.showResToast(R.string.error_audio_url_empty);
            Logger2.log("PlayAudio url is empty ");
        }
    }

    /**
     * Cache files are named by the short MD5 of the URL inside the app cache directory; a blank
     * URL gives null, which the caller counts as size 0.
     */
    private File getCacheFile(String url) {
        if (StringUtils.isBlank(url)) return null;
        String cacheFile = Md5Utils.md5Short(url);
        return new File(AppContextHolder.getContext().getCacheDir(), cacheFile);
    }

    /**
     * Load result for the trip: code 1 fades the overlay, checks the commend page and builds the
     * rows; codes 2 and 3 show the network-error and no-network states. Ignored when no overlay
     * was created, as happens on recreation.
     */
    public void onEventMainThread(ItemCodeHolder item) {
        if (loadStateFragment == null) return;
        switch (item.code) {
            case 1:
                loadStateFragment.dismissAfterMinDuration(rootView, getActivity());
                checkCommendPage();
                loadUnitsAsync();
                break;
            case 2:
                loadStateFragment.showNetworkError();
                break;
            case 3:
                loadStateFragment.showNoNetwork();
        default:
        }
    }

    @Override public boolean canRetry() {
        return true;
    }

    @Override public boolean isLoadStateEnabled() {
        return true;
    }

    /**
     * Builds the audio player over the audio panel view before any VoiceText event can use it, and
     * routes its callbacks to this fragment.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        audioPlayerView = ViewUtils.findChildView(getView(), R.id.audiaPlayer);
        audioTitleView = (TextView) ViewUtils.findChildView(audioPlayerView, R.id.tvTitle);
        audioPlayer = new PlayerWrapper(getActivity(), audioPlayerView, 8888);
        audioPlayer.setPlaybackListener(this);
        audioPlayer.setCancelListener(this);
    }

    /**
     * Captures the first visible position and how far its top sits below the list's top padding;
     * e.g. a child top of 30 with padding 10 gives savedTop 20. An empty list saves 0.
     */
    private void saveScrollPosition() {
        savedIndex = stickyListView.getFirstVisiblePosition();

        View firstItemView = stickyListView.getChildAt(0);
        if (firstItemView != null) {
            savedTop = firstItemView.getTop() - stickyListView.getPaddingTop();
        } else {
            savedTop = 0;
        }
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onStop() {
        super.onStop();
        cancelOfflineAnimation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The in-memory offset is refreshed first so saveCurrentPosition writes current values to
        // preferences.
        saveScrollPosition();
        saveCurrentPosition();
    }

    /**
     * Rechecks server versions and offline state on every return to the screen, which also plays
     * the switch animation if the mode changed while away.
     */
    @Override public void onResume() {
        super.onResume();
        try {
            checkOfflineUpdate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateOfflineState();
    }

    public void hideAudioPanel() {
        if (audioPlayerView != null) {
            if (audioPlayerView.getVisibility() == View.VISIBLE) {
                audioPlayerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the event's text in a content dialog; empty text is ignored.
     */
    public void onEvent(UrlEvent event) {
        String url = event.text;
        if (TextUtils.isEmpty(url)) return;
        AppDialogs.showContentDialogFragment(getChildFragmentManager(), url, null);
    }

    @Override protected int getLayoutId() {
        return R.layout.fragment_cplan_guide_timeline;
    }

    @Override public boolean useEventBus() {
        return true;
    }

    /**
     * The today button appears only for trips that have started. Tapping it jumps to today's
     * header, republishes the current day and shows a time-zone hint toast once, tracked by
     * firstClickJumpBtn.
     */
    private void initTodayButton() {
        if (intentModel == null) return;
        if (intentModel.hasStart) {
            todayContainer.setVisibility(View.VISIBLE);
            todayContainer.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    AnalysisTracker.track(41);
                    stickyListView.setSelection(todayPosition);
                    postSelectCurrentDay();
                    if (!PrefsStore.getInstance().getBoolean("firstClickJumpBtn")) {
                        ToastUtils.showAppTextToast("请保证设备的时区与目的地一致，你就可以点击“今天”快速的找到“今日”的行程");
                        PrefsStore.getInstance().putBoolean2("firstClickJumpBtn", true);
                    }
                }
            });
        } else {
            todayContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Set by onDestroyView and cleared by updateOfflineState; the handler drops messages while it
     * is true.
     */
    private boolean viewDestroyed;

    /**
     * Opens the photo list at the event's index; without a network only a toast is shown. Audio is
     * stopped and its panel hidden before leaving.
     */
    public void onEvent(ItemIndexHolder holder) {
        if (!NetworkUtils.isNetworkAvailable(getFragmentContext())) {
            ToastUtils.showTextToast(getActivity(), "无法连接网络，请稍后重试");
            return;
        }
        stopAudioIfPlaying();
        hideAudioPanel();
        AnalysisTracker.track(40);
        ShareDOAPOAListActivity.launch(getFragmentContext(), Integer.valueOf(intentModel.tripId), holder.index, 0, true);
    }

    private void openPhotoList(int index) {
        stopAudioIfPlaying();
        hideAudioPanel();
        ShareDOAPOAListActivity.launch(getFragmentContext(), Integer.valueOf(intentModel.tripId), index, 0, true);
    }

    /**
     * Jumps to the first row of the tapped section and records it so getCurrentSection reports
     * that section.
     */
    public void onEventMainThread(TabLayoutClickEvent event) {
        if (event.isTabClick()) {
            int position = event.getPosition();
            if (adapter == null) return;
            firstVisiblePosition = adapter.getPositionForSection(position);
            stickyListView.setSelection(firstVisiblePosition);
        }
    }

    /**
     * Load-state retry asks the dispatcher to load the trip again with the same intent model.
     */
    @Override public void retry() {
        IntentDispatcher.loadDelayed(getFragmentContext(), intentModel);
    }

    /**
     * Cancelling playback resets the player, hides its panel and brings back the category button
     * that playback hid.
     */
    @Override public void onCancel() {
        if (audioPlayer != null) {
            audioPlayer.reset();
            audioPlayerView.setVisibility(View.GONE);
        }
        ViewUtils.show(categoryImage);
    }

    @Override public void onPlayStarted(String playbackId) {
        if (adapter != null) {
            adapter.updatePlayState(playbackId, true);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the intent model and a fresh offset in the bundle; onCreate reads them back and marks
     * the state as restored.
     */
    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (intentModel != null)
            outState.putParcelable(KEY_DETAIL_MODEL, intentModel);
        saveScrollPosition();
        outState.putInt(BUNDLE_CURRENT_INDEX, savedIndex);
        outState.putInt(BUNDLE_CURRENT_TOP, savedTop);
    }

    /**
     * 初始化Listview控件
     */
    private void initListView() {
        // Headers stay pinned 40 dp below the top with the list drawn under them, and
        // setScrollListener keeps the offset and current day up to date.
        stickyListView = (StickyListHeadersListView) ViewUtils.findChildView(
            rootView,
            R.id.sticky_list);
        // Never consumes touches, since it returns false; a drag that moves below the down point
        // lets the parent intercept touches again.
        stickyListView.setOnTouchListener(new View.OnTouchListener() {

            private float downX;
            private float downY;
            private float moveX;
            private float moveY;

            @Override public boolean onTouch(View v, MotionEvent event) {
                stickyListView.getFirstVisiblePosition();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveX = event.getRawX();
                        moveY = event.getRawY();
                        if (moveY > downY) { stickyListView.getParent().requestDisallowInterceptTouchEvent(false); }
                        break;
                }
                return false;
            }
        });
        stickyListView.setDrawingListUnderStickyHeader(true);
        stickyListView.setAreHeadersSticky(true);
        stickyListView.setStickyHeaderTopOffset(DisplayUtils.dpToPx(getContext(), 40f));

        setScrollListener();
    }

    private int scrollState;
    /**
     * onScroll only switches on the stored state without acting. Every state change refreshes the
     * in-memory offset; settling to idle also persists it and posts the current day.
     */
    private void setScrollListener() {
        stickyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // 空闲状态
                        break;
                    case SCROLL_STATE_FLING:
                        // 惯性滑动
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        // 触摸滑动
                        break;
                }
            }

            @Override public void onScrollStateChanged(AbsListView view, int newState) {
                scrollState = newState;
                saveScrollPosition();
                if (scrollState == SCROLL_STATE_IDLE) {
                    saveCurrentPosition();
                    postSelectCurrentDay();
                }
            }
        });
    }

    /**
     * Wires the sync prompt: the text button hides it, clears needUpdate, refreshes the offline
     * controls and reloads the trip through the hosting TimelineActivity, while the close icon
     * only hides it. Nothing is wired without an intent model.
     */
    private void initOfflineView() {
        if (intentModel == null) {
            Logger.error("TimeLineDetailFragment initOfflineView model == null");
            return;
        }
        Logger.error("TimeLineDetailFragment initOfflineView model.tripId = %s", intentModel.tripId);
        offlinePopCloseText.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                offlinePopView.setVisibility(View.GONE);
                offlinePopView.setAnimation(
                    AnimationUtils.loadAnimation(getFragmentContext(), R.anim.page_push_out_down));
                PrefsStore.getInstance().putBoolean2("needUpdate", false);
                updateOfflineState();
                //重新加载行程
                ((TimelineActivity)getActivity()).loadTrip();
            }
        });
        offlinePopCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                offlinePopView.setVisibility(View.GONE);
                offlinePopView.setAnimation(
                    AnimationUtils.loadAnimation(getFragmentContext(), R.anim.page_push_out_down));
            }
        });
    }

    private DrawerLayout drawerLayout;
    private FrameLayout menuContainer;
    private TimeLineTripMenu tripMenu;

    /**
     * A fresh start shows the load-state overlay, or a toast when the trip id is empty, and sets
     * up the today button, leaving row building to the ItemCodeHolder event.
     */
    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState == null) {
            if (!TextUtils.isEmpty(intentModel.tripId)) {
                loadStateFragment = (LoadStateFragment) LoadStateFragment.showWithBackground(this, getChildFragmentManager(),
                    R.id.progressContainer, 0, true);
            } else {
                ToastHelper.showTextToast("tid错误");
            }
        }

        // On recreation the static trip detail may be gone, so it is reloaded from the
        // timeLineData preference and rows are rebuilt at once.
        if (savedInstanceState != null) {
            if (TimelineActivity.tripDetail == null) {
                TimelineActivity.tripDetail = PrefsStore.getInstance().getObject(
                    "timeLineData", TripDetail.DataClass.class);
            }
            checkCommendPage();
            loadUnitsAsync();
        } else {
            initTodayButton();
        }
    }

    /**
     * Creates the drawer menu once. After recreation the child fragment manager already holds it
     * under menu_fragment, so that instance is reused instead of adding a second one.
     */
    private void initTripMenu(TripDetail.DataClass tripDetail) {
        if (tripMenu == null) {
            tripMenu = (TimeLineTripMenu) getChildFragmentManager().findFragmentByTag("menu_fragment");
            if (tripMenu == null) {
                tripMenu = TimeLineTripMenu.newInstance(buildMenus(units));
                // commitAllowingStateLoss lets the add go through even after state has been saved.
                getChildFragmentManager().beginTransaction()
                    .add(R.id.menu_container, tripMenu, "menu_fragment")
                    .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Every click handled here opens the drawer and selects the current day's group; before the
     * menu exists clicks do nothing.
     */
    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTripCategory:
                break;
        }
        if (tripMenu == null) return;
        drawerLayout.openDrawer(menuContainer);
        tripMenu.selectGroup(currentDayIndex, true);
        AnalysisTracker.track(1009);
    }

    /**
     * Becoming visible may be the last condition the demo tips wait for, so message 1 is sent
     * again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) notifyLoadMessage();
    }


    /**
     * Skips the message once tips have been shown; the handler checks the remaining conditions.
     */
    private void notifyLoadMessage() {
        if (tipsShown) return;
        if (handler != null) {
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Starts the guide chain and records it in preferences so later sessions skip it; the handler
     * check stops it after onDestroy.
     */
    public void onEvent(ShowTipsEvent tips) {
        if (handler != null) {
            showTips();
            PrefsStore.getInstance().putBoolean2("show_timeline_feature", true);
        }
    }

    /**
     * Positions come from the map built alongside the rows; a missing key yields null, which makes
     * the chain skip that step.
     */
    private void showTips() {
        showTipsMap = CPlanGuideUnitBeans.getShowTipsMap();
        if (showTipsMap != null) {
            tipsShown = true;
            scrollAndShowTips(showTipsMap.get("TRAFFIC_UNIT_TIPS"),
                showTipsMap.get("BIBLE_UNIT_TIPS"),
                showTipsMap.get("SCENERY_UNIT_TIPS"));
        }
    }

    /**
     * Shows the login dialog after 30 × 1000 ms and records show_timeline_login_dialog so it
     * appears once; onDestroy removes the pending post.
     */
    private void showLoginDialog() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override public void run() {
                    CommonDialogFragment.newInstance(2)
                        .show(getChildFragmentManager(), CommonDialogFragment.class.getName());
                    PrefsStore.getInstance().putBoolean2("show_timeline_login_dialog", true);
                }
            }, 30 * 1000);
        }
    }

    /**
     * Shows the guide card popup at most once per fragment, for a logged-in user on a non-demo
     * trip whose host activity is still alive. The popup is kept so onDestroy can dismiss it.
     */
    private void showGuideDialog() {
        if (((BaseActivity)getActivity()).isDestroyed()) {
            return;
        }
        if (TripUtils.isDemoTrip(intentModel.tripId)) {
            return;
        }
        if (!shouldCheckLoginDialog
            || !UserSession.isLoggedIn(getFragmentContext())) return;
        Date start = DateUtils.parseDayToDate(TimelineActivity.getTripDetail().start_date);
        Date end = DateUtils.parseDayToDate(TimelineActivity.getTripDetail().end_date);
        Date current = new Date();
        // Requires daysBetween(now, start) above 1, daysBetween(end, now) at 0 or more, and a
        // local hour of 19 or later.
        if (DateUtils.daysBetween(current, start) > 1 && DateUtils.daysBetween(end, current) >= 0
            && current.getHours() >= 19) {
            popupWindow = GuideCardPopup.showGuideCardByType(
                getActivity(),
                GuideCardPopup.CARD_TYPE_ONE, intentModel.tripId);
            shouldCheckLoginDialog = false;
        }
    }

    // 依次显示各个引导浮层
    private void scrollAndShowTips(final Integer trafficPosition, final Integer biblePosition,
        final Integer scenicPosition) {
        // First step of the guide chain: scroll the traffic row into place and wait for the next
        // layout so its row view exists before TipsLayoutListener anchors a guide to it. Without a
        // traffic position the chain moves straight to the feature step.
        if (trafficPosition != null) {
            if (stickyListView == null) return;
            stickyListView.setSelection(trafficPosition);
            final ViewTreeObserver vto = stickyListView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(
                new TipsLayoutListener(this, trafficPosition, vto, biblePosition, scenicPosition));
        } else {
            scrollAndShowFeature(biblePosition, scenicPosition);
        }
    }

    /**
     * Second step, called with the bible and scenery positions: the same scroll-then-wait pattern
     * through FeatureLayoutListener, and a null position skips to the last step with the next one.
     * Package-private so the listener classes can call it.
     */
    final void scrollAndShowFeature(final Integer position, final Integer nextPosition) {
        if (position != null) {
            if (stickyListView == null) return;
            stickyListView.setSelection(position);
            final ViewTreeObserver vto = stickyListView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new FeatureLayoutListener(this, vto, position, nextPosition));
        } else {
            scrollAndShowBible(nextPosition);
        }
    }

    /**
     * Last step: after the next layout, shows the voice guide on the row at position. Dismissing
     * it redraws the list, republishes the current day and, for a demo trip without the
     * login-dialog flag, schedules the login dialog. A null position ends the chain without that
     * refresh.
     */
    final void scrollAndShowBible(final Integer position) {
        if (position != null) {
            if (stickyListView == null) return;
            stickyListView.setSelection(position);
            final ViewTreeObserver vto = stickyListView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    // Removed on the first callback so the guide is shown once; API 16 and below
                    // use the older method name.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        vto.removeOnGlobalLayoutListener(this);
                    } else {
                        vto.removeGlobalOnLayoutListener(this);
                    }

                    // The adapter position minus the first visible position gives the child index,
                    // e.g. position 12 with 10 first visible is child 2.
                    int viewPosition = stickyListView.getFirstVisiblePosition();
                    final ViewGroup view = (ViewGroup) stickyListView.getListChildAt(
                        position.intValue() - viewPosition);
                    if (view != null) {
                        if (view != null) {
                            FloatGuideHelper.showVoiceGuide(getContext(),
                                view, new FloatGuideHelper.DismissListener() {
                                    @Override public void onDismiss() {
                                        // Read when the guide closes, not when it opens, so a flag
                                        // set in between is respected.
                                        boolean shouldCheckLogin = isDemo && !PrefsStore.getInstance().getBoolean("show_timeline_login_dialog");
                                        adapter.notifyDataSetChanged();
                                        postSelectCurrentDay();
                                        if (shouldCheckLogin) showLoginDialog();
                                    }
                                });
                        }
                    }
                }
            });
        }
    }

    /**
     * Inflates a new animator each time; the field lets onStop and onDestroy cancel it.
     */
    private void playOfflineAnimation() {
        offlineAnimator = AnimatorInflater.loadAnimator(getFragmentContext(), R.animator.timeline_offline_switch);
        offlineAnimator.setTarget(offlineStateView);
        offlineAnimator.start();
    }

    private void cancelOfflineAnimation() {
        if (offlineAnimator != null && offlineAnimator.isRunning())
            offlineAnimator.cancel();
    }

    /**
     * Resets only an active player, unlike stopAudio, which also hides the panel.
     */
    private void stopAudioIfPlaying() {
        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.reset();
        }
    }

    public void onEvent(DishEvents.EmptyItem event) {
        stopAudioIfPlaying();
        hideAudioPanel();
    }

    /**
     * Passes the dish item's fields unchanged to the dish list screen for this trip.
     */
    public void onEvent(DishEvents.ItemDetails item) {
        DishTopTypeActivity.start(getFragmentContext(), item.title, item.description,
            item.url, intentModel.tripId, item.count, item.ids, item.enabled);
    }

    /**
     * Opens the guide screen for a stop, stopping audio first.
     */
    public void onEvent(DishEvents.PoaDataBuilder poaBuilder) {
        stopAudioIfPlaying();
        hideAudioPanel();
        TripDetail.PoaData poaData = poaBuilder.getPoaData();
        PoaBibleIntentModel model = new PoaBibleIntentModel();
        model.poaId = String.valueOf(poaData.pid);
        model.tripId = intentModel.tripId;
        // An enabled builder requests only type 118 with the safety contents as tags; otherwise
        // the stop's own bible types and contents are used.
        if (poaBuilder.enabled) {
            List<Integer> typeList = new ArrayList<>();
            typeList.add(Integer.valueOf(118));
            model.typeList = typeList;
            model.bibleTags = poaData.safety_contents;
        } else {
            model.typeList = poaData.bible_types;
            model.bibleTags = poaData.bible_contents;
        }
        PoaBibleActivity.startWithTag(getActivity(), model, poaBuilder.title);
    }

    public void onEvent(DishEvents.MerchandiseBuilder builder) {
        stopAudioIfPlaying();
        hideAudioPanel();
        MerchandiseRouter.openMerchandise(getFragmentContext(), builder.getMerchandises(),
            builder.getTitle());
    }

    /**
     * Picks the on or off icons for the state view and offline button from the trip's current
     * offline mode.
     */
    public void onEvent(FlagHolder holder) {
        if (OfflineModeHelper.getInstance().isTripOfflineMode(intentModel.tripId)) {
            offlineStateView.setImageResource(R.drawable.timeline_offline_state);
            offlineButton.setImageResource(R.drawable.icon_timeline_bottom_menu_offline_download);
        } else {
            offlineStateView.setImageResource(R.drawable.timeline_offline_state_close);
            offlineButton.setImageResource(R.drawable.icon_timeline_bottom_menu_offline_undownload);
        }
    }

    /**
     * Opens the playing screen for a stop, stopping audio first.
     */
    public void onEvent(TripItemSpec spec) {
        AnalysisTracker.track(45, "eventId", "1");
        adapter.notifyDataSetChanged();
        stopAudioIfPlaying();
        hideAudioPanel();
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.title = spec.name;
        model.shareCalendar = spec.date;
        model.poaUnit = spec.unit;

        boolean isTraffic = false;
        // isTrafficOfPrePoa is true when the row just before the stop is a traffic row; a stop at
        // index 0 or one not found (−1) counts as not traffic.
        int index = units.indexOf(model.poaUnit);
        if (index > 0) {
            isTraffic = units.get(index - 1) instanceof TimeLineTrafficUnit;
        }
        model.isTrafficOfPrePoa = isTraffic;
        model.localImgUri = spec.subtitle;
        // The domestic flag is stored per trip by appending the trip id to the key.
        boolean isDomestic = PrefsStore.getInstance().getBoolean("trip_domestic" + intentModel.getTripId());
        TripPoaPlayingActivity.start(getActivity(), model, isDomestic,model.getPoaData().pid);
    }

    /**
     * Same previous-row traffic check as the TripItemSpec handler, but it opens the stop detail
     * screen and passes the builder's enabled flag as isAssist.
     */
    public void onEvent(TripItemBuilder builder) {
        AnalyticsReporter.reportEvent(1);
        stopAudioIfPlaying();
        hideAudioPanel();
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.title = builder.name;
        model.shareCalendar = builder.date;
        model.poaUnit = builder.unit;
        int index = units.indexOf(model.poaUnit);
        boolean isTraffic = false;
        if (index > 0) {
            isTraffic = units.get(index - 1) instanceof TimeLineTrafficUnit;
        }
        model.isTrafficOfPrePoa = isTraffic;
        model.localImgUri = builder.description;
        model.isAssist = builder.enabled;
        TripPoaDetailActivityV2.start(getActivity(), model);
    }

    /**
     * Checks the row at unitIndex − 1, e.g. unitIndex 5 checks index 4, and opens its traffic
     * detail only when that row is a traffic row; a negative index or missing units does nothing.
     */
    public void onEvent(TimeLineUnitHolder event) {
        if (units != null) {
            int index = event.unit.unitIndex - 1;
            if (index >= 0) {
                TimelineItemRenderer item = units.get(index);
                if (item instanceof TimeLineTrafficUnit) {
                    ((TimeLineTrafficUnit) item).goToTrafficPOADetail();
                }
            }
        }
    }

    /**
     * On reconnect, requests the trip again only when nothing is loaded and the trip is not in
     * offline mode; on loss, shows a toast.
     */
    public void onEvent(BooleanModel event) {
        boolean connected = event.enabled;
        Logger.debug("%s", "net state " + connected);
        if (connected) {
            if (TimelineActivity.getTripDetail() == null
                && !OfflineModeHelper.getInstance().isTripOfflineMode(intentModel.tripId)) {
                intentModel.requestData(getFragmentContext());
            }
        } else {
            ToastUtils.showResToast(getActivity(), R.string.msg_no_network);
        }
    }

    /**
     * This handler and the SimpleResult one below only redraw the rows.
     */
    public void onEvent(TimelineAITipsEvent tips) {
        adapter.notifyDataSetChanged();
    }

    public void onEvent(SimpleResult result) {
        adapter.notifyDataSetChanged();
    }

    /**
     * Drawer menu selection: a day row is selected as is, while a stop selects the row before it
     * when that row is traffic, so both show.
     */
    public void onEvent(SelectionEvent event) {
        final int position = event.getSelection();
        if (units.get(position) instanceof DayTimelineItem) {
            stickyListView.setSelection(position);
        } else {
            if (units.get(position - 1) instanceof TimeLineTrafficUnit) {
                stickyListView.setSelection(position - 1);
            } else {
                stickyListView.setSelection(position);
            }
        }
        postSelectCurrentDay();
        // The drawer closes at once; 500 ms later the stop is marked in
        // TimeLineNOTrafficUnit.selectPosition and the rows are redrawn.
        drawerLayout.postDelayed(new Runnable() {
            @Override public void run() {
                TimeLineNOTrafficUnit.selectPosition = position;
                adapter.notifyDataSetChanged();
            }
        }, 500);
        drawerLayout.closeDrawer(menuContainer);
    }

    /**
     * Maps the last recorded first visible position to its section; 0 before an adapter exists.
     */
    public int getCurrentSection() {
        if (adapter == null) return 0;
        return adapter.getSectionForPosition(firstVisiblePosition);
    }

    /**
     * Posted with no delay, so it runs on a later main-loop pass after the current selection call
     * returns. It reads the first visible position from the wrapped list and posts that day
     * section as MapTimeLineChoiceEvent, returning quietly if the list was torn down meanwhile.
     */
    private void postSelectCurrentDay() {
        stickyListView.postDelayed(new Runnable() {
            @Override public void run() {
                if (stickyListView == null) return;
                final ListView listView = stickyListView.getWrappedList();
                if (listView == null) return;
                firstVisiblePosition = listView.getFirstVisiblePosition();
                int currentDayPosition = getCurrentSection();
                EventBus.getDefault().post(new MapTimeLineChoiceEvent(currentDayPosition));
            }
        }, 0);
    }

    /**
     * Matches geotagged photos to stops and uses them as covers. It does nothing for demo trips,
     * missing trip data, or when daysBetween(now, start) is negative.
     */
    public void filterGeoPhotos(final Context context) {
        Logger.debug("qzx imageGeoFilter: start listSparseArray.size ");
        if (TripUtils.isDemoTrip(intentModel.tripId)) {
            return;
        }
        if (TimelineActivity.getTripDetail() == null || TimelineActivity.getTripDetail().doas == null
            || DateUtils.daysBetween(new Date(), DateUtils.parseDayToDate(TimelineActivity.getTripDetail().start_date)) < 0)
            return;
        // Each non-traffic stop contributes its pid and the first POI's lat_lng, index 0 as
        // latitude and index 1 as longitude.
        ArrayList<SnsPoaGeoModel> points = new ArrayList<>();
        for (TripDetail.DoaData doa : TimelineActivity.getTripDetail().doas) {
            for (TripDetail.PoaData poa : doa.poas) {
                if (!poa.isTraffic()) {
                    POIInfo poi = poa.pois.get(0);
                    SnsPoaGeoModel point = new SnsPoaGeoModel();
                    point.poaID = poa.pid;
                    point.lat = poi.lat_lng.get(0);
                    point.lgt = poi.lat_lng.get(1);
                    points.add(point);
                }
            }
        }

        GeoPhotoFilterTask task = new GeoPhotoFilterTask(context, points);
        task.setDistance(200.0F);
        task.setKeyword("");
        task.setType(1);
        task.setCallback(new GeoPhotoFilterTask.Callback() {
            // An empty or missing result leaves the covers unchanged and skips the rebuild.
            @Override public void onFiltered(SparseArray<List<SNSGeoPhotoModel>> listSparseArray) {
                if (listSparseArray == null
                    || listSparseArray.size() == 0) return;
                if (TimelineActivity.getTripDetail() == null || TimelineActivity.getTripDetail().doas == null) return;
                for (int i = 0; i < TimelineActivity.getTripDetail().doas.size(); i++) {
                    TripDetail.DoaData item = TimelineActivity.getTripDetail().doas.get(i);
                    for (int j = 0; j < item.poas.size(); j++) {
                        TripDetail.PoaData poaItem = item.poas.get(j);
                        // Only stops of type 2 with a non-empty first photo URI take that URI as
                        // mUrlCover.
                        if (poaItem.type == 2) {
                            List<SNSGeoPhotoModel> items = listSparseArray.get(poaItem.pid);
                            if (items != null && items.size() > 0
                                && !TextUtils.isEmpty(items.get(0).photoUri)) {
                                poaItem.mUrlCover = items.get(0).photoUri;
                                item.poas.set(j, poaItem);
                                TimelineActivity.getTripDetail().doas.set(i, item);
                            }
                        }
                    }
                }
                // Rows are rebuilt once after all covers are set, so the list shows them.
                loadUnitsAsync();
            }
        });
        task.execute();
    }
}
