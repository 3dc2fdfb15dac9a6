/*
 * Checks the trip playing screens against a guide served by the test API and media servers. The
 * first test walks from a place's guide grid to the playing map: the chosen card and the camera
 * match the tapped point, a marker tap moves to that point's card, and a location fix moves the
 * camera. The other two tests cover the guide's voice. One checks that pausing and resuming the
 * screen resets the header's voice button. The other watches every MediaPlayer the app creates, to
 * check that closing the map releases a paused voice and never starts one that is still loading.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripPoaPlayingMapActivity;
import com.dorletix.googlemap.model.TripPlayInfo;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.MediaServer;
import com.google.gson.Gson;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.net.api.ApiTestRig;

import static com.dorletix.android.dorletix.trip.view.MapTestSupport.fix;
import static com.dorletix.android.dorletix.trip.view.MapTestSupport.gpsOn;
import static com.dorletix.android.dorletix.trip.view.MapTestSupport.mapOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The trip map while travelling: a place's guide comes from the API stand-in, a card of its grid
 * opens the playing map at that point, a marker tap brings up that point's card, and the map
 * follows the traveller's location.
 */
@RunWith(RobolectricTestRunner.class)
public class TripPlayMapTest {

    /**
     * Guide JSON with one area and one layer holding three points in card order: Louvre, a walk
     * with no coordinate, then Orsay. Coordinates are longitude first, so Orsay's latitude is
     * 48.8600. The area's poaId "101" matches the id the guide is registered under in the first
     * test.
     */
    private static final String GUIDE = "{\"id\":\"g1\",\"title\":\"Left bank walk\",\"default\":1,\"areas\":[{"
            + "\"id\":\"a1\",\"title\":\"Paris\",\"poaId\":\"101\",\"layers\":[{\"id\":\"l1\",\"title\":\"Museums\",\"map\":\"\","
            + "\"poas\":["
            + "{\"pid\":\"11\",\"title\":\"Louvre\",\"ptype\":\"NoneTraffic\",\"coordinate\":[2.3376,48.8606]},"
            + "{\"pid\":\"12\",\"title\":\"Walk\",\"ptype\":\"Traffic\",\"psubtype\":\"Walk\"},"
            + "{\"pid\":\"13\",\"title\":\"Orsay\",\"ptype\":\"NoneTraffic\",\"coordinate\":[2.3266,48.8600]}]}]}]}";

