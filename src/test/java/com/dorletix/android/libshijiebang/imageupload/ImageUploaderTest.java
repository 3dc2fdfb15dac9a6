/*
 * Uploads pictures through ImageUploader against the test API server and checks the
 * ImageUploadEvents it posts on the default EventBus. setUp starts the server and registers this
 * instance, so onEvent collects every event into events. It also initialises the uploader with the
 * application before any test calls getInstance. tearDown unregisters, because the default bus
 * outlives each test instance. Each test writes real files into a temporary folder, starts an
 * upload and polls until the expected number of events has arrived.
 */
package com.dorletix.android.libshijiebang.imageupload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.ShareRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.net.api.ApiTestRig;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class ImageUploaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<ImageUploadEvent> events = new ArrayList<>();
    private ApiServer server;

    /**
     * Receives every ImageUploadEvent posted while this instance is registered, subclasses such as
     * ImImageUploadEvent included, which the second test tells apart by type.
     */
    public void onEvent(ImageUploadEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        EventBus.getDefault().register(this);
        ImageUploader.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void uploadsThePictureAndHandsBackItsUrl() throws Exception {
        File photo = folder.newFile("poa.jpg");
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, 0, 13, 10, (byte) 0xff, (byte) 0xd9};
        Files.write(photo.toPath(), bytes);
        ImageDesInfo info = new ImageDesInfo();
        info.mAssetUrl = photo.getAbsolutePath();

        ImageUploader.getInstance().setEntranceType(1).upLoadPictures(info);
        // Success ends in one event with progress 100, and the upload's url is written back into
        // info. The server keeps the received bytes under that url, and they must match the
        // written ones byte for byte.
        ApiTestRig.await(() -> !events.isEmpty());

        ImageUploadEvent event = events.get(0);
        assertEquals(100, event.progress);
        assertEquals(1, event.entranceType);
        assertEquals(photo.getAbsolutePath(), event.assetUrl);
        assertEquals(event.url, info.url);
        assertArrayEquals(bytes, ShareRoutes.install(server).images.get(event.url));
    }

    @Test
    public void chatPicturesCarryTheirTempIdAndAMissingFileFails() throws Exception {
        File photo = folder.newFile("chat.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ImImageDesInfo chat = new ImImageDesInfo();
        chat.mAssetUrl = photo.getAbsolutePath();
        chat.tempId = 42L;
        // A path in the temporary folder that is never created, so this picture's upload fails
        // while the other one succeeds.
        ImageDesInfo missing = new ImageDesInfo();
        missing.mAssetUrl = new File(folder.getRoot(), "gone.jpg").getAbsolutePath();
        List<ImageDesInfo> both = new ArrayList<>();
        both.add(chat);
        both.add(missing);

        ImageUploader.getInstance().setEntranceType(1003).upLoadPictures(both);
        ApiTestRig.await(() -> events.size() == 2);

        ImImageUploadEvent sent = null;
        ImageUploadEvent failed = null;
        // The two events may arrive in either order, so they are told apart by class rather than
        // by index.
        for (ImageUploadEvent e : events) {
            if (e instanceof ImImageUploadEvent) sent = (ImImageUploadEvent) e; else failed = e;
        }
        assertEquals(42L, sent.tempId);
        assertEquals(100, sent.progress);
        assertEquals(sent.url, sent.bigurl);
        assertEquals(-1, failed.progress);
        assertEquals(1003, failed.entranceType);
        assertNull(failed.url);
    }
}
