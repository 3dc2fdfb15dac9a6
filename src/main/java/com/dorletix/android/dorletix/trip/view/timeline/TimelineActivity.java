/*
 * Hosts a trip screen whose ViewPager pages (two or three, from a string array) are switched by a
 * main TabLayout, with a second, scrollable TabLayout of day tabs beneath it. onCreate restores or
 * reads the TimeLineIntentModel and sets up the pager and main tabs, and onStart asks
 * IntentDispatcher to load the trip when no TripDetail is held. The result comes back as a
 * TripDataResult on EventBus, which stores the trip in a static field, caches it in PrefsStore and
 * builds the day tabs. Day-tab selections are rebroadcast as TabLayoutClickEvent, and
 * MapTimeLineChoiceEvent selects a day tab from outside.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.widgets.quickAction.HorizontalQuickActionView;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.global.utils.UiUtils;
import com.dorletix.android.dorletix.event.MapTimeLineChoiceEvent;
import com.dorletix.android.dorletix.event.TabLayoutClickEvent;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.data.ItemCodeHolder;
import com.dorletix.android.dorletix.trip.data.TripDataResult;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.model.TimelineRightTopCellEnum;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.adapter.TripDetailFragmentAdapter;
import com.dorletix.android.dorletix.trip.view.mapline.MapTimeLineFragment;
import com.dorletix.android.dorletix.trip.view.triphome.TipFragment;
import com.dorletix.android.dorletix.ui.answer.AskQuestionActivity;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MinePrivateTripActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;
import com.dorletix.android.dorletixBase.helper.ResourceHelper;
import com.dorletix.android.dorletixBase.widget.ForbidenScrollViewPager;
import com.dorletix.googlemap.model.TripDetail;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.xcds.privacy.PrivacyPermissionDialog;
import app.chat.ChatManager;
import app.im.listener.RefreshListener;
import app.renlebex.callback.BaseJsonHandler;
import app.net.api.ApiClient;
import app.prefs.UserSession;
import app.prefs.VisitorPrefs;
import app.tracking.AnalyticsEvents;
import app.lib.core.share.ShareHelper;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行程主界面,封装了地图和时间线TAB
 * 通过tab切换,切换地图和时间线
 */
