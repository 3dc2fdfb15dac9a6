/*
 * Signs a user in against the test server, logs out through LogoutHelper, and checks the state
 * afterwards. The login flag, the user id and the user name must be cleared. TokenManager and the
 * token saved by TokenPrefs must both hold a new non-login token whose open id starts with the
 * visitor prefix. The test waits after logout because the token swap and the reset of the user are
 * only checked once they have all happened.
 */
package com.dorletix.android.dorletix.ui.mine.login;


import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.auth.session.TokenManager;
import app.auth.session.TokenPrefs;
import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;
import app.prefs.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest extends SignedOutApiTest {
    @Test
    public void logoutClearsTheSessionAndTheUserAndFallsBackToAVisitorToken() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000201", "leaving201");
        assertTrue(UserSession.isLoggedIn(app));
        assertEquals(user.uid, UserInfo.getUid());
        // Kept so the visitor token can later be shown to differ from the signed-in one.
        String userToken = TokenManager.getInstance().getToken().mAccessToken;

        LogoutHelper.logout(app);
        // All three conditions are awaited together, since the token change and the uid reset need
        // not land in the same step.
        ApiTestRig.await(() -> TokenManager.getInstance().getToken() != null
                && !TokenManager.getInstance().getToken().isLogin()
                && "".equals(UserInfo.getUid()));

        assertFalse(UserSession.isLoggedIn(app));
        DorletixAccessToken visitor = TokenManager.getInstance().getToken();
        assertNotEquals(userToken, visitor.mAccessToken);
        assertTrue(visitor.mOpenId.startsWith("visitor-"));
        // Reading the token back from storage proves the visitor token was written out, not only
        // held in memory.
        DorletixAccessToken stored = TokenPrefs.loadAccessToken(app);
        assertEquals(visitor.mAccessToken, stored.mAccessToken);
        assertFalse(stored.isLogin());
        assertEquals("", UserInfo.getUserInfo().getUserName());
    }
}
