/*
 * Robolectric tests for the nearby-places map. showNearbyMap attaches the Mapbox fragment to a
 * bare activity and drains the main looper. setPlaces then feeds in two parsed places and a
 * centre, and the tests check the map's markers, camera and selection layer. Between @Before and
 * @After the test instance is registered on the default EventBus, so onEvent records in
 * selectedIds the id posted by a marker tap. Another test passes a search response straight to
 * PlaceSearchCallback, and the last shows that nothing is drawn without location permission.
 */
package com.dorletix.android.dorletix.trip.view.mapnear;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TextEvent;
import com.dorletix.googlemap.map.mapbox.ObjMarker;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.layers.Layer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

import static com.dorletix.android.dorletix.trip.view.MapTestSupport.mapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {
    /**
     * Filled only by onEvent. JUnit builds a new instance per test method, so each test starts
     * with an empty list; the tap test expects exactly the tapped place's id.
     */
    private final List<String> selectedIds = new ArrayList<>();

    /**
     * EventBus finds this subscriber by the method name onEvent and its TextEvent parameter, and
     * calls it for every TextEvent posted while registered.
     */
    public void onEvent(TextEvent event) {
        selectedIds.add(event.text);
    }

    @Before
    public void register() {
        // Must happen before any marker tap, or the posted TextEvent has no receiver and
        // selectedIds stays empty.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        // The default bus is process-wide, so leaving this instance registered would let it
        // collect events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    private MapNearBaseFragment showNearbyMap(FragmentActivity activity) {
        MapNearBaseFragment fragment = MapNearMapboxFragmentV2.newInstance();
        // commitNow attaches the fragment synchronously, and idle then runs whatever it queued on
        // the main looper during attachment, before the caller reads the map.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /**
     * The marker assertions rely on this order: the first place ends up as the second marker and
     * the second place ("Park B") as the third.
     */
    private static List<GooglePlace> places() {
        Gson gson = new Gson();
        return Arrays.asList(
                gson.fromJson("{\"place_id\":\"p1\",\"name\":\"Park A\",\"location\":{\"lat\":48.86,\"lng\":2.35}}", GooglePlace.class),
                gson.fromJson("{\"place_id\":\"p2\",\"name\":\"Park B\",\"location\":{\"lat\":48.87,\"lng\":2.37}}", GooglePlace.class));
    }

    @Test
    public void nearbyPlacesAreMarkedAroundTheCentreAndATapSelectsOne() {
        // Both location permissions are granted before the fragment exists; the last test omits
        // this and gets no markers and no style.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapNearBaseFragment fragment = showNearbyMap(activity);

        fragment.setPlaces(places(), new com.dorletix.googlemap.model.LatLng(48.85, 2.34), "Hotel", 0, "parking");

        MapboxMap map = mapOf(activity);
        List<Marker> markers = map.getMarkers();
        // One marker for the centre, titled with the name passed to setPlaces, comes first, then
        // one marker per place in list order.
        assertEquals(3, markers.size());
        assertEquals("Hotel", markers.get(0).getTitle());
        assertEquals("1", ((ObjMarker) markers.get(1)).getObj());
        assertEquals("Park B", markers.get(2).getTitle());
        double lat = map.getCameraPosition().target.getLatitude();
        // The camera target lies strictly between the centre (48.85) and the farthest place
        // (48.87), so it frames them rather than sitting on either end.
        assertTrue(lat > 48.85 && lat < 48.87);

        // Tapping Park B posts its place_id on the bus. It also sets the selection layer's icon
        // from the "parking" type passed to setPlaces, and moves the camera onto that place,
        // checked at 48.87 to 1e-9.
        map.performMarkerClick(markers.get(2));

        assertEquals(Arrays.asList("p2"), selectedIds);
        Layer selection = map.getStyle().getLayer("selected-marker-layer");
        // The icon image name is "marker-image-" followed by the drawable's resource id;
        // startsWith allows for any suffix.
        assertTrue(String.valueOf(selection.getProperty("icon-image")).startsWith(
                "marker-image-" + R.drawable.ic_map_place_parking_select));
        assertEquals(48.87, map.getCameraPosition().target.getLatitude(), 1e-9);
    }

    @Test
    public void searchResultsWithoutAnIdAreEachKeptUnderTheirPlaceId() {
        Map<String, GooglePlace> found = new LinkedHashMap<>();
        // Built with the search centre and the map to fill. onSuccess with status 200 parses the
        // body and puts each result into found under its place_id, since neither result has an id
        // field. Both abstract callbacks are left empty because the test reads found directly.
        new GooglePlaceApiHandler.PlaceSearchCallback(new com.dorletix.googlemap.model.LatLng(48.85, 2.34), found) {
            @Override
            public void onPlacesFound() {
            }

            @Override
            public void onError(GooglePlaceApiHandler.ErrorType errorType) {
            }
        }.onSuccess(200, null, "{\"status\":\"OK\",\"results\":["
                + "{\"geometry\":{\"location\":{\"lat\":48.86,\"lng\":2.35}},\"name\":\"Park A\",\"place_id\":\"p1\",\"vicinity\":\"Rue A\"},"
                + "{\"geometry\":{\"location\":{\"lat\":48.87,\"lng\":2.37}},\"name\":\"Park B\",\"place_id\":\"p2\"}]}");

        // The LinkedHashMap keeps insertion order, so this also shows the results were stored in
        // response order.
        assertEquals(Arrays.asList("p1", "p2"), new ArrayList<>(found.keySet()));
        assertEquals("Park B", found.get("p2").getName());
    }

    @Test
    public void withoutLocationPermissionTheMapStaysEmpty() {
        // No location permission is granted here, unlike the first test.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapNearBaseFragment fragment = showNearbyMap(activity);

        fragment.setPlaces(places(), new com.dorletix.googlemap.model.LatLng(48.85, 2.34), "Hotel", 0, "parking");

        MapboxMap map = mapOf(activity);
        assertTrue(map.getMarkers().isEmpty());
        // A null style shows that the map never loaded one.
        assertNull(map.getStyle());
    }
}
