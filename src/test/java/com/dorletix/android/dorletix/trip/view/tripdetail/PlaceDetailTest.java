/*
 * Robolectric tests for a place's detail screen and for the hotel title's star row. The first test
 * builds timeline units from a one-day trip with CPlanGuideUnitBeans.format, passes the place unit
 * to TripPoaDetailActivityV2 and waits for its TripSceneryPoaFragment to show the place. It then
 * files an error report and checks what the server recorded. The two RatingBar tests inflate the
 * hotel title layout and count the visible star children after the rating or star count is
 * lowered. await, map and texts come from TimelineTest.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.await;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.map;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.view.timeline.CPlanGuideUnitBeans;
import com.dorletix.android.dorletix.widget.RatingBar;
import com.dorletix.googlemap.model.TripDetail;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.net.api.ApiTestRig;
import app.support.GsonProvider;

/**
 * A place's detail: a place of the day timeline opens its detail (from the API stand-in), and an
 * error reported on it reaches the server with the place and the text.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailTest {

    /**
     * pid 21 matches the "t901:21" key under which the place's detail reply is stored, i.e. trip
     * id, colon, pid.
     */
    private static Map<String, Object> place() {
        return map("pid", 21, "type", 2, "sub_type", 3, "title", "圣家堂",
                "pois", Arrays.asList(map("poi_cname", "圣家堂", "poi_location", "41.4036,2.1744")),
                "privileges", map("detail", 1), "voice", map("url", "", "voice_duration", 0),
                "merchandises", map("merchandises", new ArrayList<Object>()));
    }

    @Test
    public void aPlaceShowsItsDetailAndTakesAnErrorReport() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13900000901", "traveller901");
        TripRoutes.Trip trip = server.trips.addTrip(user, "t901", TripRoutes.SERVING, map("title", "巴塞罗那"));
        trip.detail = map("tid", "t901", "trip_version", "1", "days", 1, "start_date", "2030-06-01",
                "real_start_date", "2030-06-01", "end_date", "2030-06-01", "doas", Arrays.asList(
                        map("doa_no", 1, "doa_type", 3, "title", "巴塞罗那", "hasScenic", "0",
                                "doa_locations", Arrays.asList("巴塞罗那"), "poas", Arrays.asList(place()))));
        // The detail reply for this place; its title is what the test expects the scenery fragment
        // to show.
        server.trips.poaDetails.put("t901:21", map("pid", "21", "title", "圣家堂", "type", "2", "sub_type", "3",
                "summary", "高迪的教堂", "author", map("nick", "小旅"), "voice", map("url", "", "voice_duration", 0),
                "images", new ArrayList<Object>(),
                "pois", Arrays.asList(map("poi_cname", "圣家堂", "poi_location", "41.4036,2.1744"))));

        // the day timeline's place, built from the trip's detail as the timeline builds it, opened
        // as the timeline opens a tapped place
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A JSON round trip through the app's Gson turns the nested maps into a
        // TripDetail.DataClass, in the form a parsed server reply would take.
        TripDetail.DataClass tripDetail = GsonProvider.getInstance().getGson().fromJson(
                GsonProvider.getInstance().getGson().toJson(trip.detail), TripDetail.DataClass.class);
        AbsTimeLinePoaUnit unit = null;
        // Keeps the last AbsTimeLinePoaUnit; with one place in the trip that is this place. If
        // format returned none, unit stays null and the next use throws NullPointerException.
        for (Object item : CPlanGuideUnitBeans.format(host, tripDetail, false)) {
            if (item instanceof AbsTimeLinePoaUnit) {
                unit = (AbsTimeLinePoaUnit) item;
            }
        }
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.title = unit.getPoaData().title;
        model.poaUnit = unit;
        TripPoaDetailActivityV2.start(host, model);
        Intent detailIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(TripPoaDetailActivityV2.class.getName(), detailIntent.getComponent().getClassName());

        TripPoaDetailActivityV2 detail = Robolectric.buildActivity(TripPoaDetailActivityV2.class, detailIntent).setup().get();
        // The fragment is looked up by tag and needs a created view before its texts can be read,
        // so the poll waits for both.
        await(() -> detail.getSupportFragmentManager().findFragmentByTag("TripSceneryPoaFragment") != null
                && detail.getSupportFragmentManager().findFragmentByTag("TripSceneryPoaFragment").getView() != null);
        TripSceneryPoaFragment scenery = (TripSceneryPoaFragment) detail.getSupportFragmentManager().findFragmentByTag("TripSceneryPoaFragment");
        List<String> shown = texts(scenery.getView());
        // The collected texts serve as the failure message, so a failed run shows what the
        // fragment did display.
        assertTrue(shown.toString(), shown.contains("圣家堂"));

        // report an error on the place
        scenery.openModifyError();
        // openModifyError should start ModifyPoaErrorActivity, and that intent launches the report
        // screen.
        Intent reportIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ModifyPoaErrorActivity.class.getName(), reportIntent.getComponent().getClassName());
        ModifyPoaErrorActivity report = Robolectric.buildActivity(ModifyPoaErrorActivity.class, reportIntent).setup().get();
        ((EditText) report.findViewById(R.id.etDescriptionError)).setText("开放时间写错了");
        report.findViewById(R.id.btnConfirmCommit).performClick();
        // The report is sent asynchronously; poaReports fills once the server has received it.
        await(() -> !server.trips.poaReports.isEmpty());
        // The first report must carry the signed-in user's uid, the trip id, the place's pid and
        // the typed text, all as strings.
        Map<String, String> sent = server.trips.poaReports.get(0);
        assertEquals(user.uid, sent.get("uid"));
        assertEquals("t901", sent.get("tid"));
        assertEquals("21", sent.get("pid"));
        assertEquals("开放时间写错了", sent.get("content"));
    }

    @Test
    public void aHotelsStarsFollowALoweredRating() {
        RatingBar stars = hotelStars();
        stars.setCurrentNum(4);
        // Lowering the rating from 4 to 3 must hide the fourth star again.
        stars.setCurrentNum(3);
        assertEquals(3, shownStars(stars));
    }

    @Test
    public void aHotelsStarsFollowAFewerStarCount() {
        RatingBar stars = hotelStars();
        stars.setCurrentNum(5);
        // After a rating of 5, reducing the star count to 3 must leave both three child views and
        // three visible stars.
        stars.setStarNum(3);
        assertEquals(3, stars.getChildCount());
        assertEquals(3, shownStars(stars));
    }

    /** The star row of the hotel title's layout. */
    private static RatingBar hotelStars() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflated with no parent; the star row is the ratingBar view of that layout.
        return LayoutInflater.from(host).inflate(R.layout.item_poa_scenery_hotel_title, null).findViewById(R.id.ratingBar);
    }

    private static int shownStars(RatingBar stars) {
        int shown = 0;
        for (int i = 0; i < stars.getChildCount(); i++) {
            // Only VISIBLE children count, so stars that are INVISIBLE or GONE count as hidden.
            shown += stars.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return shown;
    }
}
