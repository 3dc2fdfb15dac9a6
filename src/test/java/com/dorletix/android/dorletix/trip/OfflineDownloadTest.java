package com.dorletix.android.dorletix.trip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineDownloader;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.net.api.ApiTestRig;

/**
 * Downloading a trip for offline use: the offline manager's downloader fetches the trip's
 * package from the package host in parts, reports rising progress and finishes with the whole
 * file; a package the host doesn't have fails.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {

    private ApiServer server;
    private final List<Integer> percents = new ArrayList<>();
    private Message finished;
    private boolean done;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
    }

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
                percents.add(percent);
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

    @Test
    public void tripPackageIsDownloadedInParts() throws Exception {
        byte[] data = new byte[3 * 1024 * 1024 + 123];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31);
        }
        server.trips.packages.put("t300_1.zip", data);
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline");

        OfflineDownloader d = downloader(server.trips.packageUrl("t300_1.zip"), data.length, dir);
        d.start();
        ApiTestRig.await(() -> done);

        assertNull("finished without a failure message", finished);
        assertEquals(OfflineDownloader.DownloadState.FINISHED, d.state);
        assertEquals(100, (int) percents.get(percents.size() - 1));
        for (int i = 1; i < percents.size(); i++) {
            assertEquals(true, percents.get(i) > percents.get(i - 1));
        }
        assertArrayEquals(data, Files.readAllBytes(new File(dir, "t300_1.zip").toPath()));
    }

    @Test
    public void missingPackageFails() {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "offline2");
        OfflineDownloader d = downloader(server.trips.packageUrl("gone.zip"), 10, dir);
        d.start();
        ApiTestRig.await(() -> done);
        assertNotNull(finished);
        assertEquals(OfflineDownloader.DownloadState.FAILED, d.state);
    }
}
