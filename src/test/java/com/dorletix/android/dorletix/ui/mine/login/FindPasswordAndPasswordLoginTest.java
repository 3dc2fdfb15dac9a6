/*
 * Tests the find-password screen and LoginHelper's password login against the ApiServer. The reset
 * runs in steps on one FindPasswordActivity. Typing a known mobile enables sending a code, and the
 * sent code enables submit. A right code shows the new-password section, and a second submit with
 * two equal passwords stores the password and finishes the screen. passwordLogin then proves the
 * new password by logging in, and the tests check the server's user record, toasts, TokenManager
 * and UserSession.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.view.View;
import android.widget.EditText;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.auth.session.TokenManager;
import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;
import app.prefs.UserSession;
import app.renlebex.callback.LoginHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordAndPasswordLoginTest extends SignedOutApiTest {
    /** Logs in with LoginHelper's salted password login; returns the user or the error. */
    private Object passwordLogin(String account, String password) {
        // The result is either the UserInfo from onUserLoaded or the Throwable from onLoginError.
        // The await returns on whichever arrives first.
        final AtomicReference<Object> result = new AtomicReference<>();
        LoginHelper.submitHashedPassword(app, account, password, new LoginHandler(true) {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                result.set(userInfo);
            }

            @Override
            public void onLoginError(Throwable t, String errorMsg) {
                result.set(t);
            }
        });
        ApiTestRig.await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void findPasswordResetsItWithTheSmsCodeAndTheNewPasswordLogsIn() {
        String mobile = "13800000401";
        ApiServer.User user = server.addUser(mobile, "forgetful401", "oldpass401");
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        View sendCode = activity.findViewById(R.id.btn_count_down_find_password);
        View submit = activity.findViewById(R.id.btn_change_password);

        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        // the mobile is registered, so the code may be sent
        ApiTestRig.await(sendCode::isEnabled);
        sendCode.performClick();
        // Submit turns enabled after the code has been sent, so the verify step can start.
        ApiTestRig.await(submit::isEnabled);

        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(server.issuedCode(mobile));
        submit.performClick();
        // A right code reveals ll_check_password, where the new password is typed twice. The same
        // submit button then sends it.
        ApiTestRig.await(() -> activity.findViewById(R.id.ll_check_password).getVisibility() == View.VISIBLE);

        ((EditText) activity.findViewById(R.id.find_password_new)).setText("newpass401");
        ((EditText) activity.findViewById(R.id.find_password_check)).setText("newpass401");
        // Two equal passwords keep submit enabled for the second step.
        assertTrue(submit.isEnabled());
        submit.performClick();
        ApiTestRig.await(activity::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass401", user.password);

        // log in by password: the old one is refused with the server's message, the new one works
        Object refused = passwordLogin(mobile, "oldpass401");
        // The old password is refused with error code 1222, and the server's message becomes the
        // exception message.
        assertEquals(1222, ((DorletixException) refused).getErrorCode());
        assertEquals("密码错误", ((DorletixException) refused).getMessage());
        Object loggedIn = passwordLogin(mobile, "newpass401");
        assertEquals("forgetful401", ((UserInfo) loggedIn).getUserName());
        // A good login leaves TokenManager with a logged-in token whose open id is the server
        // user's.
        assertTrue(TokenManager.getInstance().getToken().isLogin());
        assertEquals(user.openId, TokenManager.getInstance().getToken().mOpenId);
    }

    @Test
    public void anUnknownMobileGetsNoCodeAndMismatchedPasswordsAreRefused() {
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000402");
        // An unknown mobile is refused as soon as it is typed, and the send button stays disabled.
        ApiTestRig.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.findViewById(R.id.btn_count_down_find_password).isEnabled());

        String mobile = "13800000403";
        ApiServer.User user = server.addUser(mobile, "careful403", "oldpass403");
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        View sendCode = activity.findViewById(R.id.btn_count_down_find_password);
        ApiTestRig.await(sendCode::isEnabled);
        sendCode.performClick();
        View submit = activity.findViewById(R.id.btn_change_password);
        ApiTestRig.await(submit::isEnabled);
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText("000000".equals(server.issuedCode(mobile)) ? "111111" : "000000");
        submit.performClick();
        ApiTestRig.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code keeps the new-password section hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_check_password).getVisibility());

        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(server.issuedCode(mobile));
        submit.performClick();
        ApiTestRig.await(() -> activity.findViewById(R.id.ll_check_password).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.find_password_new)).setText("newpass403");
        ((EditText) activity.findViewById(R.id.find_password_check)).setText("newpass404");
        // The mismatch is asserted right after the click with no wait, so the check happens on the
        // screen itself. The server password stays the old one.
        submit.performClick();
        assertEquals("确认密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("oldpass403", user.password);
    }

    @Test
    public void passwordLoginOfAnUnknownAccountShowsTheServerMessage() {
        // the salt lookup fails (code 1221): LoginHelper shows the message and never logs in
        LoginHelper.submitHashedPassword(app, "nobody405", "whatever405", new LoginHandler(true));
        ApiTestRig.await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed lookup, the session stays logged out.
        assertFalse(UserSession.isLoggedIn(app));
    }
}
