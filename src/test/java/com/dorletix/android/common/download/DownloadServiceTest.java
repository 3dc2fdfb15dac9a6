/*
 * Runs DownloadService synchronously through buildIntentService with a DownloadModel. The model
 * lists URLs on the ApiServer, a cache folder and the preference key to set on success. Each test
 * then checks the files under getFilesDir, that key in PrefsStore, and how many DownloadObservable
 * notices the observer added in setUp counted. The theme test instead lets HomeActivity start the
 * service, catches that intent, runs it and inspects the tab bar.
 */
package com.dorletix.android.common.download;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.widget.ImageView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloading the home tabs' theme images as HomeTabManager hands them to DownloadService: the
 * files land in the cache folder, the success flag is kept and the observers are told; a theme
 * the server gives reaches the tab bar from the home screen's start.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
    private ApiServer server;
    /**
     * Counts update calls from DownloadObservable for this test instance; the tests expect one per
     * fully downloaded model and none when a file fails.
     */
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
        // No home theme by default, so only the test that sets one sees it.
        server.mainPage.propTheme = null;
        // The observable comes from getInstance, while the observer is a field of this test
        // instance, so each test counts into its own notices.
        DownloadObservable.getInstance().addObserver(observer);
    }

    private void download(DownloadModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra(DownloadService.BUNDLE_EXTRA, model);
        // handleIntent calls onHandleIntent on the calling thread, so every download has finished
        // by the time this helper returns.
        Robolectric.buildIntentService(DownloadService.class, intent).handleIntent();
    }

    private DownloadModel themeModel(String flag, String... paths) {
        DownloadModel model = new DownloadModel();
        for (String path : paths) {
            // Each path gets the server's base URL; the request log records only the method and
            // the path.
            model.downloadUrls.add(server.baseUrl() + path);
        }
        // Every model uses the same folder under getFilesDir, which the assertions read.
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
        // Names are given in URL order, so the first URL is saved as tab_home.png and the second
        // as tab_mine.png.
        model.fileNames = new String[]{"tab_home.png", "tab_mine.png"};

        download(model);

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bottomtheme");
        assertArrayEquals(home, Files.readAllBytes(new File(dir, "tab_home.png").toPath()));
        assertArrayEquals(mine, Files.readAllBytes(new File(dir, "tab_mine.png").toPath()));
        // The flag is set once both files are in place.
        assertTrue(PrefsStore.getInstance().getBooleanOrDefault("bottomthemeflag7", false));
        // One notice for the whole model, not one per file.
        assertEquals(1, notices.get());
    }

    /** A tiny solid PNG, as a theme's tab image. */
    private static byte[] png(int rgb) throws Exception {
        // A 4 by 4 image with all 16 pixels set: i % 4 picks the column and i / 4 the row, so i =
        // 6 sets pixel (2, 1).
        BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 16; i++) {
            image.setRGB(i % 4, i / 4, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Encoded as a real PNG so it can be decoded into the bitmaps the tab icons use.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    @Test
    public void theServersHomeThemeIsDownloadedAndDressesTheTabBar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The home screen's requests go out only after this wait for a token.
        ApiTestRig.awaitTokenGranted(app);
        // Ten images in two alternating colours, one for even indexes and the other for odd.
        byte[][] images = new byte[10][];
        for (int i = 0; i < images.length; i++) {
            images[i] = png(i % 2 == 0 ? 0x888888 : 0xff6600);
        }
        // Theme 3 with a background colour; the key checked below, bottomthemeflag3, carries the
        // same number.
        server.mainPage.setPropTheme(3, "#204080", images);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();

        // The home page hands the new theme's images to the download service.
        final Intent[] started = {null};
        ApiTestRig.await(() -> {
            // Drains started-service intents until one targets DownloadService and skips any other
            // service HomeActivity starts. When the queue runs out, started stays null and the
            // next poll tries again.
            for (Intent next; started[0] == null && (next = shadowOf(app).getNextStartedService()) != null; ) {
                started[0] = DownloadService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return started[0] != null;
        });
        // Robolectric does not run a started service by itself, so the caught intent is handled
        // here.
        Robolectric.buildIntentService(DownloadService.class, started[0]).handleIntent();

        assertTrue(PrefsStore.getInstance().getBooleanOrDefault("bottomthemeflag3", false));
        TabLayout tabs = (TabLayout) home.findViewById(R.id.home_tab_layout);
        // Checked on the HomeActivity already shown, so the theme must reach the tab bar after the
        // download completes, not only when the activity is created.
        assertEquals(Color.parseColor("#204080"), ((ColorDrawable) tabs.getBackground()).getColor());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            Drawable icon = ((ImageView) tabs.getTabAt(i).getCustomView().findViewById(R.id.ivTabTitle)).getDrawable();
            // Each tab icon must be a StateListDrawable whose first state drawable is a bitmap
            // decoded from the downloaded images.
            assertTrue(((StateListDrawable) icon).getStateDrawable(0) instanceof BitmapDrawable);
        }
        // Takes the activity through the rest of its lifecycle so it does not linger after the
        // test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aMissingFileLeavesTheThemeUnflaggedAndNobodyTold() {
        server.extras.addFile("/theme/8/home.png", new byte[]{9});
        // gone.png is never added to the server, so its download fails while home.png succeeds.
        DownloadModel model = themeModel("bottomthemeflag8", "/theme/8/home.png", "/theme/8/gone.png");

        download(model);

        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "bottomtheme");
        // named after the url's last segment when no names are given
        assertTrue(new File(dir, "home.png").exists());
        // The failed file leaves nothing behind, while the file fetched before it stays.
        assertFalse(new File(dir, "gone.png").exists());
        // One failed file is enough to leave the flag unset.
        assertFalse(PrefsStore.getInstance().getBooleanOrDefault("bottomthemeflag8", false));
        assertEquals(0, notices.get());
        // The last two requests show the service still asked for both files, in list order.
        assertEquals(Arrays.asList("GET /theme/8/home.png", "GET /theme/8/gone.png"),
                server.requestLog.subList(server.requestLog.size() - 2, server.requestLog.size()));
    }
}
