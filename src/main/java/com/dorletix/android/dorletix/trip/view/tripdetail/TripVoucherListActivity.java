/*
 * Hosts the voucher list for one trip. The trip id given to start travels in the intent; initViews
 * reads it, sets the page title and places a CplanTimelineVoucherFragment for that trip in
 * R.id.container. The action bar uses the common menu: its chat item opens the message center, and
 * its phone item goes through AppDialogs.checkCallPhone.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.trip.view.timeline.CplanTimelineVoucherFragment;
import com.dorletix.android.dorletix.utils.AppDialogs;

public class TripVoucherListActivity extends ScreenShortBaseActivity {
    /**
     * Extra key shared by start and initViews.
     */
    private final static String TRIP_ID_EXTRA = "TripVoucherListActivity tid";
    String tripId;

    public static void start(Context context, String tripId) {
        Intent intent = new Intent();
        intent.putExtra(TRIP_ID_EXTRA, tripId);
        intent.setClass(context, TripVoucherListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.cplan_voucher_list_activity);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_chat: {
                MsgCenterActivity.start(this);
                break;
            }
            case R.id.action_phone: {
                AppDialogs.checkCallPhone(this);
                break;
            }

        }
        // Both handled items still fall through to the base handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tripId = getIntent().getStringExtra(TRIP_ID_EXTRA);
        setTitleText("旅行产品清单");
        // The fragment is added only when the container does not already hold one.
        if (getSupportFragmentManager().findFragmentById(R.id.container) == null) {
            // Checking the container first stops a recreated activity from stacking a second
            // fragment on top of the one the fragment manager restored.
            getSupportFragmentManager().beginTransaction().add(R.id.container, CplanTimelineVoucherFragment.newInstance(tripId, false)).commit();
        }
    }
}
