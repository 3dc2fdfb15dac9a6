/*
 * Runs the rating screen under Robolectric against the ApiServer that ApiTestRig starts before
 * each test. The test then checks that the rating reaches the server only after a connectivity
 * broadcast.
 */
package app.analytics;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.RadioButton;


import com.dorletix.android.renlebex.analysis.AnalysisCache;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.twilio.ExamineActivity;
import com.dorletix.twilio.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Analytics events are kept on the device and sent in batches to the API stand-in when the
 * network comes back: here the rating given after a voice call.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
    }

    @Test
    public void aCallRatingIsRecordedAndSent() {
        ExamineActivity activity = Robolectric.buildActivity(ExamineActivity.class).setup().get();
        // Commit stays disabled until a rating is chosen. Checking a radio button enables it, and
        // the click then closes the screen and leaves an entry cached on the device.
        assertFalse(activity.findViewById(R.id.tvCommitExamine).isEnabled());
        ((RadioButton) activity.findViewById(R.id.rbNormalExamine)).setChecked(true);
        activity.findViewById(R.id.tvCommitExamine).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(AnalysisCache.hasCachedEntries());

        // Counting batches first ties the later check to batches sent after this broadcast, not to
        // earlier ones.
        int before = server.extras.actionBatches.size();
        // The network comes back: the application's receiver sends what the device keeps.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Sending is asynchronous, so the test polls until the cache is empty instead of asserting
        // at once.
        ApiTestRig.await(() -> !AnalysisCache.hasCachedEntries());

        assertTrue(server.extras.actionBatches.size() > before);
        // The joined batch text doubles as the failure message, so a failing run shows what was
        // actually sent.
        assertTrue(String.join(" ", server.extras.actionBatches), String.join(" ", server.extras.actionBatches).contains("1044"));
    }

    @Test
    public void reportsOfAVisitorAreDropped() {
        AnalyticsReporter.reportEvent(1050);
        // Nothing may be cached for this report.
        assertFalse(AnalysisCache.hasCachedEntries());
    }
}
