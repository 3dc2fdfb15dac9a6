/*
 * Exercises offline trip packages in two ways. One runs end to end, through the trip tab, the
 * offline manager and an offline timeline. The other drives OfflineDownloader directly with a
 * listener that records the last progress percent, a copy of the finish message and a done flag.
 * Those fields are the only path from the downloader back to the test, which polls done through
 * ApiTestRig.await. downloadFromTheTripTab is static and takes the server as a parameter so
 * OfflineTripTest can repeat the same download before clearing it.
 */
package com.dorletix.android.dorletix.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineDownloader;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.timeline.AbsTimeLinePoaUnit;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineImportantTipsActivity;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineTest;
import com.dorletix.android.dorletix.trip.view.triphome.TripMineListFragment;
import com.dorletix.android.dorletix.trip.view.triphome.TripTabTest;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Collections;

import app.net.api.ApiTestRig;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Downloading a trip for offline use: from the trip's row in the trip tab, the offline manager
 * lists the trip's package from the stand-in and downloads it; with the stand-in stopped the trip
 * opens offline and its timeline is read from the package (decrypted with the key of the native
 * key library's stand-in). A package the host doesn't have fails.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

    private ApiServer server;
    /**
     * Set by the listener in downloader(): the finish message (copied), whether onFinished ran,
     * and the last percent passed to onProgress.
     */
    private Message finished;
    private boolean done;
    private int reported;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
    }

    /**
     * Builds a downloader for trip "t300", data type 1, saving "t300_1.zip" into dir, with the
     * size passed as a string. The listener copies the finish message with Message.obtain so the
     * test keeps an instance of its own.
     */
    private OfflineDownloader downloader(String url, int size, File dir) {
        OfflineInfo info = new OfflineInfo();
        info.tid = "t300";
        info.data_type = 1;
        info.url = url;
        info.filesize = String.valueOf(size);
        OfflineDownloader d = new OfflineDownloader(3, dir.getAbsolutePath(), "t300_1.zip", info,
                RuntimeEnvironment.getApplication());
        d.setListener(new OfflineDownloader.DownloadListener() {
            @Override
            public void onProgress(int percent) {
                reported = percent;
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onFinished(Message message) {
                finished = message == null ? null : Message.obtain(message);
                done = true;
            }

            @Override
            public void onTotalSize(int totalSize) {
            }
        });
        return d;
    }

    /**
     * Signs in as a new user with a serving trip whose offline package holds its timeline, and
     * downloads the package from the trip's row in the trip tab through the offline manager,
     * which it returns.
     */
    static OfflineManagerActivity downloadFromTheTripTab(ApiServer server, String mobile, String tid) {
        // The password is "traveller" plus the number's characters from index 8 on, which for an
        // 11-digit number are its last three digits.
        ApiServer.User user = ApiTestRig.signIn(server, mobile, "traveller" + mobile.substring(8));
        // hasOfflineData is set on the trip, and its package holds one file, timeline.json,
        // written as the JSON of TimelineTest.detail for the same tid, so the offline timeline can
        // be checked against known stops.
        TripRoutes.Trip trip = server.trips.addTrip(user, tid, TripRoutes.SERVING,
                TimelineTest.map("title", "巴黎三日", "titleSimple", "巴黎三日", "startDate", "2030年05月01日", "days", "3",
                        "hasOfflineData", 1));
        server.trips.addOfflinePackage(trip, 5, 1,
                Collections.singletonMap("timeline.json", new Gson().toJson(TimelineTest.detail(tid))));

        // 行程: the trip's row, its offline manager button (the first of its bottom buttons)
        Intent tripTab = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Tab index 3 opens the trip tab, whose fragment is tagged "tab3". TripTabTest.listOf with
        // 1 picks the list the serving trip is expected in.
        tripTab.putExtra(HomeActivity.EXTRA_TAB_INDEX, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, tripTab).setup().get();
        TripMineListFragment serving = TripTabTest.listOf(home.getSupportFragmentManager().findFragmentByTag("tab3"), 1);
        TimelineTest.await(() -> serving.listView.getRefreshableView().getAdapter() != null
                && serving.listView.getRefreshableView().getAdapter().getCount() > 0);
        ListView rows = serving.listView.getRefreshableView();
        // The first row is built straight from the adapter, and the first button of its bottom
        // grid is clicked; the intent it starts must target OfflineManagerActivity.
        GridView buttons = rows.getAdapter().getView(0, null, rows).findViewById(R.id.gvTripFlowBottom);
        buttons.getAdapter().getView(0, null, buttons).performClick();
        Intent managerIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(OfflineManagerActivity.class.getName(), managerIntent.getComponent().getClassName());

        // The manager lists the trip's package from the stand-in; its download button fetches it.
        OfflineManagerActivity manager = Robolectric.buildActivity(OfflineManagerActivity.class, managerIntent).setup().get();
        // Waits until the manager's window shows "未下载", the sign that the trip's package is
        // listed.
        TimelineTest.await(() -> TimelineTest.texts(manager.getWindow().getDecorView()).contains("未下载"));
        View tripRow = ((ViewGroup) manager.findViewById(R.id.ll_task_list)).getChildAt(0);
        assertTrue(TimelineTest.texts(tripRow).contains("行程数据"));
        tripRow.findViewById(R.id.iv_download_control).performClick();
        // The row's status turns "已完成" once the download ends; the success toast is checked only
        // after that.
        TimelineTest.await(() -> TimelineTest.texts(tripRow).contains("已完成"));
        assertTrue(ShadowToast.showedToast("行程数据下载成功"));
        return manager;
    }

    @Test
    public void aTripDownloadedInTheOfflineManagerOpensFromItsPackageWithTheStandInStopped() {
        // These permissions are granted before any screen is built, ahead of the trip tab, the
        // manager and the timeline that follow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
        OfflineManagerActivity manager = downloadFromTheTripTab(server, "13800000715", "t715");

        // With the stand-in stopped, offline mode on and the trip opened from the manager: its
        // timeline comes from the package.
        ApiServer.stop();
        View offlineSwitch = manager.findViewById(R.id.sv_offline_switch);
        // A DOWN then UP touch at (1,1) toggles the switch as a finger would, and the helper must
        // then report offline mode for the trip.
        offlineSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        offlineSwitch.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertTrue(OfflineModeHelper.getInstance().isTripOfflineMode("t715"));
        manager.findViewById(R.id.ll_offline_opened).performClick();
        Intent tipsIntent = shadowOf(manager).getNextStartedActivity();
        TimelineImportantTipsActivity tips = Robolectric.buildActivity(TimelineImportantTipsActivity.class, tipsIntent).setup().get();
        // Advancing the main looper by 11 seconds lets the tips screen's delayed work run before
        // its confirm button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        tips.findViewById(R.id.ll_confirm).performClick();
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, shadowOf(tips).getNextStartedActivity())
                .setup().get();
        // The list is looked up again on each poll, because it may not exist or have an adapter
        // yet. Five items come from the packaged detail, and item 2 is the stop whose title is
        // checked.
        TimelineTest.await(() -> {
            StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 5;
        });
        StickyListHeadersListView list = timeline.findViewById(R.id.sticky_list);
        assertEquals("埃菲尔铁塔", ((AbsTimeLinePoaUnit) list.getAdapter().getItem(2)).getPoaData().title);
    }

    @Test
    public void resumingAPackageOverTwentyOneMegabytesReportsProgressToTheEnd() {
        // 22 MB is 23,068,672 bytes; in three parts, part = 7,689,557 by integer division, and the
        // last part takes the remainder: 23,068,672 − 15,379,114 = 7,689,558.
        int size = 22 * 1024 * 1024;
        int part = size / 3;
        // Only the length of this array is used here.
        server.trips.packages.put("big.zip", new byte[size]);
        String url = server.trips.packageUrl("big.zip");
        // an earlier run fetched all of its three parts but the last 64 KB
        RuntimeEnvironment.getApplication().getSharedPreferences("download_http_tool", 0).edit()
                .putInt(url + "#3#0", part).putInt(url + "#3#1", part)
                .putInt(url + "#3#2", size - 2 * part - 65536).commit();
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline3");
        downloader(url, size, dir).start();
        ApiTestRig.await(() -> done);
        // Once done is set, the last reported percent must be exactly 100, so progress counts the
        // bytes from before the resume too.
        assertEquals(100, reported);
    }

    @Test
    public void missingPackageFails() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline2");
        // "gone.zip" was never put into server.trips.packages. The download still ends with a
        // non-null finish message and leaves state FAILED.
        OfflineDownloader d = downloader(server.trips.packageUrl("gone.zip"), 10, dir);
        d.start();
        ApiTestRig.await(() -> done);
        assertNotNull(finished);
        assertEquals(OfflineDownloader.DownloadState.FAILED, d.state);
    }
}
