/*
 * Opens TripPoaDetailActivityV2 for a traffic place and checks what it shows, using Robolectric
 * and the in-process API server. openTraffic seeds a serving trip whose one day holds traffic
 * place pid 41 and whose server-side detail is passed in. It builds the timeline items from that
 * trip through CPlanGuideUnitBeans.format, the same way the timeline builds them, and starts the
 * detail screen from the traffic item. The fragment and firstRide helpers wait for a fragment by
 * tag, or lay out the latest dialog's ride list, before anything is read from them. The tests then
 * follow clicks through dialogs and started Intents to the bus query, the taxi detail and the
 * nearby-stations screen. They also check saved-state restore and how the nearby screen handles an
 * unreachable places host.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.await;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.map;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.texts;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.view.MapTestSupport;
import com.dorletix.android.dorletix.trip.view.bus.BusQueryActivity;
import com.dorletix.android.dorletix.trip.view.mapnear.TripPoaNearActivity;
import com.dorletix.android.dorletix.trip.view.timeline.CPlanGuideUnitBeans;
import com.dorletix.android.dorletix.trip.view.timeline.TimeLineTrafficUnit;
import com.dorletix.googlemap.model.TripDetail;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;
import com.mapbox.mapboxsdk.annotations.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.net.api.ApiTestRig;
import app.support.GsonProvider;

/**
 * A traffic place's detail: the walk of the day timeline opens its route (from the API stand-in)
 * with its start, end and time; its fares list the ride to look up by bus query, and its travel
 * suggestion lists the taxi ride, which opens the taxi detail with the ride's time and distance.
 * A drive's nearby chip opens the stations around its start.
 */
@RunWith(RobolectricTestRunner.class)
public class TrafficDetailTest {

    /**
     * Builds one place as the trip payload writes it: a Chinese name, a Latin name, and a
     * two-element [lat, lng] list.
     */
    private static Object poi(String name, String ename, double lat, double lng) {
        return map("poi_cname", name, "poi_ename", ename, "lat_lng", Arrays.asList(lat, lng));
    }

