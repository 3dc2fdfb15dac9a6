/*
 * Seeds one private trip for the signed-in user and one for another user. It then checks that
 * MinePrivateTripActivity lists only the user's own trip. Tapping that trip must start
 * TimelineActivity with the trip's id and title in the timeline extra.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 私密行程: the user's private trips are listed; a tap opens the trip's timeline straight away.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateTripTest extends SignedOutApiTest {
    @Test
    public void privateTripsAreListedAndOpenTheirTimeline() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000801", "private801");
        server.mine.addPrivateTrip(user, 801, "北海道私享", "顾问小林", "札幌", "小樽");
        // This trip belongs to a different user, and the count of 1 below shows it is filtered out
        // of the list.
        server.mine.addPrivateTrip(server.addUser("13800000802", "other802", "secret802"), 802, "别人的行程", "顾问", "东京");

        MinePrivateTripActivity activity = Robolectric.buildActivity(MinePrivateTripActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_private_trip);
        ApiTestRig.await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("北海道私享", ((TextView) row.findViewById(R.id.tv_private_trip_title)).getText().toString());
        // The description joins the places with " / " and puts the adviser after two spaces.
        assertEquals("札幌 / 小樽  顾问小林", ((TextView) row.findViewById(R.id.tv_private_trip_desc)).getText().toString());

        // performItemClick runs the list's item listener directly, as a tap on row 0 would.
        list.performItemClick(row, 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), next.getComponent().getClassName());
        // The numeric trip id 801 arrives in the model as the string "801".
        TimeLineIntentModel model = next.getParcelableExtra("timeline");
        assertEquals("801", model.tripId);
        assertEquals("北海道私享", model.tripTitle);
    }
}
