/*
 * Tests the audio guide player PlayerWrapper2, which is given a caching proxy port. setUp builds a
 * bare control panel whose views carry the ids the player is handed, and reserves a free local
 * port. startGuide registers shadow media info for the proxied address and presses play. The tests
 * read the proxy's output with fetch and compare it with the bytes MediaServer serves. Together
 * they cover pause, seek and next; truncated cache files served whole; cache use once the host
 * drops the file; and playback callbacks.
 */
package com.dorletix.android.libshijiebang.audioPlayer.v2;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.ui.template.base.BaseApplication;
import com.dorletix.stubs.server.MediaServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AudioGuideTest {
    private Activity activity;
    private LinearLayout controls;
    private int proxyPort;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        controls = new LinearLayout(activity);
        int[] images = {R.id.playBtn, R.id.ivCancel};
        for (int id : images) {
            ImageView view = new ImageView(activity);
            view.setId(id);
            controls.addView(view);
        }
        int[] texts = {R.id.tvTitle, R.id.tvPlayTime, R.id.tvTotalTime};
        for (int id : texts) {
            TextView view = new TextView(activity);
            view.setId(id);
            controls.addView(view);
        }
        SeekBar seek = new SeekBar(activity);
        seek.setId(R.id.seek);
        controls.addView(seek);
        ProgressBar wait = new ProgressBar(activity);
        wait.setId(R.id.pbwait);
        controls.addView(wait);
        // Port 0 makes the system choose a free port. The socket is closed at once so the proxy
        // can bind that port later.
        try (ServerSocket free = new ServerSocket(0)) {
            proxyPort = free.getLocalPort();
        }
    }

    /**
     * Deterministic content, where byte i is i*seed cut to 8 bits (seed 3 gives 0, 3, 6, …).
     * Distinct seeds give distinct files, so stale data shows up as a mismatch.
     */
    private static byte[] audio(int size, int seed) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (i * seed);
        }
        return bytes;
    }

    /** The address the player is handed: the media url turned towards the caching proxy. */
    private String local(String url) {
        return url.replace(MediaServer.get().baseUrl(), "http://127.0.0.1:" + proxyPort);
    }

    /**
     * Up to 500 rounds, each advancing the main looper clock by 100 ms and sleeping 10 ms of real
     * time for background threads. If the condition is still false after about 50 s of looper
     * time, assertTrue fails.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Reads the audio through the proxy, as the media engine does with the address it was given. */
    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Five-second timeouts make a stalled proxy fail the test instead of hanging it.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /** Waits until the proxy has handed over the stream and closed, as it does after each request. */
    private void awaitProxyDone() throws InterruptedException {
        // A refused connection means the proxy is no longer listening, which counts as done; a
        // successful connect is closed at once and polling goes on.
        await(() -> {
            try (Socket socket = new Socket("127.0.0.1", proxyPort)) {
                return false;
            } catch (IOException e) {
                return true;
            }
        });
    }

    private byte[] fetchAll(String url) throws Exception {
        byte[] bytes = fetch(url);
        awaitProxyDone();
        return bytes;
    }

    private PlayerWrapper2 startGuide(String url, int durationMs) throws Exception {
        // The media info is keyed by the local address because that is the address the player is
        // expected to be handed. It gives the duration and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local(url)), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        PlayerWrapper2 player = new PlayerWrapper2(activity, controls, proxyPort);
        player.setAudioUrl(url);
        controls.findViewById(R.id.playBtn).performClick();
        return player;
    }

    @Test
    public void aPointsGuidePlaysPausesSeeksAndGoesToTheNext() throws Exception {
        byte[] first = audio(20000, 3);
        String firstUrl = MediaServer.get().put("/voice/first.mp3", first);
        PlayerWrapper2 player = startGuide(firstUrl, 120000);

        await(player::isPlaying);
        assertArrayEquals(first, fetchAll(local(firstUrl)));
        // While playing, the play button shows the stop drawable.
        assertEquals(R.drawable.trip_timeline_voice_play_stop,
                shadowOf(((ImageView) controls.findViewById(R.id.playBtn)).getDrawable()).getCreatedFromResId());

        controls.findViewById(R.id.playBtn).performClick();
        await(() -> !player.isPlaying());

        SeekBar seek = controls.findViewById(R.id.seek);
        // SeekBar's default maximum is 100, so progress 50 of 120000 ms seeks to about 60000 ms.
        // That is why the play time should read "01:0x" and the total "02:00".
        seek.setProgress(50);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called directly,
        // as at the end of a drag.
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        await(player::isPlaying);
        TextView playTime = controls.findViewById(R.id.tvPlayTime);
        await(() -> playTime.getText().toString().startsWith("01:0"));
        assertEquals("02:00", ((TextView) controls.findViewById(R.id.tvTotalTime)).getText().toString());

        byte[] next = audio(18000, 7);
        String nextUrl = MediaServer.get().put("/voice/next.mp3", next);
        // The next clip's media info is registered before play() so the shadow player can prepare
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local(nextUrl)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        player.play(nextUrl, true);
        await(player::isPlaying);
        assertArrayEquals(next, fetch(local(nextUrl)));
    }

    @Test
    public void aGuideCutOffEarlierIsServedWholeTheNextTime() throws Exception {
        byte[] bytes = audio(30000, 11);
        String url = MediaServer.get().put("/voice/cut.mp3", bytes);
        // The cache file sits in the app cache directory, named by the short MD5 of the media URL.
        File cache = new File(AppContextHolder.getContext().getCacheDir(), Md5Utils.md5Short(url));
        PlayerWrapper2 player = startGuide(url, 90000);
        await(player::isPlaying);
        assertArrayEquals(bytes, fetchAll(local(url)));
        player.stop();

        // a download cut off early (not replayed) and one cut off late (replayed, then resumed)
        for (long cut : new long[] {10000, cache.length() - 10000}) {
            try (RandomAccessFile file = new RandomAccessFile(cache, "rw")) {
                // Truncating the file in place stands for a download that stopped at that byte.
                file.setLength(cut);
            }
            player.play(url, true);
            await(player::isPlaying);
            assertArrayEquals(bytes, fetchAll(local(url)));
            player.stop();
        }
    }

    @Test
    public void aCachedGuideIsServedFromTheCacheOnceTheHostHasNoMore() throws Exception {
        byte[] bytes = audio(30000, 5);
        String url = MediaServer.get().put("/voice/cached.mp3", bytes);
        PlayerWrapper2 player = startGuide(url, 90000);
        await(player::isPlaying);
        assertArrayEquals(bytes, fetchAll(local(url)));
        player.stop();

        // Removing the file and clearing the log leaves only requests made after this point to
        // inspect.
        MediaServer.get().remove("/voice/cached.mp3");
        MediaServer.get().requestLog.clear();
        player.play(url, true);
        await(player::isPlaying);

        // The cached response comes first; whatever the host answers after it is appended.
        assertArrayEquals(bytes, Arrays.copyOf(fetch(local(url)), bytes.length));
        await(() -> !MediaServer.get().requestLog.isEmpty());
        String logged = MediaServer.get().requestLog.get(0);
        // The first host request must be a ranged one with an open end that does not start at 0,
        // i.e. it asks only for bytes after the cached ones.
        assertTrue(logged, logged.matches("/voice/cached\\.mp3 bytes=\\d+-"));
        assertFalse(logged.endsWith("bytes=0-"));
    }

    @Test
    public void theNextGuideIsReportedPlayingLikeTheFirst() throws Exception {
        String url = MediaServer.get().put("/voice/one.mp3", audio(20000, 13));
        PlayerWrapper2 player = startGuide(url, 120000);
        List<String> events = new ArrayList<>();
        // The callback is attached after play was pressed, so the test waits for "started" instead
        // of assuming it was missed.
        player.setPlaybackCallback(new PlaybackListener() {
            @Override public void onPlayStarted(String id) { events.add("started"); }
            @Override public void onPlayStopped(String id) { events.add("stopped"); }
        });
        await(() -> events.contains("started"));
        fetchAll(local(url));

        String nextUrl = MediaServer.get().put("/voice/two.mp3", audio(18000, 17));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local(nextUrl)), new ShadowMediaPlayer.MediaInfo(60000, 0));
        player.play(nextUrl, true);
        // Three events are expected: start of the first guide, its stop when switching, and start
        // of the next.
        await(() -> events.size() == 3);
        assertEquals(Arrays.asList("started", "stopped", "started"), events);
    }
}
