/*
 * Prepares each subclass test from a signed-out state. It starts the ApiServer through
 * ApiTestRig.start, fetches the Robolectric application, empties TokenManager's session and clears
 * OauthChecker's refreshing flag, all before any test body runs.
 */
package app.net.api;

import android.app.Application;

import com.dorletix.stubs.server.ApiServer;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.auth.session.OauthChecker;
import app.auth.session.TokenManager;

/**
 * Base of the tests that start from the HTTP API stand-in with nobody signed in: the app pointed
 * at the stand-in (ApiTestRig.start), no session left from an earlier test, no token refresh
 * under way.
 */
public abstract class SignedOutApiTest {
    protected ApiServer server;
    protected Application app;

    @Before
    public void startSignedOut() {
        server = ApiTestRig.start();
        app = RuntimeEnvironment.getApplication();
        TokenManager.getInstance().clearSession();
        // Both are reached through getInstance and so outlive a single test; without this reset
        // their state would carry over between tests.
        OauthChecker.getInstance().setRefreshing(false);
    }
}
