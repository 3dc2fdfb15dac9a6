/*
 * Drives the timeline screen's map tab for a trip whose detail is given as JSON, and checks the
 * first day's markers, its polyline, and the card shown when a marker is tapped. The trip detail
 * and one place's detail are stored on ApiServer before TimelineActivity loads them. Two tabs are
 * then selected, and MapTestSupport.mapOf reads the MapboxMap. The card is a child fragment of
 * MapTimeLineFragment, found through the activity's fragment manager after the tap.
 */
package com.dorletix.android.dorletix.trip.view.mapline;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.net.api.ApiTestRig;

import static com.dorletix.android.dorletix.trip.view.MapTestSupport.mapOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip line map: a day of a trip from the API stand-in is drawn with its places' markers in
 * the day's order and the leg between them; tapping a marker shows that place's card.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLineTest {

    /**
     * Each POI fragment gives a name and a latitude, longitude pair. Both are reused inside DETAIL
     * and inside the Orsay place detail.
     */
    private static final String LOUVRE = "{\"poi_cname\":\"Louvre\",\"lat_lng\":[48.8606,2.3376]}";
    private static final String ORSAY = "{\"poi_cname\":\"Orsay\",\"lat_lng\":[48.8600,2.3266]}";
    /**
     * These fields are appended after each poa's pois array, so they begin with a comma that
     * continues the poa object.
     */
    private static final String EXTRAS = ",\"privileges\":{\"detail\":1},\"voice\":{\"url\":\"\",\"voice_duration\":0},"
            + "\"merchandises\":{\"merchandises\":[]}";
    /**
     * Three days: departure and return have no poas, and day 1 has places pid 21 and pid 22 with
     * pid 25 between them. Pid 25 is type 1 and lists both POIs, while the places are type 2. From
     * this day the test expects two markers and one polyline.
     */
    private static final String DETAIL = "{\"tid\":\"t7\",\"trip_version\":\"1\",\"days\":3,\"start_date\":\"2030-05-01\","
            + "\"real_start_date\":\"2030-05-01\",\"end_date\":\"2030-05-03\",\"doas\":["
            + "{\"doa_no\":0,\"doa_type\":1,\"title\":\"Depart\",\"doa_locations\":[\"Beijing\"],\"poas\":[]},"
            + "{\"doa_no\":1,\"doa_type\":3,\"title\":\"Paris\",\"doa_locations\":[\"Paris\"],\"poas\":["
            + "{\"pid\":21,\"type\":2,\"sub_type\":3,\"title\":\"Louvre\",\"pois\":[" + LOUVRE + "]" + EXTRAS + "},"
            + "{\"pid\":25,\"type\":1,\"sub_type\":15,\"title\":\"Walk\",\"pois\":[" + LOUVRE + "," + ORSAY + "]" + EXTRAS + "},"
            + "{\"pid\":22,\"type\":2,\"sub_type\":3,\"title\":\"Orsay\",\"pois\":[" + ORSAY + "]" + EXTRAS + "}]},"
            + "{\"doa_no\":2,\"doa_type\":2,\"title\":\"Return\",\"doa_locations\":[\"Paris\",\"Beijing\"],\"poas\":[]}]}";

    /** Runs the main looper, its clock moving on (the app delays its loads), until the condition holds. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds of wall-clock time. Each round moves the main looper's clock
        // by 100 ms and sleeps 10 ms, giving work on other threads time to post its results.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void aDayIsDrawnWithItsMarkersInOrderAndATappedMarkerShowsItsCard() throws Exception {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13800000707", "Line");
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("tripId", "t7");
        item.put("title", "Paris");
        TripRoutes.Trip trip = server.trips.addTrip(user, "t7", TripRoutes.SERVING, item);
        Gson gson = new Gson();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
        trip.detail = gson.fromJson(DETAIL, Map.class);
        // The key joins trip id and pid with a colon. This entry supplies the card for the place
        // tapped below, pid 22.
        server.trips.poaDetails.put("t7:22", gson.fromJson(
                "{\"title\":\"Orsay\",\"sub_type\":\"3\",\"images\":[],\"voice\":{\"has_voice\":0},\"POIs\":[" + ORSAY + "]}", Map.class));

        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = "t7";
        model.title = "Paris";
        model.startDate = "2030年05月01日";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class)
                .putExtra("timeline", model);
        TimelineActivity activity = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        // The tabs are switched only after the trip detail is held by TimelineActivity, so the map
        // has a loaded day to draw.
        await(() -> TimelineActivity.getTripDetail() != null);

        // the map tab, then the trip's first day
        ((TabLayout) activity.findViewById(R.id.tabIndicator)).getTabAt(1).select();
        ((TabLayout) activity.findViewById(R.id.tb_all_map_tab)).getTabAt(1).select();
        // One second of looper time lets the delayed loads triggered by the tab switch run before
        // the map is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        MapboxMap map = mapOf(activity);
        List<Marker> markers = map.getMarkers();
        // Marker order follows the day's poas, Louvre (pid 21) before Orsay (pid 22), with a
        // single polyline for the leg.
        assertEquals(2, markers.size());
        assertEquals("Louvre", markers.get(0).getTitle());
        assertEquals("Orsay", markers.get(1).getTitle());
        assertEquals(1, map.getPolylines().size());

        // performMarkerClick runs the map's marker listener as a tap would.
        map.performMarkerClick(markers.get(1));
        MapTimeLineFragment found = null;
        // The loop keeps the last MapTimeLineFragment found. If none is present, line is null and
        // the condition throws inside the wait below.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapTimeLineFragment) {
                found = (MapTimeLineFragment) f;
            }
        }
        final MapTimeLineFragment line = found;
        await(() -> {
            // The card is looked up by the tag timeLineDetailFragment, and it counts only once its
            // view exists and its title reads Orsay.
            Fragment card = line.getChildFragmentManager().findFragmentByTag("timeLineDetailFragment");
            return card != null && card.getView() != null
                    && "Orsay".contentEquals(((TextView) card.getView().findViewById(R.id.tvTitle)).getText());
        });
        // After the tap the camera sits on Orsay's latitude, 48.8600, within 1e-4.
        assertEquals(48.8600, map.getCameraPosition().target.getLatitude(), 1e-4);
    }
}
