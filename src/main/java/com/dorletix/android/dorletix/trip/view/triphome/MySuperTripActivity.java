/*
 * Hosts the trip flow pages in a standalone screen. The layout and trip tab title are set in
 * setContentLayout, then onCreate places TripFlowFragment into tripContainer. The toolbar menu
 * offers chat, which opens the message center, and phone, which goes through the app's call dialog
 * check.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.AppDialogs;

public class MySuperTripActivity extends ScreenShortBaseActivity {

    public static void start(Context context){
        Intent intent = new Intent();
        intent.setClass(context,MySuperTripActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_trip_from_mine);
        setToolbarTitle(R.string.tab_trip);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getOrCreate looks the fragment up by a tag built from the current user id, so a restored
        // instance for the same user is reused, not duplicated.
        TripFlowFragment.getOrCreate(getSupportFragmentManager(), R.id.tripContainer);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_common, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_chat: {
                MsgCenterActivity.start(this);
                break;
            }
            case R.id.action_phone: {
                AppDialogs.checkCallPhone(this);
                break;
            }
        }
        // Both handled items still fall through to the base class, so the return value is always
        // whatever super decides.
        return super.onOptionsItemSelected(item);

    }
}