public class TimelineActivity extends ScreenShortBaseActivity implements View.OnClickListener,
        QuickActionView.OnActionClickListener {

    /**
     * Tab索引一
     */
    public static final int TAB_POSITION_FIRST = 0;

    private static final String KEY_IS_ANIMATED = "isAnimated";


    /**
     * Bundle keys under which onSaveInstanceState stores the main tab index, the day tab index and
     * the click flag, read back by restoreState when the activity is recreated.
     */
    private static final String KEY_TAB_INDICATOR_SELECT = "tabIndicatorSelect";
    private static final String KEY_TAB_DAY_INDICATOR_SELECT = "tabDayIndicatorSelect";
    private static final String KEY_IS_TAB_DAY_CLICK = "isTabDayClick";

    /**
     * PrefsStore key holding the last loaded TripDetail.DataClass; restoreState reads it back when
     * the static tripDetail has been lost.
     */
    public static final String KEY_TIMELINE_DATA = "timeLineData";


    /**
     * Codes posted in an ItemCodeHolder after each TripDataResult; onEventMainThread also posts
     * the raw value 3 for that result status.
     */
    private static final int STATUS_LOADED = 1;// 加载成功
    private static final int STATUS_ERROR  = 2;// 加载失败

    /**
     * Static so that getIntentModel can hand it to other classes; restoreState sets it from the
     * launch intent or from the saved bundle.
     */
    private static TimeLineIntentModel tripIntentModel;

    /**
     * 当前timeline 对应的行程数据
     */
    public static TripDetail.DataClass tripDetail;

    private boolean isDemoTrip= false;//是否是demo trip

    /**
     * 更多操作
     */
    private HorizontalQuickActionView quickActionPopup;
    /**
     * Created only for trips that are neither demo nor experienced, so it stays null otherwise; it
     * is registered with ForceLogoutManager and removed in onDestroy.
     */
    private RefreshListener refreshListener;

    // 行程主界面tab标题
    private String[] tabTitles;

    /**
     * 整体pager用的Adapter
     */
    private TripDetailFragmentAdapter tripPagerAdapter;

    /**
     * 返回
     */
    private View    backView;//行程主界面的返回键
    private View    helpView;
    private View shareView; //分享
    private TextView unreadMsgView; //未读消息


    /**
     * tab指示器
     */
    private TabLayout mainTabLayout;
    private TabLayout dayTabLayout;

    // 用来控制是否支持滚动的ViewPager
    private ForbidenScrollViewPager tripViewPager;

    private KProgressHUD progressHud; //loading
    private AlertDialog tripUpdateDialog;

    /**
     * 用户昵称，统计时使用
     */
    private String userNickname;

    /**
     * Day count passed to addDayTabs, equal to the live tab count while the return tab is present;
     * updateDayTabTitle compares the two to tell whether that tab has been removed.
     */
    private int dayTabCount = 0;
    /**
     * Sent with each TabLayoutClickEvent; set to true after every posted day selection and reset
     * to false by onEvent(MapTimeLineChoiceEvent) just before it selects a tab, so the event that
     * selection triggers carries false.
     */
    private boolean isTabDayClicked = false;


    /**
     * Position of the selected main tab; 2 is the third page, for which the day tabs are hidden.
     */
    private int tabIndicatorSelected = 0;

    private int tabDaySelected = 0;


    /**
     * Listener for the day tabs: a selected or reselected tab gets the highlight and its Integer
     * tag is posted as the day id, and the unselected tab is set back to gray with its bottom bar
     * hidden.
     */
    private TabLayout.OnTabSelectedListener dayTabListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectDayTab(tab);
            int id = (Integer) tab.getTag();
            // The flag is read before it is set to true, so the posted event carries the state
            // left by the previous selection or by onEvent.
            EventBus.getDefault().post(
                    new TabLayoutClickEvent(id, isTabDayClicked));
            isTabDayClicked = true;
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();

            TextView textView = (TextView) view.findViewById(R.id.tvTitle);
            textView.setTextColor(getResources().getColor(R.color.trans_gray_bg));
            view.findViewById(R.id.vBottom).setVisibility(View.INVISIBLE);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            selectDayTab(tab);
            int id = (Integer) tab.getTag();
            EventBus.getDefault().post(
                    new TabLayoutClickEvent(id, isTabDayClicked));
            isTabDayClicked = true;
        }
    };

    /**
     * mainTabLayout callback
     */
    private TabLayout.OnTabSelectedListener mainTabListener = new TabLayout.OnTabSelectedListener() {
        // Listener for the main tabs; selection and reselection run the same code.
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            onTabReselected(tab);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            View view = tab.getCustomView();
            RadioButton tvTab = (RadioButton) view.findViewById(R.id.tvTopTitle);
            tvTab.setTextColor(getResources().getColor(R.color.black_333));
            tvTab.setChecked(false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // The position is stored so that onSaveInstanceState can persist it and setupDayTabs
            // can decide whether the day bar is shown.
            tabIndicatorSelected = tab.getPosition();
            tripViewPager.setCurrentItem(tabIndicatorSelected);

            View view = tab.getCustomView();
            RadioButton tvTab = (RadioButton) view.findViewById(R.id.tvTopTitle);
            tvTab.setTextColor(getResources().getColor(R.color.white));
            tvTab.setChecked(true);

            // Day tabs exist only after a trip has loaded or been restored, so a main tab chosen
            // earlier leaves them alone; setupDayTabs applies the title later from
            // tabIndicatorSelected.
            if (dayTabLayout.getTabCount() > 0) {
                updateDayTabTitle(tab.getPosition());
            }
        }
    };

    /**
     * 初始化day tabLayout
     */
    private void setupDayTabs() {
        // Reads the static trip through getTripDetail, so it must run after tripDetail is set;
        // with zero days nothing is built and the bar keeps its current visibility.
        int dayCount = getTripDetail().doas.size();

        // The third main tab (index 2) hides the day bar; the other tabs show it.
        if (dayCount > 0) {
            //第三个tab选中的时候，隐藏掉dayTabLayout
            if(tabIndicatorSelected == 2) {
                dayTabLayout.setVisibility(View.GONE);
            }else{
                dayTabLayout.setVisibility(View.VISIBLE);
            }
            // For example, 4 days give the tabs departure, D1, D2 and a return tab tagged 3.
            addDayTabs(dayCount);
            dayTabLayout.getTabAt(tabDaySelected).select();
            // The tab is selected before dayTabListener is attached, so the highlight is applied
            // here directly.
            selectDayTab(dayTabLayout.getTabAt(tabDaySelected));
            dayTabLayout.addOnTabSelectedListener(dayTabListener);
            // Applies the departure or overview title for the current main tab, which may also
            // remove or restore the return tab.
            updateDayTabTitle(tabIndicatorSelected);
        }
    }

    /**
     * 设置当前行程
     *
     * @param tripDetail the tripDetail
     */
    private static void setTripDetail(TripDetail.DataClass tripDetail) {
        // A null result keeps the current trip, and an equal trip leaves the existing reference in
        // place.
        if (tripDetail == null) {
            return;
        }
        if (!tripDetail.equals(TimelineActivity.tripDetail)) {
            TimelineActivity.tripDetail = tripDetail;
        }

    }

    /**
     * 检测行程版本与服务端的是否一致
     */
    private void checkTripVersion() throws JSONException {

        // Runs on every onResume; offline trips are skipped, and the server is asked only when the
        // preference sp_is_tour is true.
        if (tripDetail != null) {
            //离线行程不需要update，所以直接return

            if (OfflineModeHelper.getInstance().isTripOfflineMode(tripDetail.tid)) {
                return;
            }

            //公开游时请求服务端的行程版本
            if (PrefsStore.getInstance().getBooleanOrDefault("sp_is_tour", false)) {
                ApiClient.getInstance().getTripVersion(this, tripDetail.tid, new BaseJsonHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                    }

                    @Override
                    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                        super.onJsonSuccess(jsonObject);
                        // The request is asynchronous, so the activity may already be finishing or
                        // destroyed when it returns; no dialog is shown then.
                        if (isDestroyed() || isFinishing()) return;
                        String tripVersion = jsonObject.getString("trip_version");
                        // An empty server version is ignored; any other value that differs from
                        // the local trip_version prompts a reload.
                        if (!TextUtils.isEmpty(tripVersion) && !tripVersion.equals(tripDetail.trip_version)) {
                            showTripUpdateDialog();
                        }
                    }
                });
            }
        }
    }

    /**
     * 行程有更新的提示
     */
    private void showTripUpdateDialog(){

        // Prevents a second dialog when onResume runs again while one is still open.
        if (tripUpdateDialog != null && tripUpdateDialog.isShowing()) {
            return;
        }

        tripUpdateDialog = AppDialogs.showConfirmDialog(getActivity(), "行程有所更新", "点击查看最新结果吧！",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming reloads the trip through loadTrip, which shows the progress HUD until
                // the TripDataResult arrives.
                loadTrip();
            }
        });
    }

    /**
     * helpView gets its click listener only in the initPager branch that creates quickActionPopup,
     * so the popup exists whenever this runs.
     */
    private void showHelpPopup(View v) {
        // The badge is refreshed each time the popup opens, from the sum of chat and
        // message-center unread counts.
        setBadgeCount(ChatManager.getMessageCount()+MsgCenterActivity.getUnreadCount());
        quickActionPopup.show(v);

        if (isDemoTrip){
            AnalyticsEvents.onDemoHelpClick(this);
        }else {
            AnalyticsEvents.onHelpClick(this, userNickname);
        }

        quickActionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

    }

    /**
     * Stores the position for state saving and highlights the tab in orange with its bottom bar
     * shown; clearing the previous tab is left to dayTabListener.onTabUnselected.
     */
    private void selectDayTab(final TabLayout.Tab tab) {
        tabDaySelected=tab.getPosition();
        View view = tab.getCustomView();
        TextView textView = (TextView) view.findViewById(R.id.tvTitle);
        textView.setTextColor(getResources().getColor(R.color.orange));
        view.findViewById(R.id.vBottom).setVisibility(View.VISIBLE);
    }

    /**
     * Adjusts the day bar for a main tab: index 0 labels the first day tab as departure and needs
     * the return tab, index 1 labels it as overview and drops the return tab, and any other index
     * hides the bar.
     */
    private void updateDayTabTitle(int tabPosition) {
        if (tabPosition == 0) {
            dayTabLayout.setVisibility(View.VISIBLE);

            if (dayTabLayout.getTabCount() > 0) {
                View firstTabView = dayTabLayout.getTabAt(0).getCustomView();
                TextView textView = (TextView) firstTabView.findViewById(R.id.tvTitle);
                textView.setText("出发");

                //返程tab被移除过的话需要加回来
                if (dayTabCount == dayTabLayout.getTabCount() + 1) {
                    // Example with 4 days: dayTabCount is 4, and after the overview tab removed
                    // the return tab there are 3 tabs, so 4 == 3 + 1 and the return tab is added
                    // back.
                    addReturnTab();
                }
            }

        } else if(tabPosition == 1){
            dayTabLayout.setVisibility(View.VISIBLE);

            if (dayTabLayout.getTabCount() > 0) {
                View firstTabView = dayTabLayout.getTabAt(0).getCustomView();
                TextView textView = (TextView) firstTabView.findViewById(R.id.tvTitle);
                textView.setText("概览");
                // Removes only while the return tab is still present, so switching to this tab
                // again does not remove a day tab.
                if (dayTabCount == dayTabLayout.getTabCount()) {
                    selectOverviewTab();
                }

            }
        }else{

            dayTabLayout.setVisibility(View.GONE);


        }
    }

    private void shareTrip() {
        // Sharing works only with an experienced trip model; for other trips the share button does
        // nothing.
        final CommonTripModel tripModel = tripIntentModel.experiencedTripModel;
        if (tripModel == null) {
            return;
        }
        // An empty share title falls back to the app name, and an empty detail falls back to that
        // title.
        final String title = TextUtils.isEmpty(tripModel.shareTitle) ? ResourceHelper.getString(
                R.string.app_name) : tripModel.shareTitle;
        final String detail = TextUtils.isEmpty(tripModel.shareDetail) ? title : tripModel.shareDetail;
        // Without a share URL the share board is not opened.
        if (tripModel.shareUrl != null) {
            ShareHelper.getInstance(getActivity()).openShareBoard(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                    // The content is set when the user picks a platform, then shared to that
                    // platform.
                    ShareHelper.getInstance(getActivity()).setShareContent(title, detail, tripModel.shareImage,
                            tripModel.shareUrl).share(media);
                }
            });
        }
    }

    private void addReturnTab() {
        // The return tab copies the departure tab's 17sp size, bold text and bottom margin of 10,
        // and starts gray like the other day tabs.
        View returnTabView = LayoutInflater.from(this).inflate(R.layout.tab_item_dish, null);
        TextView returnTextView = ((TextView) returnTabView.findViewById(R.id.tvTitle));
        returnTextView.setText("返程");
        returnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) returnTextView.getLayoutParams();
        layoutParams.bottomMargin = 10;
        returnTextView.setLayoutParams(layoutParams);

        returnTextView.setTextColor(getResources().getColor(R.color.trans_gray_bg));
        returnTextView.getPaint().setFakeBoldText(true);
        returnTextView.setGravity(Gravity.CENTER);
        TabLayout.Tab returnTab = dayTabLayout.newTab().setCustomView(returnTabView);
        // The tag is the tab count before adding, which is the index the tab takes at the end of
        // the bar.
        returnTab.setTag(dayTabLayout.getTabCount());
        dayTabLayout.addTab(returnTab);
    }

    private void showBindEmailDialog(){
        // Stored number that grows by 1 when the dialog is closed and by 2 when BindEmailCallback
        // reports a bind.
        final int bindCount = VisitorPrefs.getBindEmailCount(this);
        // The dialog appears only for non-demo trips, users without a bound email and a count
        // below 2, so it can be closed at most twice: 0 to 1 to 2.
        if(!TripUtils.isDemoTrip(tripIntentModel.tripId) &&!UserInfo.getUserInfo().isBindEmail() && bindCount<2){
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_bind_email , null);
            EditText editText = (EditText) view.findViewById(R.id.edtInput);
            Button commit = (Button) view.findViewById(R.id.commit);
            ImageButton close = (ImageButton) view.findViewById(R.id.close);
            final Dialog dialog = AppDialogs.createViewDialog(this ,view);
            // The listener carries bindCount so that the callback can write the next value on
            // success.
            commit.setOnClickListener(new BindEmailListener(this, editText, bindCount, dialog));
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    VisitorPrefs.setBindEmailCount(TimelineActivity.this,bindCount+1);
                }
            });

            dialog.show();
        }
    }

    private void showDemoTip(){
        // Shows the demo tip once: only when the preference flag is set and this is a demo trip,
        // after which the flag is cleared.
        if(!VisitorPrefs.isTripDemoShown(this) || !isDemoTrip) {
            return;
        }
        TipFragment.TipContent tipContent = new TipFragment.TipContent(R.drawable.popup_icon_trip_sample,
                R.string.tip_trip_demo,R.string.home_demo_trips);
        TipFragment tipFragment = TipFragment.newInstance(tipContent);
        tipFragment.show(getSupportFragmentManager(),"tag");
        VisitorPrefs.setTripDemoShown(this,false);
    }


    private void checkBindEmail() {
        showBindEmailDialog();
    }


    private void initQuickActions() {

        // Adds one action per enum value in declaration order, passing true only for the last one.
        TimelineRightTopCellEnum[] rightTabs = TimelineRightTopCellEnum.values();
        for (int i = 0; i < rightTabs.length; i++) {
            boolean isLastElm = (i == rightTabs.length - 1);
            quickActionPopup.addAction(rightTabs[i].getmActionItem(), isLastElm);
        }
        quickActionPopup.setActionListener(this);
    }

    private void setBadgeCount(int count){

        // A positive count is shown on the action at index 2; zero or less passes -1 for both
        // arguments.
        if(count>0)
            quickActionPopup.setUnreadCount(2, count);
        else
            quickActionPopup.setUnreadCount(-1,-1);
    }

    /**
     * Records the viewed trip id in PrefsStore under currentTripId, then decides demo status and
     * the nickname that the analytics calls use.
     */
    private void initTripSource() {

        //保存当前在查看的行程状态id

        PrefsStore.getInstance().putString("currentTripId",tripIntentModel.tripId);


        // A trip counts as a demo exactly when the intent model carries demoInfo; this flag picks
        // the demo or regular analytics calls.
        if(tripIntentModel.demoInfo != null){
            isDemoTrip = true;
        }else{
            isDemoTrip = false;
        }
        if(isDemoTrip){
            try {
                // Any failure, such as an empty visible_users list, is swallowed and leaves
                // userNickname unchanged, so demo analytics may receive null.
                userNickname = tripIntentModel.demoInfo.visible_users.get(0).nick;
            } catch (Exception e) {

            }
        }else{
            userNickname = UserSession.getUserName(this);
        }
    }



