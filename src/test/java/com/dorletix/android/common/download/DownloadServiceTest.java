package com.dorletix.android.common.download;

import android.content.Intent;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Downloading the home tabs' theme images as HomeTabManager hands them to DownloadService: the
 * files land in the cache folder, the success flag is kept and the observers are told.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private ApiServer server;
    private final AtomicInteger notices = new AtomicInteger();
    private final Observer observer = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            notices.incrementAndGet();
        }
    };

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        DownloadObservable.getInstance().addObserver(observer);
    }

    private void download(DownloadModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra(DownloadService.BUNDLE_EXTRA, model);
        Robolectric.buildIntentService(DownloadService.class, intent).handleIntent();
    }

    private DownloadModel themeModel(String flag, String... paths) {
        DownloadModel model = new DownloadModel();
        for (String path : paths) {
            model.downloadUrls.add(server.baseUrl() + path);
        }
        model.cacheDir = "bottomtheme";
        model.downloadSuccessFlag = flag;
        return model;
    }

    @Test
    public void downloadsEveryFileThenFlagsAndNotifies() throws Exception {
        byte[] home = {1, 2, 3};
        byte[] mine = {4, 5};
        server.extras.addFile("/theme/7/home.png", home);
        server.extras.addFile("/theme/7/mine.png", mine);
        DownloadModel model = themeModel("bottomthemeflag7", "/theme/7/home.png", "/theme/7/mine.png");
        model.fileNames = new String[]{"tab_home.png", "tab_mine.png"};

        download(model);

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bottomtheme");
        assertArrayEquals(home, Files.readAllBytes(new File(dir, "tab_home.png").toPath()));
        assertArrayEquals(mine, Files.readAllBytes(new File(dir, "tab_mine.png").toPath()));
        assertTrue(PrefsStore.getInstance().getBooleanOrDefault("bottomthemeflag7", false));
        assertEquals(1, notices.get());
    }

    @Test
    public void aMissingFileLeavesTheThemeUnflaggedAndNobodyTold() {
        server.extras.addFile("/theme/8/home.png", new byte[]{9});
        DownloadModel model = themeModel("bottomthemeflag8", "/theme/8/home.png", "/theme/8/gone.png");

        download(model);

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bottomtheme");
        // named after the url's last segment when no names are given
        assertTrue(new File(dir, "home.png").exists());
        assertFalse(new File(dir, "gone.png").exists());
        assertFalse(PrefsStore.getInstance().getBooleanOrDefault("bottomthemeflag8", false));
        assertEquals(0, notices.get());
        assertEquals(Arrays.asList("GET /theme/8/home.png", "GET /theme/8/gone.png"),
                server.requestLog.subList(server.requestLog.size() - 2, server.requestLog.size()));
    }
}
