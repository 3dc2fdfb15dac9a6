/*
 * Checks AppUpdater.checkForUpdate against the release the ApiServer reports. setUp starts the
 * server, waits on ApiTestRig.awaitToken and builds a themed Activity to host the dialog. A newer
 * release must bring up an AlertDialog whose positive button opens the download URL. An equal
 * version code with the flag true shows nothing, while the same check with false toasts that the
 * app is current.
 */
package app.tracking;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.dorletix.android.dorletix.R;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import app.net.api.ApiTestRig;
import app.support.AppInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * "Check for updates": a newer release on the server is offered for download; otherwise the user
 * is told the app is up to date, unless the check was a silent one.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdaterTest {
    private ApiServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        // Waited on before any check, so the version request does not have to wait for a token of
        // its own.
        ApiTestRig.awaitToken(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The app's theme is applied because the support AlertDialog takes its styling from the
        // hosting activity's theme.
        activity.setTheme(R.style.AppTheme);
    }

    @Test
    public void aNewerReleaseIsOfferedForDownload() {
        // A version code of 999 is expected to exceed the installed one, so the release counts as
        // newer.
        server.extras.setLatestRelease(999, "9.9.9", "https://m.travelguide.example/app/latest.apk", "新版本说明");
        AppUpdater.checkForUpdate(activity, false);
        ApiTestRig.await(() -> ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button update = dialog.getButton(Dialog.BUTTON_POSITIVE);
        update.performClick();
        // Runs the main-thread work queued by the click, so the view intent is recorded before it
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("https://m.travelguide.example/app/latest.apk",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void upToDateIsSaidOnlyWhenAsked() {
        // Uses the installed version code itself, so the server has nothing newer to offer.
        server.extras.setLatestRelease(AppInfo.getVersionCode(activity), "1.0", "https://m.travelguide.example/app/1.0.apk", "");
        // The log size before the check, so the wait below looks only at requests this check
        // makes.
        final int asked = server.requestLog.size();
        AppUpdater.checkForUpdate(activity, true);
        ApiTestRig.await(() -> server.requestLog.subList(asked, server.requestLog.size()).contains("GET /setting/appversion/"));
        ApiTestRig.await(() -> true);
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        // The same up-to-date release, now checked with false, must produce the toast that true
        // kept back.
        AppUpdater.checkForUpdate(activity, false);
        ApiTestRig.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }
}
