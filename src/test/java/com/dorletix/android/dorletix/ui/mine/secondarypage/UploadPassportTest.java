/*
 * Opens UploadPassportActivity for a traveller seeded on the test server and feeds it a picked
 * image through Robolectric's activity-result shadow. It then checks that the upload stores the
 * image urls on that traveller's server record. open seeds the server record and passes a matching
 * MineContact in the intent, both with id c901, so the result can be found on the stored
 * traveller. A second case checks that the upload button only warns when no photo has been picked.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A traveller's passport photo: picked, uploaded, and its urls kept on the traveller.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadPassportTest extends SignedOutApiTest {

    /**
     * Only id and lastname_cn are set on both sides, which is enough to show that an upload leaves
     * the other fields of the record untouched.
     */
    private UploadPassportActivity open(ApiServer.User user) {
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("id", "c901");
        kept.put("lastname_cn", "李");
        server.mine.contactsOf(user).add(kept);
        MineContact contact = new MineContact();
        contact.setId("c901");
        contact.setLastname_cn("李");
        Intent intent = new Intent(app, UploadPassportActivity.class).putExtra(UploadPassportActivity.EXTRA_CONTACT, contact);
        return Robolectric.buildActivity(UploadPassportActivity.class, intent).setup().get();
    }

    @Test
    public void aPickedPhotoIsUploadedAndKeptOnTheTraveller() throws Exception {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000901", "passport901");
        UploadPassportActivity activity = open(user);

        activity.findViewById(R.id.btn_passport_pick).performClick();
        // The pick button starts a content chooser for a result, and that same intent is handed
        // back below with the photo.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = new File(app.getCacheDir(), "picked.png");
        // Writes a real 60x40 PNG into the cache dir, so the returned file uri points at a
        // readable image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        activity.findViewById(R.id.btn_passport_upload).performClick();
        ApiTestRig.await(activity::isFinishing);
        Map<String, Object> kept = server.mine.contactsOf(user).get(0);
        // The stored url must point under the server's image path, and the big and small fields
        // must hold the same url.
        assertTrue(String.valueOf(kept.get("passport_img_big")).startsWith(server.baseUrl() + "/image/"));
        assertEquals(kept.get("passport_img_big"), kept.get("passport_img_small"));
        // The surname set in open is still there, so the upload updated the traveller record
        // instead of replacing it.
        assertEquals("李", kept.get("lastname_cn"));
    }

    @Test
    public void nothingIsUploadedBeforeAPhotoIsPicked() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000902", "passport902");
        UploadPassportActivity activity = open(user);

        // No photo has been picked, so the upload is refused with a toast, the screen stays open
        // and no image url is stored.
        activity.findViewById(R.id.btn_passport_upload).performClick();

        assertEquals(app.getString(R.string.passport_pick_first), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(server.mine.contactsOf(user).get(0).get("passport_img_big"));
    }
}
