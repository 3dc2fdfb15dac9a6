/*
 * Runs the passport reading flow through the real screens. openPassportPage signs a user in on the
 * test server, gives them one saved traveller and opens UploadPassportActivity from that
 * traveller's page. pickAndRead answers the image pick with a PNG made by render, starts
 * recognition and waits for the result text or a toast. readAndSave then uploads and collects both
 * what the page showed and what the server stored. Each read uses its own mobile number, so users
 * and travellers stay separate.
 */
package com.dorletix.libpassportreader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MineContactActivity;
import com.dorletix.android.dorletix.ui.mine.secondarypage.UploadPassportActivity;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Reading a passport: from a traveller's page the passport page opens, a photo of the passport's
 * machine-readable zone is picked and read (MrzParser, through Tesseract), the fields read show on
 * the page and the upload saves them on the traveller.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadPassportTest extends SignedOutApiTest {
    /** The two MRZ lines (TD3) of two made-up passports, check digits included. */
    private static final String[] CHN = {
            "P<CHNSHANGGUAN<<MINGYUAN<JIAHUAN<<<<<<<<<<<<",
            "E123456782CHN8503024M3109155<<<<<<<<<<<<<<06"};
    private static final String[] GBR = {
            "P<GBRSMITH<<JANE<ELIZABETH<<<<<<<<<<<<<<<<<<",
            "5334013720GBR9007149F2903105<<<<<<<<<<<<<<04"};
    /** Debian's OCR-B (fonts-ocr-b), the typeface of passports' machine-readable zone. */
    private static final File OCR_B = new File("/usr/share/fonts/opentype/ocr-b/OCRB.otf");

    /**
     * Set by openPassportPage; readAndSave reads it to find the traveller the upload changed.
     */
    private ApiServer.User user;

    /** Signs in, keeps a traveller and opens its passport page from the traveller's page. */
    private UploadPassportActivity openPassportPage(String mobile) {
        // The digits after index 8 name the user and traveller. For example, 13800000911 gives
        // "reader911" for signIn and traveller id "c911", used for both the server's contact and
        // the MineContact extra, so the two refer to the same traveller.
        user = ApiTestRig.signIn(server, mobile, "reader" + mobile.substring(8));
        Map<String, Object> kept = new LinkedHashMap<>();
        kept.put("id", "c" + mobile.substring(8));
        server.mine.contactsOf(user).add(kept);
        MineContact contact = new MineContact();
        contact.setId("c" + mobile.substring(8));
        MineContactActivity page = Robolectric.buildActivity(MineContactActivity.class,
                new Intent(app, MineContactActivity.class).putExtra(MineContactActivity.EXTRA_CONTACT, contact)).setup().get();
        page.findViewById(R.id.tv_contact_upload_passport).performClick();
        // The click only queues the intent; the passport page is built from it, so it gets the
        // traveller page's extras.
        return Robolectric.buildActivity(UploadPassportActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    /** Picks the photo, has it read and waits until the page shows the result or says why not. */
    private String pickAndRead(UploadPassportActivity activity, BufferedImage photo) throws Exception {
        activity.findViewById(R.id.btn_passport_pick).performClick();
        // The pick is answered directly with a file uri to a PNG written into the cache directory,
        // without going through a picker.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File file = new File(app.getCacheDir(), "mrz.png");
        ImageIO.write(photo, "png", file);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        TextView info = activity.findViewById(R.id.tv_passport_info);
        // The text before recognising is kept and earlier toasts are cleared, so the wait ends
        // only on a change caused by this read.
        String before = info.getText().toString();
        ShadowToast.reset();
        activity.findViewById(R.id.btn_passport_recognize).performClick();
        // Reading takes a few seconds (filters, then Tesseract); a busy host may take longer.
        long deadline = System.currentTimeMillis() + 60_000;
        // Ends on new text for success, on a toast for failure, or after 60 seconds; the caller's
        // assertions catch a timeout.
        while (info.getText().toString().equals(before) && ShadowToast.getLatestToast() == null
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return info.getText().toString();
    }

    /** Reads the passport's photo on a traveller's passport page and uploads; the fields shown and saved. */
    private List<Object> readAndSave(String mobile, String[] mrz) throws Exception {
        UploadPassportActivity activity = openPassportPage(mobile);
        String shown = pickAndRead(activity, render(mrz));
        activity.findViewById(R.id.btn_passport_upload).performClick();
        ApiTestRig.await(activity::isFinishing);
        // The traveller added in openPassportPage is this user's only contact, hence index 0.
        Map<String, Object> saved = server.mine.contactsOf(user).get(0);
        return Arrays.asList(shown, saved.get("passport"), saved.get("lastname_en"), saved.get("firstname_en"),
                saved.get("birthday"), saved.get("valid"), saved.get("sex"), saved.get("nation"));
    }

    @Test
    public void photosOfPassportsFillTheirTravellersPassportFields() throws Exception {
        // The page shows number, surname/first given name and expiry, separated by two spaces.
        // Further given names are dropped, and sex M is stored as "0", F as "1".
        assertEquals(Arrays.asList("E12345678  SHANGGUAN/MINGYUAN  2031/09/15", "E12345678", "SHANGGUAN",
                "MINGYUAN", "1985/03/02", "2031/09/15", "0", "CHN"), readAndSave("13800000911", CHN));
        assertEquals(Arrays.asList("533401372  SMITH/JANE  2029/03/10", "533401372", "SMITH",
                "JANE", "1990/07/14", "2029/03/10", "1", "GBR"), readAndSave("13800000913", GBR));
    }

    @Test
    public void aPhotoWithoutAReadableZoneIsSaidSoAndChangesNothing() throws Exception {
        UploadPassportActivity activity = openPassportPage("13800000912");
        String before = ((TextView) activity.findViewById(R.id.tv_passport_info)).getText().toString();

        // A single word gives no two-line zone, so the page text must stay as it was and the
        // failure toast must appear.
        assertEquals(before, pickAndRead(activity, render(new String[]{"PASSPORT"})));
        assertEquals(app.getString(R.string.passport_recognize_failed), ShadowToast.getTextOfLatestToast());
    }

    /** Black lines in OCR-B on white, 60 px. */
    private static BufferedImage render(String[] lines) throws Exception {
        int size = 60;
        // 60 px per character for 44 characters plus a 60 px margin each side gives 2,760 px of
        // width. Each line takes 120 px of height plus 120 px of margin, 360 px for two lines.
        BufferedImage image = new BufferedImage(size * 44 + 2 * size, size * 2 * lines.length + 2 * size, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, OCR_B).deriveFont((float) size));
        for (int l = 0; l < lines.length; l++) {
            // Baselines start at 120 px and step by 120 px, leaving a line's height of white
            // between lines.
            g.drawString(lines[l], size, 2 * size + 2 * l * size);
        }
        g.dispose();
        return image;
    }
}
