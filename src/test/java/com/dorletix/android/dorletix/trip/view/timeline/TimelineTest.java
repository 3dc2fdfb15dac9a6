/*
 * End-to-end Robolectric tests of the trip timeline screen against the in-process API server
 * started by ApiTestRig. Most tests sign in a user and register a trip whose detail is the
 * three-day map built by detail. They then open TimelineActivity and use await until the server's
 * reply has become list rows or map tabs. The public static helpers map, detail, await, texts and
 * withText are shared with other test classes. The flows covered are the first-visit tips screen,
 * retry after a failed load, a place without POIs, parcelling of an assist unit, the map tab's day
 * tabs across a reload, and listener cleanup on destroy.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.googlemap.model.TripDetail;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.im.listener.RefreshListener;
import app.net.api.ApiTestRig;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TimelineTest {

    /**
     * Builds an ordered map from alternating key and value arguments, e.g. map("a", 1, "b", 2)
     * gives {a=1, b=2}. A non-String key throws ClassCastException, and an odd argument count
     * throws ArrayIndexOutOfBoundsException when the last key is read.
     */
    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /**
     * A place entry with one POI, every privilege set to 1, and one guide entry whose tag is
     * guideTag and whose bibleIds hold 7. The timeline shows that tag on the place's guide cell,
     * which the first test finds by text and clicks.
     */
    static Map<String, Object> place(int pid, String name, String guideTag) {
        return map("pid", pid, "type", 2, "sub_type", 3, "title", name,
                "pois", Arrays.asList(map("poi_cname", name, "poi_location", "48.8584,2.2945")),
                "privileges", map("detail", 1, "bible", 1, "voice", 1, "gop", 1, "navigate", 1),
                "voice", map("url", "", "voice_duration", 0),
                "merchandises", map("merchandises", new ArrayList<Object>()),
                "bible", 1, "bible_types", Arrays.asList(111),
                "bible_contents", Arrays.asList(map("tag", guideTag, "bibleIds", Arrays.asList(7))));
    }

    /** A three-day trip: departure, one day in Paris with a place and a bus ride, and the return. */
    public static Map<String, Object> detail(String tid) {
        // The bus ride has two POIs and duration 40. The timeline lists it as a
        // TimeLineTrafficUnit row, labelled "traffic 公交" in the first test.
        Map<String, Object> bus = map("pid", 12, "type", 1, "sub_type", 13, "title", "公交", "duration", 40,
                "pois", Arrays.asList(map("poi_cname", "埃菲尔铁塔"), map("poi_cname", "卢浮宫")),
                "privileges", map("detail", 1), "voice", map("url", "", "voice_duration", 0),
                "merchandises", map("merchandises", new ArrayList<Object>()));
        // Three days with doa_no 0 to 2, and only the middle day has poas. The timeline turns them
        // into five rows: a departure row, a DAY01 row, the place, the bus and a return row. The
        // map tab's day bar shows three tabs for this trip.
        List<Object> doas = Arrays.asList(
                map("doa_no", 0, "doa_type", 1, "title", "出发", "doa_locations", Arrays.asList("北京"),
                        "poas", new ArrayList<Object>()),
                map("doa_no", 1, "doa_type", 3, "title", "巴黎", "hasScenic", "0",
                        "doa_locations", Arrays.asList("巴黎"),
                        "poas", Arrays.asList(place(11, "埃菲尔铁塔", "景点贴士"), bus)),
                map("doa_no", 2, "doa_type", 2, "title", "返程", "doa_locations", Arrays.asList("巴黎", "北京"),
                        "poas", new ArrayList<Object>()));
        // The departure and DAY01 rows show start_date 2030-05-01, and the return row shows
        // end_date 2030-05-03.
        return map("tid", tid, "trip_version", "1", "days", 3, "start_date", "2030-05-01",
                "real_start_date", "2030-05-01", "end_date", "2030-05-03", "doas", doas);
    }

    /** Like ApiTestRig.await, but the main looper's clock moves on too (the app delays its loads). */
    public static void await(java.util.concurrent.Callable<Boolean> condition) {
        // The deadline is 10 s of wall-clock time, not of looper time.
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting");
                }
                // Each round moves the main looper's clock on by 100 ms, which runs delayed posts.
                // The 10 ms real sleep lets background network threads progress before the
                // condition is checked again.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects text depth-first in pre-order, the view's own text before its children's.
     * Subclasses such as Button and EditText count as TextViews, and empty texts are kept.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Returns the first view in depth-first pre-order whose text equals text exactly, or null if
     * there is none. The match may be a plain label without its own click listener, as the retry
     * test has to allow for.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the trip's timeline screen as the trip lists do. */
    private static TimelineActivity openTimeline(String tripId) {
        // Only tripId is set and the model goes under the "timeline" extra; setup drives the
        // activity through create, start and resume.
        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = tripId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        intent.putExtra("timeline", model);
        return Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
    }

    @Test
    public void theImportantTipsLeadToTheDayTimelineWhosePlaceOpensItsGuide() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13800000811", "traveller811");
        // The trip is registered in the SERVING state, and its detail is replaced so the
        // timeline's fetch returns detail("t811").
        TripRoutes.Trip trip = server.trips.addTrip(user, "t811", TripRoutes.SERVING, map("title", "巴黎三日"));
        trip.detail = detail("t811");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");

        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = "t811";
        model.title = "巴黎三日";
        model.startDate = "2030年05月01日";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TimelineActivity.startTimeline(host, model);

        // A trip's first visit shows the important tips; confirm waits for its 10 s countdown.
        Intent tipsIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(TimelineImportantTipsActivity.class.getName(), tipsIntent.getComponent().getClassName());
        TimelineImportantTipsActivity tips = Robolectric.buildActivity(TimelineImportantTipsActivity.class, tipsIntent)
                .setup().get();
        View confirm = tips.findViewById(R.id.ll_confirm);
        assertFalse(confirm.isClickable());
        // 11 s of looper time passes the 10 s countdown with a margin; confirm is not clickable
        // before that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(confirm.isClickable());
        confirm.performClick();
        // Confirming stores a per-trip flag under "firstEnterTimeline" plus the trip id, then
        // starts the timeline with the intent read next.
        assertTrue(PrefsStore.getInstance().getBooleanOrDefault("firstEnterTimeline" + "t811", false));
        Intent timelineIntent = shadowOf(tips).getNextStartedActivity();
        assertEquals(TimelineActivity.class.getName(), timelineIntent.getComponent().getClassName());

        // The timeline loads the trip from the server and lists its days with their places.
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, timelineIntent).setup().get();
        // The load is asynchronous, so the list or its adapter may still be missing; the view is
        // looked up again on each poll.
        await(() -> {
            StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
        });
        StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
        List<String> rows = new ArrayList<>();
        // Items that are none of the three row types are skipped, so the expected list names only
        // day, traffic and place rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof DayTimelineItem) {
                rows.add(((DayTimelineItem) item).dayLabel + " " + ((DayTimelineItem) item).dateText);
            } else if (item instanceof TimeLineTrafficUnit) {
                rows.add("traffic " + ((TimeLineTrafficUnit) item).getPoaData().title);
            } else if (item instanceof AbsTimeLinePoaUnit) {
                rows.add("place " + ((AbsTimeLinePoaUnit) item).getPoaData().title);
            }
        }
        assertEquals(Arrays.asList("出发 2030-05-01", "DAY01 2030-05-01", "place 埃菲尔铁塔", "traffic 公交",
                "返程 2030-05-03"), rows);

        // The place's guide cell opens its guides.
        int placeRow = rows.indexOf("place 埃菲尔铁塔");
        // A null convertView makes the adapter build a fresh row, with the wrapped ListView as its
        // parent.
        View placeView = list.getAdapter().getView(placeRow, null, list.getWrappedList());
        assertTrue(texts(placeView).contains("埃菲尔铁塔"));
        // Found by the guideTag given to place(). Clicking it should start PoaBibleActivity with
        // poaId "11", the place's pid, and the trip id.
        View guideCell = withText(placeView, "景点贴士");
        assertNotNull(guideCell);
        guideCell.performClick();
        // Runs the click's posted work before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent guide = shadowOf(timeline).getNextStartedActivity();
        assertEquals(PoaBibleActivity.class.getName(), guide.getComponent().getClassName());
        PoaBibleIntentModel guideModel = guide.getParcelableExtra(PoaBibleActivity.EXTRA_INTENT_KEY);
        assertEquals("11", guideModel.poaId);
        assertEquals("t811", guideModel.tripId);
    }

    @Test
    public void aTripThatFailsToLoadShowsTheErrorAndLoadsOnRetry() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13800000812", "traveller812");
        // No trip t812 exists yet, so the first load fails and the screen shows the error text
        // this test waits for.
        TimelineActivity timeline = openTimeline("t812");
        await(() -> texts(timeline.getWindow().getDecorView()).contains("网络错误，点击重新加载"));

        // The trip is added only after the failure, so the retry's load finds it.
        TripRoutes.Trip trip = server.trips.addTrip(user, "t812", TripRoutes.SERVING, map("title", "巴黎三日"));
        trip.detail = detail("t812");
        View retry = withText(timeline.getWindow().getDecorView(), "网络错误，点击重新加载");
        // Walks up from the text view to the nearest ancestor with a click listener. If none has
        // one, retry ends as null and the next assertion fails.
        while (retry != null && !retry.hasOnClickListeners()) {
            retry = (View) retry.getParent();
        }
        assertNotNull(retry);
        retry.performClick();
        await(() -> {
            StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
            // Five rows, as listed in the first test.
            return list.getAdapter() != null && list.getAdapter().getCount() == 5;
        });
    }

    @Test
    public void aPlaceWithOpeningHoursButNoPoiIsListed() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13800000813", "traveller813");
        TripRoutes.Trip trip = server.trips.addTrip(user, "t813", TripRoutes.SERVING, map("title", "巴黎三日"));
        trip.detail = detail("t813");
        // A place with opening and closing times but an empty POI list.
        Map<String, Object> walk = map("pid", 13, "type", 2, "sub_type", 3, "title", "老城散步",
                "pois", new ArrayList<Object>(), "open_time", "09:00", "close_time", "18:00",
                "privileges", map("detail", 1), "voice", map("url", "", "voice_duration", 0),
                "merchandises", map("merchandises", new ArrayList<Object>()));
        // Edits the trip's stored detail in place before the timeline opens. The poas list came
        // from Arrays.asList and is fixed-size, so it is copied into an ArrayList before the walk
        // is appended.
        Map<String, Object> paris = (Map<String, Object>) ((List<Object>) trip.detail.get("doas")).get(1);
        List<Object> poas = new ArrayList<>((List<Object>) paris.get("poas"));
        poas.add(walk);
        paris.put("poas", poas);
        TimelineActivity timeline = openTimeline("t813");
        await(() -> {
            StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
            // Six rows: the walk follows the bus inside day one, so it sits at index 4, just
            // before the return row.
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 6;
        });
        StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
        View walkView = list.getAdapter().getView(4, null, list.getWrappedList());
        assertTrue(texts(walkView).contains("老城散步"));
    }
    @Test
    public void aDrivePlaceComesBackFromAParcelAsItself() {
        TripDetail.PoaData poa = new TripDetail.PoaData();
        poa.title = "自驾停车点";
        TimeLineAssistUnit unit = new TimeLineAssistUnit(RuntimeEnvironment.getApplication(), "t815",
                java.util.Calendar.getInstance(), poa, true, false, true);
        // writeParcelable records the object's class name, and readParcelable recreates the object
        // through that class's CREATOR. Comparing exact classes shows the unit comes back as a
        // TimeLineAssistUnit and not as another type.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(unit, 0);
        // Rewinds to the start before reading, since the write left the position at the end.
        parcel.setDataPosition(0);
        Object restored = parcel.readParcelable(TimeLineAssistUnit.class.getClassLoader());
        parcel.recycle();
        assertEquals(TimeLineAssistUnit.class, restored.getClass());
        assertEquals("自驾停车点", ((TimeLineAssistUnit) restored).getPoaData().title);
    }

    @Test
    public void theMapTabKeepsTheOverviewDayTabsWhenTheTripReloads() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13800000814", "traveller814");
        TripRoutes.Trip trip = server.trips.addTrip(user, "t814", TripRoutes.SERVING, map("title", "巴黎三日"));
        trip.detail = detail("t814");
        TimelineActivity timeline = openTimeline("t814");
        // The day tab bar of the map view; it shows three tabs once the trip has loaded.
        TabLayout days = timeline.findViewById(R.id.tb_all_map_tab);
        await(() -> days.getTabCount() == 3);
        ((TabLayout) timeline.findViewById(R.id.tabIndicator)).getTabAt(1).select();
        // After switching to the second top-level tab the day bar holds two tabs, the first titled
        // "概览".
        assertEquals(2, days.getTabCount());

        // the trip is loaded again (as the "trip updated" dialog does) while the map tab is shown
        View firstDay = days.getTabAt(0).getCustomView();
        timeline.loadTrip();
        await(() -> days.getTabAt(0).getCustomView() != firstDay);
        // The reload must not bring back the three-tab layout while the map tab is showing.
        assertEquals(2, days.getTabCount());
        assertEquals("概览", ((TextView) days.getTabAt(0).getCustomView().findViewById(R.id.tvTitle)).getText().toString());
    }

    /** Closing a trip's timeline takes its badge listener off the logout manager. */
    @Test
    public void aClosedTimelineLeavesNoBadgeListenerBehind() {
        ApiTestRig.start();
        // A copy taken before the activity exists. After destroy, every remaining listener must be
        // one that was already there.
        HashSet<RefreshListener> before = new HashSet<>(ForceLogoutManager.getInstance().getListeners());
        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = "t816";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        intent.putExtra("timeline", model);
        ActivityController<TimelineActivity> timeline = Robolectric.buildActivity(TimelineActivity.class, intent).setup();

        // Steps the activity through the full teardown to destroy before the listeners are read
        // again.
        timeline.pause().stop().destroy();
        assertTrue(before.containsAll(ForceLogoutManager.getInstance().getListeners()));
    }
}
