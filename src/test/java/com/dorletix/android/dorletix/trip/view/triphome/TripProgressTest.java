package com.dorletix.android.dorletix.trip.view.triphome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;
import com.dorletix.android.dorletix.trip.view.adapter.TripInquireAdapter;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.net.api.ApiTestRig;

/**
 * A trip's detail and progress: tapping a trip in the trip tab opens its progress, whose stages
 * come from the API stand-in, the newest one shown on top.
 */
@RunWith(RobolectricTestRunner.class)
public class TripProgressTest {

    private static Map<String, Object> stage(String name, String action, String time) {
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("name", name);
        s.put("actionDescription", action);
        s.put("time", time);
        return s;
    }

    @Test
    public void tappingATripShowsItsProgress() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13900000701", "trip701");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "f701");
        item.put("titleSimple", "Rome 5 days");
        item.put("startDate", "2026年05月10日");
        item.put("days", "5");
        Map<String, Object> current = new LinkedHashMap<>();
        current.put("name", "方案确认");
        item.put("stage", current);
        server.trips.addTrip(user, "t701", TripRoutes.CONSULTING, item);
        List<Map<String, Object>> stages = new ArrayList<>();
        // The stages are stored newest first; the screen's latest line must show the first stage's
        // action text.
        stages.add(stage("方案确认", "您的行程方案已确认", "2026-05-02 10:00"));
        stages.add(stage("需求提交", "已收到您的出行需求", "2026-05-01 09:00"));
        server.trips.flowStages.put("f701", stages);

        Intent home = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Tab index 3 opens the trip tab, which the activity keeps under the fragment tag "tab3".
        home.putExtra(HomeActivity.EXTRA_TAB_INDEX, 3);
        Fragment tab = Robolectric.buildActivity(HomeActivity.class, home).setup().get()
                .getSupportFragmentManager().findFragmentByTag("tab3");
        // The lists ask for their trips half a second after they show, so one second of idling
        // lets the request go out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Flow index 0 is the consulting list, where this trip was placed.
        assertEquals("Rome 5 days", TripTabTest.shownTitles(tab, 0).get(0));

        // tap the trip: its progress opens
        TripMineListFragment list = TripTabTest.listOf(tab, 0);
        ListView listView = list.listView.getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // The list may wrap its row adapter in a HeaderViewListAdapter; the row views come from
        // the wrapped adapter, so position 0 is the first trip rather than a header.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        adapter.getView(0, null, listView).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TripProgressDetailActvity.class.getName(), started.getComponent().getClassName());

        TripProgressDetailActvity progress = Robolectric.buildActivity(TripProgressDetailActvity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView steps = (ListView) progress.findViewById(R.id.lvProgress);
        // The stage list gets its adapter only when the stages arrive, so the test waits for it
        // before reading the screen.
        ApiTestRig.await(() -> steps.getAdapter() != null);
        assertEquals("您的行程方案已确认", ((TextView) progress.findViewById(R.id.tvLastest)).getText().toString());
        // the header row and the two stages
        assertEquals(3, steps.getAdapter().getCount());
    }

    @Test
    public void anInquiryOpensItsProgress() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13900000702", "trip702");
        Map<String, Object> item = new LinkedHashMap<>();
        // The server keys this trip by the string "702", while the inquiry below carries the
        // number 702; the screen has to request the stages under the matching id.
        item.put("id", "702");
        server.trips.addTrip(user, "t702", TripRoutes.CONSULTING, item);
        List<Map<String, Object>> stages = new ArrayList<>();
        stages.add(stage("需求提交", "已收到您的出行需求", "2026-05-01 09:00"));
        server.trips.flowStages.put("702", stages);

        // the inquiry list opens the progress with the inquiry alone, no trip detail
        TripInquireMode inquiry = new TripInquireMode();
        inquiry.setId(702);
        Activity host = Robolectric.setupActivity(Activity.class);
        // openDetail starts the progress screen from the host activity, so the queued intent is
        // read from the host's shadow, not from the application.
        new TripInquireAdapter(host).openDetail(inquiry);
        Intent started = shadowOf(host).getNextStartedActivity();
        TripProgressDetailActvity progress = Robolectric.buildActivity(TripProgressDetailActvity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView steps = (ListView) progress.findViewById(R.id.lvProgress);
        ApiTestRig.await(() -> steps.getAdapter() != null);
        assertEquals("已收到您的出行需求", ((TextView) progress.findViewById(R.id.tvLastest)).getText().toString());
    }

    @Test
    public void deletingAFinishedTripFromItsProgressRemovesIt() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13900000703", "trip703");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", "f703");
        server.trips.addTrip(user, "t703", TripRoutes.FINISHED, item);

        // as the finished list opens a trip that may be deleted
        TripFlowListItemInfo info = new TripFlowListItemInfo();
        // These fields stand in for a row of the finished list. canDeleteFlag of 1 marks the trip
        // as deletable, and the empty stage object fills the stage field.
        info.id = "f703";
        info.canDeleteFlag = 1;
        info.stage = new TripFlowListItemInfo.StageEntity();
        FlowDetailIntentModel model = new FlowDetailIntentModel();
        model.detailInfo = info;
        // FROM_TRIP marks the screen as opened from a trip, and flowId repeats the trip id used
        // for the delete call.
        model.fromWhich = FlowDetailIntentModel.FROM_TRIP;
        model.flowId = info.id;
        Activity host = Robolectric.setupActivity(Activity.class);
        TripProgressDetailActvity.start(host, model);
        TripProgressDetailActvity progress = Robolectric.buildActivity(TripProgressDetailActvity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Clicking the delete menu item only opens a confirmation dialog; idling the looper lets
        // it show before its positive button is clicked.
        shadowOf(progress).clickMenuItem(R.id.deleteTrip);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen finishes once the delete has gone through, and by then the server must no
        // longer hold trip t703.
        ApiTestRig.await(progress::isFinishing);
        assertFalse(server.trips.trips.containsKey("t703"));
    }
}