    /**
     * Polls until a fragment with the tag exists and its view has been created, because the detail
     * screen adds its fragment after loading; the cast is unchecked, so the caller's expected type
     * has to match the tag.
     */
    private static <T extends Fragment> T fragment(TripPoaDetailActivityV2 screen, String tag) {
        await(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        @SuppressWarnings("unchecked")
        T found = (T) screen.getSupportFragmentManager().findFragmentByTag(tag);
        return found;
    }

    /** The first row of the ride list of the dialog last shown, laid out as the window would. */
    private static View firstRide() {
        // RecyclerView creates its child rows only during layout, so the list is measured at 480
        // px wide, up to 800 px tall, and laid out before the first child is taken. The assertion
        // also pins the list to exactly one ride.
        RecyclerView rides = ShadowDialog.getLatestDialog().findViewById(R.id.llDialogTripPlay);
        rides.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rides.layout(0, 0, 480, 800);
        assertEquals(1, rides.getAdapter().getItemCount());
        return rides.getChildAt(0);
    }

    /**
     * Start and end of every traffic place here; the first element is the start, which the bus
     * query and the nearby search both use.
     */
    private static final List<Object> ENDS = Arrays.asList(poi("斗兽场", "Colosseo", 41.8902, 12.4922),
            poi("万神殿", "Pantheon", 41.8986, 12.4769));

    /**
     * The detail of the traffic row (pid 41, from the Colosseum to the Pantheon) of a signed-in
     * user's serving trip, opened from the row of its day timeline built from the trip's detail as
     * the timeline builds it; the server holds the row's own detail.
     */
    private static TripPoaDetailActivityV2 openTraffic(ApiServer server, String n, int subType, String title,
                                                       Map<String, Object> poaDetail) {
        // The number n makes the user, the trip id "t" + n and the server key "t" + n + ":41"
        // unique for each call, so two calls on one server do not collide.
        ApiServer.User user = ApiTestRig.signIn(server, "13900000" + n, "traveller" + n);
        TripRoutes.Trip trip = server.trips.addTrip(user, "t" + n, TripRoutes.SERVING, map("title", "罗马"));
        trip.detail = map("tid", "t" + n, "trip_version", "1", "days", 1, "start_date", "2030-07-01",
                "real_start_date", "2030-07-01", "end_date", "2030-07-01", "doas", Arrays.asList(
                        map("doa_no", 1, "doa_type", 3, "title", "罗马", "hasScenic", "0",
                                "doa_locations", Arrays.asList("罗马"), "poas", Arrays.asList(
                                        map("pid", 41, "type", 1, "sub_type", subType, "title", title, "duration", 25,
                                                "pois", ENDS, "privileges", map("detail", 1),
                                                "voice", map("url", "", "voice_duration", 0),
                                                "merchandises", map("merchandises", new ArrayList<Object>()))))));
        // The detail screen fetches this payload by trip id and pid, so it sets what the screen
        // shows, while trip.detail only sets the timeline row.
        server.trips.poaDetails.put("t" + n + ":41", poaDetail);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Round-trips the stored map through Gson into TripDetail.DataClass, so the row comes from
        // the same model the timeline parses.
        TripDetail.DataClass tripDetail = GsonProvider.getInstance().getGson().fromJson(
                GsonProvider.getInstance().getGson().toJson(trip.detail), TripDetail.DataClass.class);
        TimeLineTrafficUnit row = null;
        // The loop keeps the last traffic item it sees; the trip has a single traffic place, so
        // that is the row for pid 41.
        for (Object item : CPlanGuideUnitBeans.format(host, tripDetail, false)) {
            if (item instanceof TimeLineTrafficUnit) {
                row = (TimeLineTrafficUnit) item;
            }
        }
        PoaDetailIntentModel model = new PoaDetailIntentModel();
        model.title = row.getPoaData().title;
        model.poaUnit = row;
        // start only records the Intent on the plain host activity; the detail screen is then
        // built from that recorded Intent.
        TripPoaDetailActivityV2.start(host, model);
        return Robolectric.buildActivity(TripPoaDetailActivityV2.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void aWalkShowsItsRouteAndItsTaxiSuggestionOpensTheTaxiDetail() {
        ApiServer server = ApiTestRig.start();
        // A taxi suggestion's route distance of "2500" (meters) is what the taxi detail should
        // show as "2.5公里".
        server.trips.taxiSuggests.put("ts971", map("pid", "ts971", "type", "4", "sub_type", "18",
                "sub_type_name", "出租车", "duration", "10", "pois", ENDS, "directions", map("routes",
                        Arrays.asList(map("legs", Arrays.asList(map("distance", map("value", "2500"))))))));
        TripPoaDetailActivityV2 detail = openTraffic(server, "971", 15, "步行", map("pid", "41", "type", "1",
                "sub_type", "15", "type_name", "WALKING", "sub_type_name", "步行", "duration", "25", "pois", ENDS,
                "country_code", "Japan", "ann_flag", "1", "summary", "沿帝国广场大道步行",
                "taxi_suggest", map("taxi_suggest_id", "ts971", "pois", ENDS)));
        // Both traffic tests find the route fragment under the keyNotChina tag.
        TripPoaTrafficFragmentV2 route = fragment(detail, TripPoaTrafficFragmentV2.keyNotChina);
        View view = route.getView();
        assertEquals("斗兽场", ((TextView) view.findViewById(R.id.tvTrafficStart)).getText().toString());
        assertEquals("万神殿", ((TextView) view.findViewById(R.id.tvTrafficEnd)).getText().toString());
        assertTrue(((TextView) view.findViewById(R.id.tvTrafficDetail)).getText().toString().startsWith("预计 "));
        ExpandableListView steps = view.findViewById(R.id.list);
        ExpandableListAdapter groups = steps.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        // A group's own views and, where it has children, the group rows of the nested list inside
        // its first child are collected, so text from either level can be asserted.
        for (int i = 0; i < groups.getGroupCount(); i++) {
            shown.addAll(texts(groups.getGroupView(i, false, null, steps)));
            if (groups.getChildrenCount(i) > 0) {
                // a step opens its detail: the lines of its own list
                ExpandableListView lines = groups.getChildView(i, 0, true, null, steps).findViewById(R.id.subElvPoaDetail);
                for (int j = 0; j < lines.getExpandableListAdapter().getGroupCount(); j++) {
                    shown.addAll(texts(lines.getExpandableListAdapter().getGroupView(j, false, null, lines)));
                }
            }
        }
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("斗兽场 (Colosseo)", "步行前往万神殿", "沿帝国广场大道步行",
                "万神殿 (Pantheon)")));

        // a ride with a fare to look up lists it; choosing it asks, then opens the bus query
        View fares = view.findViewById(R.id.feature_actual);
        assertEquals(View.VISIBLE, fares.getVisibility());
        // Opens a dialog whose ride list firstRide reads; the ride must show both end names.
        fares.performClick();
        View fare = firstRide();
        assertTrue(texts(fare).containsAll(Arrays.asList("斗兽场", "万神殿")));
        fare.performClick();
        // Choosing the fare opens a confirmation; the positive button confirms, and the main
        // looper is idled so the posted start of the bus query runs before the Intent is read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent query = shadowOf(detail).getNextStartedActivity();
        assertEquals(BusQueryActivity.class.getName(), query.getComponent().getClassName());
        // The bus query gets the start place's Latin name, not its Chinese name.
        assertEquals("Colosseo", query.getStringExtra("start_location"));

        // the travel suggestion lists the taxi ride; choosing it opens the taxi detail
        View suggestion = view.findViewById(R.id.feature_taxi);
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        suggestion.performClick();
        View ride = firstRide();
        assertTrue(texts(ride).containsAll(Arrays.asList("斗兽场", "万神殿")));
        ride.performClick();
        // The taxi detail is started from a posted task, so the looper is idled before the started
        // Intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent taxiIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(TripPoaDetailActivityV2.class.getName(), taxiIntent.getComponent().getClassName());

        TripPoaDetailActivityV2 taxiScreen = Robolectric.buildActivity(TripPoaDetailActivityV2.class, taxiIntent)
                .setup().get();
        // The taxi fragment is found under TAG_NOT_CHINA, a different tag from the route fragment.
        TripTaxiPoaFragmentV2 taxi = fragment(taxiScreen, TripTaxiPoaFragmentV2.TAG_NOT_CHINA);
        View taxiView = taxi.getView();
        assertEquals("预计10-25分钟", ((TextView) taxiView.findViewById(R.id.tvTrafficDuration)).getText().toString());
        assertEquals("2.5公里", ((TextView) taxiView.findViewById(R.id.tvTrafficDistance)).getText().toString());
        assertEquals("万神殿", ((TextView) taxiView.findViewById(R.id.tvTrafficEnd)).getText().toString());
    }

    /** A walk's route from the directions lists its steps: each step's instruction and distance. */
    @Test
    public void aWalksRouteListsItsSteps() {
        ApiServer server = ApiTestRig.start();
        TripPoaDetailActivityV2 detail = openTraffic(server, "973", 15, "步行", map("pid", "41", "type", "1",
                "sub_type", "15", "type_name", "WALKING", "sub_type_name", "步行", "duration", "25", "pois", ENDS,
                "directions", map("routes", Arrays.asList(map("legs", Arrays.asList(map("steps", Arrays.asList(
                        map("html_instructions", "沿<b>Via dei Fori Imperiali</b>向西北走",
                                "distance", map("text", "850 米"))))))))));
        ExpandableListView steps = fragment(detail, TripPoaTrafficFragmentV2.keyNotChina).getView().findViewById(R.id.list);
        ExpandableListAdapter groups = steps.getExpandableListAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < groups.getGroupCount(); i++) {
            // Only the nested lines are read here, because the step's instruction and distance
            // appear at that level.
            if (groups.getChildrenCount(i) > 0) {
                ExpandableListView lines = groups.getChildView(i, 0, true, null, steps).findViewById(R.id.subElvPoaDetail);
                for (int j = 0; j < lines.getExpandableListAdapter().getGroupCount(); j++) {
                    shown.addAll(texts(lines.getExpandableListAdapter().getGroupView(j, false, null, lines)));
                }
            }
        }
        // The instruction's <b> markup is expected to be gone from the shown text.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("沿Via dei Fori Imperiali向西北走", "850 米")));
    }