//      ************************************************
//             Get Method
//      ************************************************
    public static TimeLineIntentModel getIntentModel(){
        // Static access for other classes; null until an instance has run restoreState.
        return tripIntentModel;
    }


    /**
     * Null until a trip has loaded or been restored, and null again after onDestroy.
     */
    public static TripDetail.DataClass getTripDetail(){
        return tripDetail;
    }

    private View createDayTabView(int tabIndex) {
        // Index 0 becomes the departure tab at 17sp with a bottom margin of 10; other indices
        // become D plus the index, e.g. 2 gives D2, in the asset font at 13sp.
        String title = "D" + tabIndex;
        if (tabIndex == 0) {
            title = "出发";
        }
        View dayTabView = LayoutInflater.from(this).inflate(R.layout.tab_item_dish, null);
        TextView dayTextView = ((TextView) dayTabView.findViewById(R.id.tvTitle));
        if (!"出发".equals(title)) {
            dayTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/time_subfont.ttf"));
            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

        } else {
            dayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            dayTextView.setTextColor(getResources().getColor(R.color.orange));

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayTextView.getLayoutParams();
            layoutParams.bottomMargin = 10;
            dayTextView.setLayoutParams(layoutParams);
        }
        // Every day tab ends up gray here; selectDayTab applies the orange highlight to the
        // selected one.
        dayTextView.setTextColor(getResources().getColor(R.color.trans_gray_bg));
        dayTextView.setText(title);
        dayTextView.getPaint().setFakeBoldText(true);
        dayTextView.setGravity(Gravity.CENTER);

        return dayTabView;
    }

    private void startAskQuestion() {
        if (isDemoTrip){
            AnalyticsEvents.onDemoAskClick(this);
        }else {
            AnalyticsEvents.onAskClick(this, userNickname);
        }
        // overridePendingTransition has to follow the start call for the slide-in animation to
        // apply to the new screen.
        AskQuestionActivity.start(this, 1);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }

    private void setupMainTabs(final String[] list) {
        // Creates one tab per adapter page; their custom views are set in the posted runnable,
        // once the tabs exist.
        mainTabLayout.setupWithViewPager(tripViewPager);
        mainTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mainTabLayout.setSelectedTabIndicatorHeight(0);

        //post一下，tab初始化完成后再设置
        mainTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setupMainTabItems();
                mainTabLayout.addOnTabSelectedListener(mainTabListener);
                // Selecting the stored index runs mainTabListener, and because onTabSelected
                // delegates to onTabReselected, the page switch, styling and day-title update
                // happen even if that tab was already selected.
                mainTabLayout.getTabAt(tabIndicatorSelected).select();
            }
        });


    }

    /**
     * Styles the main tabs: two titles give a left and a right tab, and any other length is
     * handled as three tabs with a center one, which needs at least three titles.
     */
    private void setupMainTabItems() {
        TabLayout.Tab tabOne = mainTabLayout.getTabAt(0);
        tabOne.setCustomView(R.layout.tab_item_timeline);
        View   timelineTab  = tabOne.getCustomView();
        final RadioButton timelineTabView = (RadioButton) timelineTab.findViewById(R.id.tvTopTitle);
        timelineTabView.setBackgroundResource(R.drawable.tab_timeline_progress_left_selector);
        timelineTabView.setText(tabTitles[0]);
        timelineTabView.setTextColor(getResources().getColor(R.color.black_333));

        if(tabTitles.length == 2){
            TabLayout.Tab tabTwo = mainTabLayout.getTabAt(1);
            tabTwo.setCustomView(R.layout.tab_item_timeline);
            View          mapTab         = tabTwo.getCustomView();
            final RadioButton mapTabView = (RadioButton) mapTab.findViewById(R.id.tvTopTitle);
            mapTabView.setBackgroundResource(R.drawable.tab_timeline_progress_right_selector);
            mapTabView.setText(tabTitles[1]);
            mapTabView.setTextColor(getResources().getColor(R.color.black_333));
        }else{
            TabLayout.Tab tabTwo = mainTabLayout.getTabAt(1);
            tabTwo.setCustomView(R.layout.tab_item_timeline);
            View          mapTab         = tabTwo.getCustomView();
            final RadioButton mapTabView = (RadioButton) mapTab.findViewById(R.id.tvTopTitle);
            mapTabView.setBackgroundResource(R.drawable.tab_timeline_progress_center_selector);
            mapTabView.setText(tabTitles[1]);
            mapTabView.setTextColor(getResources().getColor(R.color.black_333));

            TabLayout.Tab tabThree = mainTabLayout.getTabAt(2);
            tabThree.setCustomView(R.layout.tab_item_timeline);
            View          voucherTab     = tabThree.getCustomView();
            final RadioButton voucherTabView = (RadioButton) voucherTab.findViewById(R.id.tvTopTitle);
            voucherTabView.setBackgroundResource(R.drawable.tab_timeline_progress_right_selector);
            voucherTabView.setText(tabTitles[2]);
            voucherTabView.setTextColor(getResources().getColor(R.color.black_333));
        }
    }

    /**
     * Add tab items
     */
    private void addDayTabs(int count) {
        // dayTabCount keeps the full count, return tab included, for the later comparison in
        // updateDayTabTitle.
        dayTabCount = count;
        dayTabLayout.removeAllTabs();
        // Only count - 1 day tabs are made here, tagged 0 to count - 2, because the last slot is
        // the return tab.
        for (int i = 0; i < count - 1; i++) {
            TabLayout.Tab dayTab = dayTabLayout.newTab().setCustomView(createDayTabView(i));
            dayTab.setTag(i);
            dayTabLayout.addTab(dayTab);
        }
        addReturnTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Logger .debug("onActivityResult >>>---> reqcode =%d,resultCOde = %b", requestCode, resultCode == RESULT_OK);
        // Only this request code with RESULT_OK opens the question screen; other results are
        // ignored.
        if (requestCode == 61696) {
            if (resultCode == RESULT_OK) {
                startAskQuestion();
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean isImmersiveStatusBar() {
        return true;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }



//      ************************************************
//             初始化 pager 及 adapter
//      ************************************************

    private void initPager() {

        // Demo and experienced trips get the shorter title array and no help button or unread
        // badge; other trips get the full titles, the badge and the quick-action popup.
        if(tripIntentModel.demoInfo != null || tripIntentModel.experiencedTripModel !=null){
            helpView.setVisibility(View.GONE);
            unreadMsgView.setVisibility(View.GONE);
            tabTitles = getResources().getStringArray(R.array.timeline_without_product_tab_title);
        }else{
            tabTitles = getResources().getStringArray(R.array.timeline_tab_title);
            // The badge shows chat messages plus unread message-center items; refreshListener
            // recomputes the same sum for both the badge and the popup.
            UiUtils.setBadgeCount(unreadMsgView,ChatManager.getMessageCount()+ MsgCenterActivity.getUnreadCount());
            refreshListener = new RefreshListener() {
                @Override
                public void onRefresh() {
                    int count = ChatManager.getMessageCount()+ MsgCenterActivity.getUnreadCount();
                    UiUtils.setBadgeCount(unreadMsgView,ChatManager.getMessageCount()+ MsgCenterActivity.getUnreadCount());
                    setBadgeCount(count);
                }
            };
            ForceLogoutManager.getInstance().addListener(refreshListener);

            helpView.setVisibility(View.VISIBLE);
            helpView.setOnClickListener(this);

            quickActionPopup = new HorizontalQuickActionView(this);
            quickActionPopup.setDirection(QuickActionView.Direction.BOTTOM);
            initQuickActions();
        }
        tripPagerAdapter = new TripDetailFragmentAdapter(getSupportFragmentManager(), TimelineActivity.this,tabTitles,tripIntentModel);

        tripViewPager.setAdapter(tripPagerAdapter);
        // An offscreen limit of 3 keeps every page (two or three) alive while switching tabs.
        tripViewPager.setOffscreenPageLimit(3);
        setupMainTabs(tabTitles);

        // The bind-email check runs once per creation, after the pager is set up.
        checkBindEmail();
    }

    /**
     * 启动TimelineActivity
     *
     * @param context       the context
     * @param timeLineModel the TimeLineModel
     */
    public static void startTimeline(final Context context, final TimeLineIntentModel timeLineModel) {
        // The first-entry flag is kept per trip, keyed as firstEnterTimeline plus the trip id,
        // e.g. trip 42 reads firstEnterTimeline42, and defaults to false.
        boolean isShow = PrefsStore.getInstance().getBooleanOrDefault("firstEnterTimeline" + timeLineModel.tripId,
                false);

        // Regular trips without the flag go to the important-tips screen first, unless the caller
        // is MinePrivateTripActivity; demo trips, flagged trips and that caller open the timeline
        // directly with the model under the extra timeline.
        if (timeLineModel.demoInfo == null && !TripUtils.isDemoTrip(timeLineModel.tripId) && !isShow && !(context instanceof MinePrivateTripActivity)) {
            TimelineImportantTipsActivity.start(context, timeLineModel);
        } else {
            Intent intent = new Intent(context, TimelineActivity.class);
            intent.putExtra("timeline", timeLineModel);
            context.startActivity(intent);
        }

    }


    /**
     * 获取位置和手机状态权限
     *
     * @param context       Context
     * @param timeLineModel 传参
     */
    public static void startTimelineWithPermission(final Context context, final TimeLineIntentModel timeLineModel) {

        // The context must be an Activity because RxPermissions and the privacy dialog take one;
        // any other Context type throws ClassCastException here.
        final Activity activity = (Activity) context;
        final RxPermissions rxPermission = new RxPermissions(activity);
        // If any of the three location and phone-state permissions is missing, the privacy dialog
        // comes first; otherwise the timeline opens at once.
        if(!rxPermission.isGranted("android.permission.ACCESS_FINE_LOCATION")||
                !rxPermission.isGranted("android.permission.ACCESS_COARSE_LOCATION")||
                !rxPermission.isGranted("android.permission.READ_PHONE_STATE")) {
            PrivacyPermissionDialog.show(activity, "您的行程中包含了酒店、景点等线路信息，需要获取您的地理位置和设备信息，以便为您提供交通导航服务。", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // After the user confirms, the permissions are requested and the timeline
                    // opens whatever the grant result, since the granted value is not checked.
                    rxPermission
                            .request(
                                    "android.permission.ACCESS_FINE_LOCATION",
                                    "android.permission.ACCESS_COARSE_LOCATION",
                                    "android.permission.READ_PHONE_STATE"
                            )
                            .subscribe(granted -> TimelineActivity.startTimeline(context, timeLineModel));
                }
            }, null);
        }else {
            TimelineActivity.startTimeline(context, timeLineModel);
        }

    }


    private void restoreState(final Bundle savedInstanceState) {
        //app被系统kill掉后恢复现场，需要保存一下数据
        if (savedInstanceState != null) {
            // Recreation path: the static fields may have been reset, so the model comes from the
            // bundle and the trip from the PrefsStore cache.
            tripIntentModel = savedInstanceState.getParcelable("timeline");

            tabIndicatorSelected = savedInstanceState.getInt(TimelineActivity.KEY_TAB_INDICATOR_SELECT);
            tabDaySelected = savedInstanceState.getInt(TimelineActivity.KEY_TAB_DAY_INDICATOR_SELECT);
            isTabDayClicked = savedInstanceState.getBoolean(TimelineActivity.KEY_IS_TAB_DAY_CLICK);

            if (tripDetail == null) {
                tripDetail = PrefsStore.getInstance().getObject(
                        KEY_TIMELINE_DATA,
                        TripDetail.DataClass.class);
            }

            // Day tabs are rebuilt at once from the cached trip, which needs dayTabLayout to have
            // been bound by initViews.
            setupDayTabs();

        } else { //正常情况
            tripIntentModel = getIntent().getParcelableExtra("timeline");
            // Clearing the trip on a normal launch makes onStart request a fresh load rather than
            // show a trip left by an earlier screen.
            tripDetail = null;

        }
    }

    /**
     * 移除day tab中的最后一个tab
     */
    private void selectOverviewTab() {
        //最后一个tab被选中时，先选中前一个tab
        if (dayTabLayout.getTabCount() > 1 &&
                dayTabLayout.getTabAt(dayTabLayout.getTabCount() - 1).isSelected()) {
            // If the return tab is selected, the previous tab is selected first so that a
            // remaining tab stays highlighted after the removal.
            dayTabLayout.getTabAt(dayTabLayout.getTabCount() - 2).select();
            dayTabLayout.getTabAt(dayTabLayout.getTabCount() - 1).setTag(null);
        }
        // Removes the last tab, which is the return tab when called from updateDayTabTitle.
        dayTabLayout.removeTabAt(dayTabLayout.getTabCount() - 1);
    }

    //      ************************************************
    //                  activity life cycle
    //      ************************************************
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_trip_detail);
    }

    public void loadTrip() {
        // The HUD is created once and reused by later reloads; onEventMainThread dismisses it when
        // the result arrives.
        if (progressHud == null) {
            progressHud = KProgressHUD.create(getActivity())
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                    .setCancellable(true)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
        }
        progressHud.show();
        IntentDispatcher.loadDelayed(getActivity(), tripIntentModel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // restoreState must come first because initTripSource and initPager read tripIntentModel.
        restoreState(savedInstanceState);
        initWindow();
        initTitleBar();

        RelativeLayout rl_timeline_topbar = (RelativeLayout) findViewById(R.id.llTitleBar);
        // With the immersive status bar, the title bar is pushed down by the status bar height so
        // that it sits below it.
        int h_statu = getStatusBarHeight();//统一封装的获取statusbar高度的代码
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl_timeline_topbar.getLayoutParams();
        lp.topMargin = h_statu;
        rl_timeline_topbar.setLayoutParams(lp);

        setStatusBarColor(R.color.white);

        initTripSource();
        initPager();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy; clearing the static trip afterwards makes
        // getTripDetail return null to other classes.
        ForceLogoutManager.getInstance().removeListener(refreshListener);
        super.onDestroy();
        tripDetail = null;
    }


    // ======================= Event 被Bus事件总线，接收事件================================

    /**
     * 行程数据加载结果的Bus事件处理
     *
     * @param result 行程数据加载的返回结果
     */
    public void onEventMainThread(TripDataResult result) {
        ItemCodeHolder holder = new ItemCodeHolder();

        // Result statuses 0, 7 and 8 are handled as a loaded trip, 1 and 6 as an error, 3 is
        // passed on as code 3, and any other status posts the holder with its code left as
        // constructed.
        switch (result.resultStatus) {
            case 0:
            case 7:
            case 8:
                // The trip is cached so that restoreState can rebuild it after recreation; if
                // tripData is null, setTripDetail keeps the previous trip and that trip is what
                // gets cached.
                setTripDetail(result.tripData);
                PrefsStore.getInstance().putObject(KEY_TIMELINE_DATA, tripDetail);
                holder.code = STATUS_LOADED;
                setupDayTabs();
                break;
            case 1:
            case 6:
                dayTabLayout.setVisibility(View.GONE);
                holder.code = STATUS_ERROR;
                break;
            case 3:
                holder.code = 3;
                dayTabLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The HUD is dismissed for every status, including those that leave the code unset.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }


        // Listeners of ItemCodeHolder learn the outcome only through this post, which on success
        // comes after the day tabs are built.
        EventBus.getDefault().post(holder);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKeyBackDown = (keyCode == KeyEvent.KEYCODE_BACK);
        if (isKeyBackDown) {

            // 返回键先交给MapTimeLineFragment处理
            Fragment fragment = tripPagerAdapter.getItem(mainTabLayout.getSelectedTabPosition());
            // Only the map timeline fragment gets the first chance at the back key; if it reports
            // the key as handled, the default back handling is skipped.
            if (fragment instanceof MapTimeLineFragment) {
                MapTimeLineFragment mapTimeLineFragment = (MapTimeLineFragment) fragment;
                boolean handled = mapTimeLineFragment.handleKeyDown(keyCode, event);
                if (handled) {
                    return handled;
                }
            }
        }

        return super.onKeyDown(keyCode, event);


    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // A JSON error from the version check is only printed, so resuming carries on.
            checkTripVersion();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Stores the intent model and the tab state that restoreState reads back after recreation.
        bundle.putBoolean(KEY_IS_ANIMATED, true);
        bundle.putParcelable("timeline", tripIntentModel);
        bundle.putInt(KEY_TAB_INDICATOR_SELECT, tabIndicatorSelected);
        bundle.putInt(KEY_TAB_DAY_INDICATOR_SELECT, tabDaySelected);
        bundle.putBoolean(KEY_IS_TAB_DAY_CLICK, isTabDayClicked);


        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads when no trip is held, as after a normal launch where restoreState cleared it; a
        // trip restored from the cache skips this.
        if (tripDetail == null) {
            IntentDispatcher.loadDelayed(getActivity(), tripIntentModel);
        }
    }

    @Override
    protected void initViews() {
        backView = findView(R.id.cplan_guide_top_back);
        helpView = findView(R.id.cplan_guide_top_help);
        unreadMsgView = (TextView) findView(R.id.tvUnreadMsg);

        tripViewPager = (ForbidenScrollViewPager) findView(R.id.vpTripDetail);
        // Swiping between pages is disabled, so the pager moves only through mainTabListener.
        tripViewPager.setForbidenScroll(true);
        shareView = findView(R.id.tvShare);
        mainTabLayout = (TabLayout) findView(R.id.tabIndicator);

        backView.setOnClickListener(this);
        shareView.setOnClickListener(this);

        dayTabLayout = (TabLayout) findViewById(R.id.tb_all_map_tab);
        // Scrollable mode lets trips with many days keep all day tabs in one bar.
        dayTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cplan_guide_top_back://行程返回
                finish();
                break;
            case R.id.cplan_guide_top_help:
                showHelpPopup(v);
                break;
            case R.id.tvShare:
                shareTrip();
                break;
            default:
                break;
        }

    }

    public void onEvent(MapTimeLineChoiceEvent event) {
        isTabDayClicked = false;
        // Positions past the last tab are clamped to it; e.g. position 5 with 4 tabs selects index
        // 3, which matters once the return tab has been removed.
        dayTabLayout.getTabAt(event.getPosition() < dayTabLayout.getTabCount() ? event.getPosition() : dayTabLayout.getTabCount() - 1).select();
    }

    @Override
    public void onActionClick(int pos, View v) {
            // Position 0 opens the message center, 1 the important-tips screen and 2 the service
            // dialog; other positions do nothing.
            switch (pos) {
                case 0:
                    MsgCenterActivity.start(this, 0);
                    break;
                case 1:
                    TimelineImportantTipsActivity.start(this, tripIntentModel);
                    break;
                case 2:
                    AppDialogs.showServiceDialog(this);
                    break;

            }

    }
}
