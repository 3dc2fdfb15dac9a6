/*
 * Robolectric tests for two map fragments. The first test hands the playing-trip fragment a mixed
 * list of points, then attaches it. It checks the markers, the route line, the jump to a point and
 * the way the camera follows GPS fixes over time. The second test asks the timeline map to track
 * while location permission is denied, then answers the dialog. Both tests share the GPS shadow
 * from gpsOn and the main looper, which is idled after each step so that posted map and location
 * work runs before the asserts.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.map;

import android.Manifest;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dorletix.android.dorletix.R;
import com.dorletix.googlemap.base.TimeLineMapBaseFragment;
import com.dorletix.googlemap.base.TripPlayingMapBaseFragment;
import com.dorletix.googlemap.map.mapbox.ObjMarker;
import com.dorletix.googlemap.model.TripPoaInfo;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static com.dorletix.android.dorletix.trip.view.MapTestSupport.fix;
import static com.dorletix.android.dorletix.trip.view.MapTestSupport.gpsOn;
import static com.dorletix.android.dorletix.trip.view.MapTestSupport.mapOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayingMapTest {

    /**
     * Parses one point from JSON with Gson, so each test point is written in the same field shape
     * (pid, title, ptype, coordinate as longitude then latitude) that the model reads.
     */
    private static TripPoaInfo poa(String json) {
        return new Gson().fromJson(json, TripPoaInfo.class);
    }

    @Test
    public void theTripMapShowsTheLayerAndFollowsTheTraveller() {
        ShadowLocationManager locations = gpsOn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TripPlayingMapBaseFragment fragment = MapboxPlayingFragmentV2.newInstance();
        // The layer is given before the fragment is attached, so the asserts below only pass if
        // the fragment keeps the points and draws them once its map is ready. Two points are
        // NoneTraffic with a coordinate; the middle Traffic entry has no coordinate.
        fragment.showLayer("", Arrays.asList(
                poa("{\"pid\":\"11\",\"title\":\"Louvre\",\"ptype\":\"NoneTraffic\",\"coordinate\":[2.3376,48.8606]}"),
                poa("{\"pid\":\"12\",\"title\":\"Walk\",\"ptype\":\"Traffic\"}"),
                poa("{\"pid\":\"13\",\"title\":\"Orsay\",\"ptype\":\"NoneTraffic\",\"coordinate\":[2.3266,48.8600]}")));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        MapboxMap map = mapOf(activity);

        List<Marker> markers = map.getMarkers();
        // Only the two located points get markers; the coordinate-less Traffic entry adds none, so
        // 3 points give 2 markers.
        assertEquals(2, markers.size());
        // The marker keeps the point's pid as its attached object, while its title carries the
        // point's title (see the next assert).
        assertEquals("11", ((ObjMarker) markers.get(0)).getObj());
        assertEquals("Orsay", markers.get(1).getTitle());
        // A single polyline joins the located points, so it has exactly the 2 coordinates of
        // Louvre and Orsay.
        assertEquals(1, map.getPolylines().size());
        assertEquals(2, map.getPolylines().get(0).getPoints().size());

        // Index 1 puts the camera at Orsay's longitude 2.3266, not at the coordinate-less Walk
        // entry that sits at list index 1, so the index counts located points.
        fragment.moveToPoa(1, -1);
        assertEquals(2.3266, map.getCameraPosition().target.getLongitude(), 1e-5);

        // The first fix after setup moves the camera to it and also becomes the location
        // component's last known location.
        locations.simulateLocation(fix(48.8584, 2.2945));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48.8584, map.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(48.8584, map.getLocationComponent().getLastKnownLocation().getLatitude(), 1e-9);

        // Within the map's follow interval (3 s) a new fix is shown but the camera stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        locations.simulateLocation(fix(48.8530, 2.3499));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48.8584, map.getCameraPosition().target.getLatitude(), 1e-9);

        // Four seconds have now passed since the camera last followed, beyond the 3 s interval, so
        // the same fix that was held back before now moves the camera.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        locations.simulateLocation(fix(48.8530, 2.3499));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48.8530, map.getCameraPosition().target.getLatitude(), 1e-9);
    }

    /**
     * Tracking asked for while the location permission is missing waits for the user's answer:
     * no refusal is told while the dialog is open, and a grant centres the map on the last fix.
     */
    @Test
    public void theTimelineMapTracksOnceTheUserGrantsLocation() {
        ShadowLocationManager locations = gpsOn();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TimeLineMapBaseFragment fragment = MapboxFragmentV2.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        MapboxMap map = mapOf(activity);

        // Permissions are denied only after the map is set up, so that startTracking is the call
        // that meets the missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        fragment.startTracking();
        shadowOf(Looper.getMainLooper()).idle();
        // While the dialog is still open, no toast reports a refusal.
        assertEquals(0, ShadowToast.shownToastCount());

        // The last fix is stored before the dialog is answered, so the grant path has a location
        // to centre on.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.8584, 2.2945));
        gpsOn();
        // Clicking the latest dialog's positive button plays the user's grant. After the looper
        // idles, the camera must sit on the stored fix, with still no toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(48.8584, map.getCameraPosition().target.getLatitude(), 1e-9);
    }
}