    /** Restored after its process was gone, a detail shows its own route, not the one opened last. */
    @Test
    public void aRestoredDetailKeepsItsOwnRouteAfterAnotherWasOpened() {
        ApiServer server = ApiTestRig.start();
        TripPoaDetailActivityV2 first = openTraffic(server, "974", 15, "步行", map("pid", "41", "type", "1",
                "sub_type", "15", "type_name", "WALKING", "sub_type_name", "步行", "duration", "25", "pois", ENDS,
                "summary", "沿帝国广场大道步行"));
        fragment(first, TripPoaTrafficFragmentV2.keyNotChina);
        Bundle saved = new Bundle();
        // The state is saved before a second detail, for another trip with a different summary, is
        // opened, so any state shared between instances holds the other route by the time of the
        // restore.
        first.onSaveInstanceState(saved);
        fragment(openTraffic(server, "975", 15, "步行", map("pid", "41", "type", "1", "sub_type", "15",
                "type_name", "WALKING", "sub_type_name", "步行", "duration", "25", "pois", ENDS, "summary", "沿台伯河步行")),
                TripPoaTrafficFragmentV2.keyNotChina);

        // Built from the first screen's Intent plus its saved Bundle, the way the system recreates
        // an activity after its process has gone.
        TripPoaDetailActivityV2 restored = Robolectric.buildActivity(TripPoaDetailActivityV2.class, first.getIntent())
                .setup(saved).get();
        assertEquals("沿帝国广场大道步行", restored.getPoaDetail().dataList.get(0).summary);
    }

