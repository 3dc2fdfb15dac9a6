/*
 * Drives OauthChecker and ApiClient against the ApiServer, starting from the signed-out state the
 * base class sets up. checkToken must fetch a visitor token and keep it both in TokenManager and
 * in TokenPrefs. A second check made while the first is pending must still be answered.
 * refreshToken must swap the access token; when the server refuses the refresh token it must
 * report failure and then fall back to a new visitor token. Answers arrive asynchronously, so each
 * callback writes into an AtomicReference that ApiTestRig.await polls until it is non-null.
 */
package app.net.api;

import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.auth.session.OauthChecker;
import app.auth.session.TokenManager;
import app.auth.session.TokenPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TokenFlowTest extends SignedOutApiTest {
    @Test
    public void checkTokenFetchesAVisitorTokenWithOpenIdAndStoresIt() {
        // A holder the anonymous callback can write into, since captured locals must be
        // effectively final; await polls it until a result lands.
        final AtomicReference<String> result = new AtomicReference<>();
        OauthChecker.getInstance().checkToken(null, new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                result.set("ok");
            }

            @Override
            public void onFailure(Throwable error, String message) {
                result.set("failed " + message);
            }
        });
        ApiTestRig.await(() -> result.get() != null);

        assertEquals("ok", result.get());
        DorletixAccessToken token = TokenManager.getInstance().getToken();
        assertTrue(token.isTokenValid());
        assertFalse(token.isLogin());
        // Not logged in and an open id with the visitor- prefix together mark a token obtained
        // without signing in.
        assertTrue(token.mOpenId.startsWith("visitor-"));
        // Read back from preferences to show the token was persisted and not only held in memory.
        DorletixAccessToken stored = TokenPrefs.loadAccessToken(RuntimeEnvironment.getApplication());
        assertNotNull(stored);
        assertEquals(token.mAccessToken, stored.mAccessToken);
        assertEquals(token.mOpenId, stored.mOpenId);
    }

    @Test
    public void aCheckWhileTheVisitorTokenIsFetchedIsAnsweredToo() {
        final AtomicReference<String> first = new AtomicReference<>();
        final AtomicReference<String> second = new AtomicReference<>();
        OauthChecker.getInstance().checkToken(null, callback(first));
        // Issued before the first check has been answered, so it meets the fetch still in flight;
        // only the second answer is asserted, while the first only has to arrive for the wait to
        // end.
        OauthChecker.getInstance().checkToken(null, callback(second));
        ApiTestRig.await(() -> first.get() != null && second.get() != null);

        assertEquals("ok", second.get());
    }

    @Test
    public void refreshReplacesTheTokenAndAnUnknownRefreshTokenFails() {
        final AtomicReference<String> first = new AtomicReference<>();
        OauthChecker.getInstance().checkToken(null, callback(first));
        ApiTestRig.await(() -> first.get() != null);
        // Kept so the test can show that the refresh issues a different access token and that the
        // server stops accepting the old one.
        String oldAccess = TokenManager.getInstance().getToken().mAccessToken;

        final AtomicReference<String> refreshed = new AtomicReference<>();
        OauthChecker.getInstance().refreshToken(null, callback(refreshed));
        ApiTestRig.await(() -> refreshed.get() != null);
        assertEquals("ok", refreshed.get());
        String newAccess = TokenManager.getInstance().getToken().mAccessToken;
        assertFalse(oldAccess.equals(newAccess));
        // server.tokens is keyed by the access tokens the server still accepts, so the old key
        // must be gone.
        assertFalse(server.tokens.containsKey(oldAccess));

        // a refresh token the server no longer knows (HTTP 401, code 6014): the caller hears of
        // the failure, and a new visitor token replaces the old one
        DorletixAccessToken token = TokenManager.getInstance().getToken();
        // Writing a refresh token the server never issued, and storing it through setToken, makes
        // the next refresh request be refused.
        token.mRefreshToken = "gone";
        TokenManager.getInstance().setToken(token);
        final AtomicReference<String> fallback = new AtomicReference<>();
        OauthChecker.getInstance().refreshToken(null, callback(fallback));
        // Waits on the stored token rather than on the callback, because the callback's first
        // answer, the failure, can come before the replacement visitor token is stored.
        ApiTestRig.await(() -> !"gone".equals(TokenManager.getInstance().getToken().mRefreshToken)
                && TokenManager.getInstance().getToken().mOpenId.startsWith("visitor-"));
        // Still the failure and not a later ok, because the callback keeps only the first answer
        // it receives.
        assertEquals("failed Http Error", fallback.get());
        assertTrue(TokenManager.getInstance().getToken().isTokenValid());
    }

    @Test
    public void aRequestRefusedForARevokedTokenIsRetriedWithARefreshedOne() {
        // Signs in through the server, so the request below carries a logged-in token.
        ApiTestRig.signIn(server, "13800000701", "traveller701");
        String revoked = TokenManager.getInstance().getToken().mAccessToken;
        // Removing the token on the server side makes the next API call be refused for an unknown
        // token.
        server.tokens.remove(revoked);
        final AtomicReference<Integer> status = new AtomicReference<>();
        ApiClient.getInstance().getDoaTrips(RuntimeEnvironment.getApplication(), new TextResponseHandler() {
            @Override
            public void onSuccess(int code, ResponseHeaders headers, String body) {
                status.set(code);
            }

            @Override
            public void onFailure(int code, ResponseHeaders headers, String body, Throwable error) {
                // Failure codes are recorded as well, so a refused request ends the wait and fails
                // the 200 check instead of timing out.
                status.set(code);
            }
        });
        ApiTestRig.await(() -> status.get() != null);

        // A 200 can only come from a repeated call, since the token first sent was revoked; the
        // next check confirms the stored token changed.
        assertEquals(200, (int) status.get());
        assertFalse(revoked.equals(TokenManager.getInstance().getToken().mAccessToken));
    }

    /** Keeps the first answer: a refused refresh is answered again when the new visitor token comes. */
    private static OauthChecker.AuthCallback callback(final AtomicReference<String> into) {
        return new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                // compareAndSet from null keeps the first answer, so a later onSuccess cannot
                // overwrite an earlier failure. The fallback case in the refresh test relies on
                // this.
                into.compareAndSet(null, "ok");
            }

            @Override
            public void onFailure(Throwable error, String message) {
                into.compareAndSet(null, "failed " + message);
            }
        };
    }
}
