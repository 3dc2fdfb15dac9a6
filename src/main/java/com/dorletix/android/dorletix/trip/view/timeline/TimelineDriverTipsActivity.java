/*
 * Shows self-driving tips for a trip before its timeline, hosting a TimelineTipsDriverFragment
 * inside a drawer layout. Whether the tips were read is kept in PrefsStore under "tag_driver_tips"
 * plus the trip id and looked up once in initView. On a first visit the back button is hidden and
 * back presses are ignored, so the user leaves through onConfirm, which stores the flag and opens
 * the timeline; on later visits back works and confirming only finishes the screen.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;

public class TimelineDriverTipsActivity extends ScreenShortBaseActivity implements TimelineTipsContentFragment.MenuListener {

    private FragmentManager fragmentManager;
    private TimelineTipsDriverFragment tipsFragment;
    private DrawerLayout drawerLayout;
    private TimeLineIntentModel intentModel;
    private boolean hasReadDriverTips;

    /**
     * Puts the model under "timeline", the key initView reads it back from.
     */
    public static void start(Context context,TimeLineIntentModel intentModel) {
        Intent intent =new Intent();
        intent.setClass(context,TimelineDriverTipsActivity.class);
        intent.putExtra("timeline",intentModel);
        context.startActivity(intent);
    }

    @Override
    public void onOpenMenu() {

    }

    @Override
    public void onConfirm() {
        // The flag and the timeline launch happen only when the tips were unread when initView
        // ran, so a repeat visit just closes the screen.
        finish();
        if (!hasReadDriverTips) {
            PrefsStore.getInstance().putBoolean2("tag_driver_tips" + intentModel.tripId, true);
            TimelineActivity.startTimelineWithPermission(this, intentModel);
        }
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_timiline_important_tips);
    }

    @Override
    public void onBackPressed() {
        // Until the tips have been read, back does nothing, leaving onConfirm as the way out.
        if(hasReadDriverTips) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Expects the extra set by start; its tripId builds the preference key.
        intentModel = getIntent().getParcelableExtra("timeline");
        hasReadDriverTips = PrefsStore.getInstance().getBooleanOrDefault("tag_driver_tips" + intentModel.tripId, false);
        if (!hasReadDriverTips) {
            setTitleText("自驾提示");
            hideBackButton();
        } else {
            setTitleWithBack("自驾提示");
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        fragmentManager = getSupportFragmentManager();
        tipsFragment =new TimelineTipsDriverFragment();
        Bundle bundle =new Bundle();
        // The fragment receives the same flag under the same key.
        bundle.putBoolean("tag_driver_tips",hasReadDriverTips);
        tipsFragment.setArguments(bundle);
        FragmentTransaction transaction =fragmentManager.beginTransaction();
        transaction.replace(R.id.content_container,tipsFragment);
        // commitAllowingStateLoss lets the replace go through even if the activity state was
        // already saved.
        transaction.commitAllowingStateLoss();
        // A transparent scrim keeps the content from being darkened when the drawer opens.
        drawerLayout.setScrimColor(Color.TRANSPARENT);
    }


}
