/*
 * Checks offline trip records and files through OfflineInfoDao and OfflineModeHelper, both reached
 * through getInstance; setUp empties the record table first. info() builds a record for trip
 * "t100" with a given data type and state. The tests save, update and delete such records, then
 * ask the helper whether data is ready or where a URL resolves. One test reuses
 * OfflineDownloadTest's trip-tab download and then clears that trip from the manager.
 */
package com.dorletix.android.dorletix.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorletix.android.common.utils.FileUtils2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.offline.FileDeleteTask;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineTest;
import com.dorletix.android.dorletixBase.BaseDroidApp;
import com.dorletix.android.renlebex.pojo.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.net.api.ApiTestRig;

/**
 * Offline trips: a finished download is what makes a trip's data ready offline, the trip's
 * cached files replace its web addresses while offline mode is on, deleting removes both the
 * records and the files, and clearing a trip downloaded in the offline manager removes its
 * package's files.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineTripTest {

    private static final String TRIP = "t100";
    private static final String COVER = "http://img.example/trip/cover.jpg";

    @Before
    public void setUp() {
        // The returned server isn't kept; theOfflineManagerClearsADownloadedTrip calls start again
        // to get it.
        ApiTestRig.start();
        BaseDroidApp.appContext = RuntimeEnvironment.getApplication();
        // Every record is deleted so each test begins with an empty table, which the size checks
        // rely on.
        OfflineInfoDao.getInstance().deleteAll();
    }

    private static OfflineInfo info(int dataType, int state) {
        OfflineInfo info = new OfflineInfo();
        info.tid = TRIP;
        info.data_type = dataType;
        info.current_state = state;
        // Each data type gets its own URL, e.g. type 1 ends in "/offline/1.zip".
        info.url = "http://127.0.0.1/offline/" + dataType + ".zip";
        info.version = 1;
        return info;
    }

    @Test
    public void downloadedTripOpensOfflineAndIsDeleted() throws Exception {
        OfflineModeHelper helper = OfflineModeHelper.getInstance();
        OfflineInfoDao dao = OfflineInfoDao.getInstance();
        assertTrue(dao.saveInfo(info(1, OfflineInfo.DataTypeStates.STATE_DOWNLOADED)));
        helper.setTripOfflineMode(TRIP, true);
        // Even with offline mode on, a DOWNLOADED record isn't ready; only FINISHED counts.
        assertFalse("not finished yet", helper.isOfflineDataReady(TRIP, 1));

        // The download finishes: the same row (trip, type) is updated, not added.
        assertTrue(dao.saveInfo(info(1, OfflineInfo.DataTypeStates.STATE_FINISHED)));
        assertEquals(1, dao.queryAll().size());
        assertTrue(helper.isOfflineDataReady(TRIP, 1));

        // Open offline: a cached cover is read from the trip's files, a missing one from the web.
        String local = helper.buildLocalPath(TRIP, 2, COVER);
        assertEquals(COVER, helper.resolveUrl(TRIP, COVER));
        new File(local).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(local)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertEquals("file://" + local, helper.resolveUrl(TRIP, COVER));

        // Delete in the offline manager: records and the trip's directory go.
        String tripDir = new File(FileUtils2.getCachePath(UserInfo.getUserInfo().getUid(), TRIP, 2, null)).getParent();
        final String[] result = new String[1];
        // The task reports through its callback while the record delete runs here; waitFor then
        // polls, and the test expects the result "1".
        new FileDeleteTask(tripDir, r -> result[0] = r).execute();
        assertTrue(dao.deleteByTripId(TRIP));
        waitFor(result);
        assertEquals("1", result[0]);
        assertFalse(new File(local).exists());
        assertFalse(helper.isOfflineDataReady(TRIP, 1));
        // With the record and file gone, readiness is false and the cover resolves to the web URL
        // again.
        assertEquals(COVER, helper.resolveUrl(TRIP, COVER));
    }

    @Test
    public void theOfflineManagerClearsADownloadedTrip() throws Exception {
        OfflineManagerActivity manager = OfflineDownloadTest.downloadFromTheTripTab(ApiTestRig.start(), "13800000716", "t716");
        String dir = FileUtils2.getCachePath(UserInfo.getUserInfo().getUid(), "t716", 5, null);
        assertNotNull(FileUtils2.findFileInDir(dir, "timeline.json"));

        // "clear the trip's data" in the manager
        manager.findViewById(R.id.tv_download_all).performClick();
        // Polls up to 200 times at 20 ms, about 4 s, idling the main looper each time so the
        // clearing's toast can be posted.
        for (int i = 0; i < 200 && !ShadowToast.showedToast("清除行程数据成功"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(ShadowToast.showedToast("清除行程数据成功"));
        assertNull(FileUtils2.findFileInDir(dir, "timeline.json"));
        // Clearing removes timeline.json, so the offline reader finds no timeline and the row
        // reads "未下载" again.
        assertNull(OfflineJsonReader.readTimelineFile("t716"));
        assertTrue(TimelineTest.texts(((ViewGroup) manager.findViewById(R.id.ll_task_list)).getChildAt(0)).contains("未下载"));
    }

    @Test
    public void offlineModeOffIgnoresFinishedDownloads() {
        OfflineInfoDao.getInstance().saveInfo(info(1, OfflineInfo.DataTypeStates.STATE_FINISHED));
        OfflineModeHelper.getInstance().setTripOfflineMode(TRIP, false);
        // A FINISHED record counts only while the trip's offline mode is on.
        assertFalse(OfflineModeHelper.getInstance().isOfflineDataReady(TRIP, 1));
    }

    @Test
    public void incompleteRecordIsNotSaved() {
        OfflineInfo noTrip = info(1, OfflineInfo.DataTypeStates.STATE_FINISHED);
        OfflineInfoDao.getInstance().saveInfo(noTrip);
        // Once tid is blanked, updateInfo returns false and the table still holds only the one row
        // saved first. Type 4 was never saved, so its query returns null.
        noTrip.tid = "";
        assertFalse(OfflineInfoDao.getInstance().updateInfo(noTrip));
        List<OfflineInfo> all = OfflineInfoDao.getInstance().queryAll();
        assertEquals(1, all.size());
        assertNull(OfflineInfoDao.getInstance().queryByTripIdAndType(TRIP, 4));
    }

    /**
     * Polls up to 100 times at 20 ms, about 2 s, idling the main looper so a callback posted there
     * can run. It returns quietly on timeout and leaves the assertion to the caller.
     */
    private static void waitFor(String[] result) throws InterruptedException {
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