    /**
     * A drive's chip 附近加油站 asks the places server's nearby search (here the API stand-in) for
     * the stations around its start: unreachable, the screen shows its network error, whose retry
     * finds no station around and shows the empty message; opened again once stations are there,
     * it lists them nearest first and marks them and the start on the map.
     */
    @Test
    public void aDrivesGasStationChipListsTheStationsAroundItsStartNearestFirst() throws Exception {
        ApiServer server = ApiTestRig.start();
        server.maps.addPlace("parking", "Parcheggio Colosseo", 41.8910, 12.4930, "Via dei Fori Imperiali");
        int closed;
        // Binding port 0 takes a free loopback port, and the try block closes it again, so while
        // the maps host is routed there a connection is refused and the screen takes its
        // network-error path.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        ApiTestRig.routeHost("maps.googleapis.com", "http://127.0.0.1:" + closed);
        TripPoaDetailActivityV2 detail = openTraffic(server, "972", 10, "自驾", map("pid", "41", "type", "1",
                "sub_type", "10", "type_name", "DRIVING", "sub_type_name", "自驾", "duration", "25", "pois", ENDS,
                "nearby", Arrays.asList("gas")));
        ExpandableListView steps = fragment(detail, TripPoaTrafficFragmentV2.keyNotChina).getView().findViewById(R.id.list);
        View chip = null;
        for (int i = 0; chip == null && i < steps.getExpandableListAdapter().getGroupCount(); i++) {
            chip = withText(steps.getExpandableListAdapter().getGroupView(i, false, null, steps), "附近加油站");
        }
        // The chip's text view may not be the clickable view, so this walks up the parents to the
        // first view with a click listener.
        while (!chip.hasOnClickListeners()) {
            chip = (View) chip.getParent();
        }
        // Location is switched on before the click, since the nearby screen is started from it.
        MapTestSupport.gpsOn();
        chip.performClick();
        Intent nearby = shadowOf(detail).getNextStartedActivity();
        TripPoaNearActivity near = Robolectric.buildActivity(TripPoaNearActivity.class, nearby).setup().get();
        assertEquals("斗兽场 附近加油站", ((TextView) near.findViewById(R.id.tv_recyclerView_title)).getText().toString());
        TextView message = near.findViewById(R.id.tvTitle);
        View retry = near.findViewById(R.id.ivEmptyOrError);
        await(() -> "无网络".equals(message.getText().toString()));
        assertEquals(View.VISIBLE, near.findViewById(R.id.llEmptyView).getVisibility());

        // With the host routed to the live server, the retry reaches it, but only the parking
        // place exists, so the empty message is shown and the retry view loses its click listener.
        ApiTestRig.routeHost("maps.googleapis.com", server.baseUrl());
        retry.performClick();
        await(() -> "无数据".equals(message.getText().toString()));
        assertFalse(retry.hasOnClickListeners());

        // The stations are added farthest first. From the start (41.8902, 12.4922) the offsets are
        // about 0.007°, 0.012° and 0.021°, so nearest-first order reverses the insertion.
        server.maps.addPlace("gas_station", "Tamoil Via Appia", 41.8800, 12.5100, "Via Appia Nuova 10");
        server.maps.addPlace("gas_station", "Eni Via Labicana", 41.8885, 12.4990, "Via Labicana 50");
        server.maps.addPlace("gas_station", "Q8 Via Merulana", 41.8950, 12.5030, "Via Merulana 200");
        // A new screen built from the same nearby Intent runs a fresh search against the server
        // that now holds the stations.
        TripPoaNearActivity again = Robolectric.buildActivity(TripPoaNearActivity.class, nearby).setup().get();
        RecyclerView list = again.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A holder is created and bound for every position, because the list is never laid out
            // and would not create its rows itself.
            RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(row, i);
            listed.add(((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(Arrays.asList("Eni Via Labicana", "Q8 Via Merulana", "Tamoil Via Appia"), listed);
        List<String> marked = new ArrayList<>();
        for (Marker marker : MapTestSupport.mapOf(again).getMarkers()) {
            marked.add(marker.getTitle());
        }
        // The start place's marker is expected first, followed by the stations in the same
        // nearest-first order as the list.
        assertEquals(Arrays.asList("斗兽场", "Eni Via Labicana", "Q8 Via Merulana", "Tamoil Via Appia"), marked);
    }
}