    /**
     * Depth-first search of the view tree for the first TextView whose text equals the given
     * string exactly. contentEquals accepts any CharSequence, so styled text matches too. Returns
     * null when nothing matches, which the await conditions and the card searches rely on.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aGuideCardOpensTheMapWhichShowsTappedPointsAndFollowsTheTraveller() {
        ApiServer server = ApiTestRig.start();
        server.maps.addGuide(101, new Gson().fromJson(GUIDE, Map.class));
        ShadowLocationManager locations = gpsOn();

        // the place's detail opens its guide
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // The detail screen does not open the playing screen itself; it starts an intent, and the
        // test builds the activity from that intent so the extras are the ones start() set.
        TripPoaPlayingActivity.start(detail, new PoaDetailIntentModel(), false, 101);
        Intent playIntent = shadowOf(detail).getNextStartedActivity();
        TripPoaPlayingActivity play = Robolectric.buildActivity(TripPoaPlayingActivity.class, playIntent).setup().get();
        RecyclerView grid = play.findViewById(R.id.recyclerView);
        // Grid rows arrive only after the guide request answers, so wait until the Orsay row
        // exists before clicking it.
        ApiTestRig.await(() -> findText(grid, "Orsay") != null);

        // Clicks every direct grid row that contains the Orsay text. Clicking the row rather than
        // the TextView exercises the row's own click handling.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (findText(grid.getChildAt(i), "Orsay") != null) {
                grid.getChildAt(i).performClick();
            }
        }
        Intent mapIntent = shadowOf(play).getNextStartedActivity();
        assertEquals(TripPoaPlayingMapActivity.class.getName(), mapIntent.getComponent().getClassName());
        ActivityController<TripPoaPlayingMapActivity> controller =
                Robolectric.buildActivity(TripPoaPlayingMapActivity.class, mapIntent).setup();
        // The map screen is given window focus and the main looper is run 500 ms forward, so work
        // it posts (map setup, moving to the chosen card) has run before the asserts.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        TripPoaPlayingMapActivity mapScreen = controller.get();
        ViewPager cards = mapScreen.findViewById(R.id.viewpage);
        MapboxMap map = mapOf(mapScreen);
        assertNotNull(map);

        // opened at the card that was tapped (Orsay is the third card: Louvre, walk, Orsay)
        assertEquals(2, cards.getCurrentItem());
        assertEquals(48.8600, map.getCameraPosition().target.getLatitude(), 1e-4);
        List<Marker> markers = map.getMarkers();
        // The walk has no coordinate and Orsay comes later in the list, so the first marker is the
        // Louvre.
        assertEquals("Louvre", markers.get(0).getTitle());

        // After the tap the pager moves to card 0 and the camera to the Louvre's longitude 2.3376.
        // The looper is run forward first so that both can settle.
        map.performMarkerClick(markers.get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, cards.getCurrentItem());
        assertEquals(2.3376, map.getCameraPosition().target.getLongitude(), 1e-4);

        // A GPS fix is sent through the shadow location manager. The tolerance here is much
        // tighter than in the earlier checks: the camera has to take the fix's latitude exactly,
        // not just come near a point from the guide.
        locations.simulateLocation(fix(48.8584, 2.2945));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(48.8584, map.getCameraPosition().target.getLatitude(), 1e-9);
    }

    @Test
    public void theGuidesVoiceStartsWithOneTapAfterTheScreenComesBack() {
        ApiServer server = ApiTestRig.start();
        // The media server stores a 20000-byte body at this path and returns its full URL, which
        // goes into the guide's voice entry.
        String voice = MediaServer.get().put("/voice/guide102.mp3", new byte[20000]);
        // ShadowMediaPlayer prepares only data sources that have MediaInfo registered. The key is
        // the returned URL with the media server's base replaced by a fixed local address, and the
        // info is a 120000 ms track with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.replace(MediaServer.get().baseUrl(), "http://127.0.0.1:8888")),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        Map<String, Object> guide = new Gson().fromJson(GUIDE, Map.class);
        guide.put("voice", Map.of("url", voice, "duration", 120));
        server.maps.addGuide(102, guide);
        ActivityController<TripPoaPlayingActivity> controller = Robolectric.buildActivity(TripPoaPlayingActivity.class,
                new Intent().putExtra(TripPoaPlayingActivity.TAG_PID, 102)).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // The header view exists only once the list has been built from the guide response.
        ApiTestRig.await(() -> list.findViewById(R.id.ivTripPlayHeader) != null);
        list.findViewById(R.id.ivTripPlayHeader).performClick();
        // The header's background switches to the pause drawable once the voice is playing, and
        // that is the signal that the first tap worked.
        ApiTestRig.await(() -> voiceButton(list) == R.drawable.trip_timeline_voice_play_normal_pause);

        // leaving the screen stops the voice; back on it, one tap plays it again
        controller.pause().resume();
        ApiTestRig.await(() -> voiceButton(list) == R.drawable.trip_timeline_voice_play_normal_play);
        list.findViewById(R.id.ivTripPlayHeader).performClick();
        ApiTestRig.await(() -> voiceButton(list) == R.drawable.trip_timeline_voice_play_normal_pause);
    }

    @Test
    public void aPausedOrStillLoadingVoiceIsReleasedWhenTheMapScreenCloses() {
        ApiTestRig.start();
        // Copy-on-write, so the polling conditions can read the list while the create listener is
        // still adding players.
        List<MediaPlayer> players = new CopyOnWriteArrayList<>();
        // Each MediaPlayer the app builds from now on is recorded, in order of creation. This is
        // how the test reaches players it has no other handle on.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        // the voice plays, is paused, and the screen is left
        ActivityController<TripPoaPlayingMapActivity> controller = openLouvreWithVoice("/voice/louvre103.mp3");
        View play = louvrePlayButton(controller);
        play.performClick();
        // The first tap must create exactly one player and start it. The second tap must only
        // pause it.
        ApiTestRig.await(() -> players.size() == 1 && shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
        play.performClick();
        ApiTestRig.await(() -> shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.PAUSED);
        controller.pause().stop().destroy();
        // Destroying the screen with the voice paused must drive the player to END, which
        // ShadowMediaPlayer reaches on release.
        ApiTestRig.await(() -> shadowOf(players.get(0)).getState() == ShadowMediaPlayer.State.END);

        // the screen is left while the voice still loads: it never starts afterwards
        controller = openLouvreWithVoice("/voice/louvre104.mp3");
        // The screen is destroyed right after the tap, before the looper has run, so the voice is
        // still preparing.
        louvrePlayButton(controller).performClick();
        controller.pause().stop().destroy();
        // For 20 steps of 100 ms (two seconds of main-looper time), no player created after the
        // first may be STARTED. subList is taken again on each step, so players that appear late
        // are checked as well. If no new player appears, nothing is asserted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (MediaPlayer player : players.subList(1, players.size())) {
                assertNotEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            }
        }
    }

    /** Opens the map screen on the Louvre guide, whose card has a voice served at path. */
    private static ActivityController<TripPoaPlayingMapActivity> openLouvreWithVoice(String path) {
        // Each call uses its own path, so each voice has its own URL and its own registered
        // MediaInfo.
        String voice = MediaServer.get().put(path, new byte[20000]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.replace(MediaServer.get().baseUrl(), "http://127.0.0.1:8888")),
                new ShadowMediaPlayer.MediaInfo(120000, 0));
        // Puts a voice object into the Louvre point by rewriting the JSON right after its title.
        // The duration is written as the string "120" here.
        String guide = GUIDE.replace("\"title\":\"Louvre\",", "\"title\":\"Louvre\",\"voice\":{\"url\":\"" + voice + "\",\"duration\":\"120\"},");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the map through launch() with the parsed areas and the ids of the guide, area,
        // layer and Louvre point, then builds the activity from the intent that launch() started.
        TripPoaPlayingMapActivity.launch(host, new PoaDetailIntentModel(),
                new ArrayList<>(new Gson().fromJson(guide, TripPlayInfo.class).getAreas()), "g1", "a1", "l1", "11", false);
        ActivityController<TripPoaPlayingMapActivity> controller =
                Robolectric.buildActivity(TripPoaPlayingMapActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return controller;
    }

    /**
     * Only the pages the ViewPager has created as children are searched. The last one holding the
     * Louvre title supplies its play button, and the result is null if no such page exists.
     */
    private static View louvrePlayButton(ActivityController<TripPoaPlayingMapActivity> controller) {
        ViewPager cards = controller.get().findViewById(R.id.viewpage);
        View play = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (findText(cards.getChildAt(i), "Louvre") != null) {
                play = cards.getChildAt(i).findViewById(R.id.playBtn);
            }
        }
        return play;
    }

    /** The background the header's voice button shows: pause while the voice plays, play otherwise. */
    private static int voiceButton(RecyclerView list) {
        // Each call moves the main looper 100 ms forward, so polling this method inside await also
        // advances the app's posted work. getCreatedFromResId gives the drawable resource the
        // background was inflated from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shadowOf(list.findViewById(R.id.ivTripPlayHeader).getBackground()).getCreatedFromResId();
    }
}
