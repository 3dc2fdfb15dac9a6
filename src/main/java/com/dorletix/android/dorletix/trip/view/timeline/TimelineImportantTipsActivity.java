/*
 * Shows the booking notice screen before the trip timeline. A DrawerLayout holds a web content
 * fragment and a side menu fragment. The trip's TimeLineIntentModel comes from the intent. A
 * per-trip preference, "firstEnterTimeline" plus the tripId, decides the mode. While that
 * preference is false, the back button is hidden and ignored, the content fragment runs its
 * confirm countdown, and confirming sets the preference and continues to either the driver tips or
 * the timeline. Picking a menu item closes the drawer and loads its URL into the content fragment.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;

import java.util.Calendar;

public class TimelineImportantTipsActivity extends ScreenShortBaseActivity implements
        TimelineTipsMenuFragment.OnTipSelectedListener, TimelineTipsContentFragment.MenuListener {
    private DrawerLayout drawerLayout;
    private FragmentManager fragmentManager;
    private FrameLayout contentContainer;
    private FrameLayout menuContainer;
    private TimelineTipsMenuFragment menuFragment;
    private TimelineTipsContentFragment contentFragment;
    private TimeLineIntentModel intentModel;
    private boolean firstEnterTimeline;

    /**
     * The date is parsed as "yyyy年MM月dd日". For a start day S, the calendar moves to S−15 and then
     * to S−1. The result is true when today is after S−15 and not after S−1, which is roughly the
     * two weeks before the trip. The exact edge days depend on DateUtils.isCalendarAfter. An empty
     * date gives false.
     */
    public static boolean isWithinTripWindow(String startDate) {
        if (TextUtils.isEmpty(startDate))
            return false;

        Calendar startTime = DateUtils.parseCalendar(startDate, "yyyy年MM月dd日");
        startTime.add(Calendar.DATE, -15);
        Calendar today = DateUtils.getTodayStartCalendar();
        boolean isAfterStart = DateUtils.isCalendarAfter(today, startTime);
        startTime.add(Calendar.DATE, +14);
        boolean isBeforeEnd = DateUtils.isCalendarAfter(today, startTime);

        return isAfterStart && !isBeforeEnd;
    }

    /**
     * The extra key "timeline" must match the key initViews reads.
     */
    public static void start(Context context, TimeLineIntentModel intentModel) {
        Intent intent = new Intent();
        intent.setClass(context, TimelineImportantTipsActivity.class);
        intent.putExtra("timeline", intentModel);
        context.startActivity(intent);
    }

    @Override
    public void onUrlSelected(String url) {
        drawerLayout.closeDrawers();
        contentFragment.loadUrl(url);
    }

    @Override
    public void onOpenMenu() {
        drawerLayout.openDrawer(menuContainer);
    }

    /**
     * Calling finish only schedules closing, so the code after it still runs. When the preference
     * is already true, confirming just closes the screen. Otherwise the preference is stored and
     * the driver tips are shown, but only if all five checks pass: no demoInfo, not a demo trip,
     * driver tips not yet shown, within the trip window, and hasDrive == 1. In every other case
     * the timeline opens.
     */
    @Override
    public void onConfirm() {
        finish();
        if (!firstEnterTimeline) {
            PrefsStore.getInstance().putBoolean("firstEnterTimeline" + intentModel.tripId, true);
            boolean shownDriverTips = PrefsStore.getInstance().getBooleanOrDefault(
                    "tag_driver_tips" + intentModel.tripId, false);
            boolean withinTripWindow = isWithinTripWindow(intentModel.startDate);
            // 开车提醒
            if (intentModel.demoInfo == null
                    && !TripUtils.isDemoTrip(intentModel.tripId)
                    && !shownDriverTips
                    && withinTripWindow
                    && intentModel.hasDrive == 1) {
                TimelineDriverTipsActivity.start(this, intentModel);
            } else {
                TimelineActivity.startTimelineWithPermission(this, intentModel);
            }
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_timiline_important_tips);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored until the notice has been confirmed once for this trip, so the user has
        // to leave through the confirm button.
        if (firstEnterTimeline) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {

        // The intent must carry the model, since its tripId builds the preference key right away.
        intentModel = getIntent().getParcelableExtra("timeline");
        firstEnterTimeline = PrefsStore.getInstance().getBooleanOrDefault("firstEnterTimeline" + intentModel.tripId,
                false);
        if (!firstEnterTimeline) {
            setTitleOnly("预定须知");
            hideBack();
        } else {
            setTitleWithBack("预定须知");
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        contentContainer = (FrameLayout) findViewById(R.id.content_container);
        menuContainer = (FrameLayout) findViewById(R.id.menu_container);
        fragmentManager = getSupportFragmentManager();
        menuFragment = new TimelineTipsMenuFragment();
        contentFragment = new TimelineTipsContentFragment();

        Bundle arguments = new Bundle();
        // Passing the flag tells the content fragment whether to run its countdown.
        arguments.putBoolean("firstEnterTimeline", firstEnterTimeline);
        contentFragment.setArguments(arguments);

        // set content
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_container, contentFragment);
        transaction.replace(R.id.menu_container, menuFragment);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // transaction may then be lost on restore.
        transaction.commitAllowingStateLoss();

        // set drawer
        drawerLayout.setScrimColor(Color.TRANSPARENT);

    }

}
