/*
 * Checks that PDF vouchers download and show in VoucherPDFActivity, using Robolectric and the
 * in-process API server. The first test routes a merchandise through MerchandiseRouter to the PDF
 * screen, with a broken partial download already sitting in the cache. It expects the full file to
 * be kept under its cache name and both pages shown. The second test opens the screen straight
 * from an Intent, for a trip whose offline vouchers are marked ready but do not include this
 * voucher. The third test calls FileDownloadHandler directly, interrupts the thread while the body
 * is being read, and expects a failure with no file left.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.offline.db.OfflineInfoDao;
import com.dorletix.android.dorletix.trip.model.OfflineInfo;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.utils.MerchandiseRouter;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.stubs.server.ApiServer;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.net.api.ApiTestRig;
import app.net.callback.FileDownloadHandler;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A voucher that is a PDF: the merchandise opens the PDF screen, which downloads the file from the
 * file host, keeps it under its cache name and shows its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class VoucherPdfTest {

    /**
     * A two-page PDF whose page tree lists two kids with Count 2; the tests wait for a page count
     * above zero and then expect exactly 2.
     */
    private static final String TWO_PAGES = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    @Test
    public void aPdfVoucherIsDownloadedAndShown() throws Exception {
        ApiServer server = ApiTestRig.start();
        ApiTestRig.signIn(server, "13900000951", "traveller951");
        // Encoded as ISO-8859-1, so each character becomes one byte and the served file matches
        // the constant exactly.
        String url = server.trips.voucherUrl("t951-museum.pdf", TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1));
        Merchandises.Merchandise ticket = new Merchandises.Merchandise();
        ticket.tid = "t951";
        ticket.title = "毕加索博物馆门票";
        ticket.vouchers = new ArrayList<>(Collections.singletonList(url));

        // an earlier download of it broke off and left its part behind
        File part = new File(RuntimeEnvironment.getApplication().getCacheDir(), Md5Utils.md5Short(url) + ".temp.tmp");
        Files.write(part.toPath(), "%PDF-1.4\n1 0 obj".getBytes(StandardCharsets.ISO_8859_1));

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The router chooses the PDF screen for this merchandise; the Intent it records on the
        // host is used to build that screen.
        MerchandiseRouter.openMerchandiseItem(host, ticket);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VoucherPDFActivity.class.getName(), intent.getComponent().getClassName());

        VoucherPDFActivity screen = Robolectric.buildActivity(VoucherPDFActivity.class, intent).setup().get();
        PDFView pdf = (PDFView) screen.findViewById(R.id.pdfView);
        // The download and the rendering run in the background, so this polls until the view
        // reports pages.
        await(() -> pdf.getPageCount() > 0);
        assertEquals(2, pdf.getPageCount());
        // the download is kept under the ".pdf" cache name, so it opens without the network later
        File kept = screen.getVoucherFile(false);
        assertTrue(kept.exists());
        // The kept file must equal the served bytes exactly, which also shows the partial bytes
        // were not left in front of it.
        assertArrayEquals(TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1), Files.readAllBytes(kept.toPath()));
    }

    @Test
    public void aVoucherMissingFromTheTripsOfflineDataIsDownloaded() {
        ApiServer server = ApiTestRig.start();
        ApiTestRig.signIn(server, "13900000952", "traveller952");
        String url = server.trips.voucherUrl("t952-ferry.pdf", TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1));
        // the trip's offline vouchers are ready, but this voucher is not among their files
        PrefsStore.getInstance().putString("currentTripId", "t952");
        OfflineModeHelper.getInstance().setTripOfflineMode("t952", true);
        OfflineInfo vouchers = new OfflineInfo();
        vouchers.tid = "t952";
        vouchers.data_type = 3;
        vouchers.current_state = OfflineInfo.DataTypeStates.STATE_FINISHED;
        vouchers.url = "http://127.0.0.1/offline/3.zip";
        vouchers.version = 1;
        // saveInfo must succeed and the ready check must pass, so the download below is reached
        // even though the offline data is marked ready.
        assertTrue(OfflineInfoDao.getInstance().saveInfo(vouchers));
        assertTrue(OfflineModeHelper.getInstance().isOfflineDataReady("t952", 3));

        // Only the voucher URL list is passed; the screen is expected to fall back to downloading
        // from that URL.
        Intent intent = new Intent().putStringArrayListExtra(VoucherPDFActivity.KEY_VOUCHER_URLS,
                new ArrayList<>(Collections.singletonList(url)));
        VoucherPDFActivity screen = Robolectric.buildActivity(VoucherPDFActivity.class, intent).setup().get();
        PDFView pdf = (PDFView) screen.findViewById(R.id.pdfView);
        await(() -> pdf.getPageCount() > 0);
        assertEquals(2, pdf.getPageCount());
    }

    @Test
    public void aDownloadInterruptedMidwayIsAFailure() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "interrupted.temp");
        AtomicReference<String> result = new AtomicReference<>();
        // The second argument to the handler is passed as true; the overridden callbacks record
        // which outcome the handler reported.
        FileDownloadHandler handler = new FileDownloadHandler(target, true) {
            @Override
            public void onFileSuccess(int stateCode, ResponseHeaders headers, File file) {
                result.set("success");
            }

            @Override
            public void onFileFailure(int stateCode, ResponseHeaders headers, Throwable throwable, File file) {
                result.set("failure");
            }

            @Override
            public void onProgress(int currentSize, int totalSize) {
                // the download thread is interrupted after its first block
                Thread.currentThread().interrupt();
            }
        };
        // A 12288-byte body (3 × 4096), so the read does not end with its first progress report.
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/v.pdf").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/pdf"), new byte[3 * 4096])).build();
        try {
            // onSuccess is called on the test thread, so the interrupt set in onProgress lands on
            // this thread.
            handler.onSuccess(200, new ResponseHeaders(response.headers()), response);
        } finally {
            // Clears the interrupt flag even when the call throws, so later code on the same
            // thread does not see a pending interrupt.
            Thread.interrupted();
        }
        assertEquals("failure", result.get());
        // A failed download must not leave the target file behind.
        assertFalse(target.exists());
    }
}
