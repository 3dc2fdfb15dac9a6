/*
 * Drives registration and SMS-code login through RegisterViewModel and LoginPwdViewModel against
 * the test server. The server's issuedCode, userByMobile and requestLog expose what it issued and
 * received. Each case requests a code, reads back the code the server issued, submits it, and
 * waits on a LiveData value or a toast before checking the server's records and the token held by
 * TokenManager. Failures are matched by the exact message the server returns, which reaches the
 * screen as a toast or as the message LiveData.
 */
package com.dorletix.android.dorletix.ui.mine.login;


import com.dorletix.android.dorletix.ui.mine.login.pwd.LoginPwdViewModel;
import com.dorletix.android.dorletix.ui.mine.login.register.RegisterViewModel;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.auth.session.TokenManager;
import app.net.api.ApiClient;
import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;
import app.net.callback.ResultCallback;
import app.prefs.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterAndSmsLoginTest extends SignedOutApiTest {
    @Test
    public void registerWithTheSmsCodeCreatesTheAccountAndLogsIn() {
        String mobile = "13800000101";
        RegisterViewModel vm = new RegisterViewModel(app);
        vm.sendVerifyCode(mobile);
        // The code exists only once the server has answered, so the test waits on codeSentLiveData
        // before reading it back.
        ApiTestRig.await(() -> vm.getCodeSentLiveData().getValue() != null);
        String code = server.issuedCode(mobile);
        assertNotNull(code);

        vm.register("traveller101", "secret101", mobile, code);
        // resetFormLiveData is the signal waited on before the account, the toast and the login
        // token are checked.
        ApiTestRig.await(() -> vm.getResetFormLiveData().getValue() != null);

        ApiServer.User user = server.userByMobile(mobile);
        assertEquals("traveller101", user.nick);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(TokenManager.getInstance().getToken().isLogin());
        assertEquals(user.openId, TokenManager.getInstance().getToken().mOpenId);
        // LoginHandler saved the user the server returned
        assertEquals("traveller101", UserInfo.getUserInfo().getUserName());
        assertTrue(UserSession.isLoggedIn(app));
    }

    @Test
    public void registerWithAWrongCodeOrATakenMobileShowsTheServerMessage() {
        server.addUser("13800000102", "taken102", "secret102");
        RegisterViewModel vm = new RegisterViewModel(app);

        // 000000 was never issued for this mobile, so the server refuses the code and no user is
        // created.
        vm.register("newbie102", "secret102", "13800000103", "000000");
        ApiTestRig.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.userByMobile("13800000103"));

        // The second attempt uses a valid code for a mobile that addUser already holds, so only
        // the duplicate-mobile check can refuse it, and the existing nick taken102 is left alone.
        vm.sendVerifyCode("13800000102");
        ApiTestRig.await(() -> vm.getCodeSentLiveData().getValue() != null);
        vm.register("newbie102", "secret102", "13800000102", server.issuedCode("13800000102"));
        ApiTestRig.await(() -> "手机号码已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("taken102", server.userByMobile("13800000102").nick);
    }

    @Test
    public void smsCodeLoginLoadsTheUserAndAWrongCodeShowsTheServerMessage() {
        String mobile = "13800000104";
        server.addUser(mobile, "sms104", "secret104");
        LoginPwdViewModel vm = new LoginPwdViewModel(app);

        final boolean[] sent = {false};
        // The code is requested straight through ApiClient instead of a view model; the
        // one-element array lets the anonymous callback set a flag that the lambda below can read.
        ApiClient.getInstance().sendRegisterVcode(app, mobile, new ResultCallback() {
            @Override
            protected void onSucceeded() {
                sent[0] = true;
            }
        });
        ApiTestRig.await(() -> sent[0]);

        // 999999 was not issued, so the message LiveData receives the server's refusal and no user
        // is loaded.
        vm.login(mobile, "999999");
        ApiTestRig.await(() -> vm.getMessageData().getValue() != null);
        assertEquals("验证码错误", vm.getMessageData().getValue());

        // The issued code still works after a wrong attempt, and a successful login consumes it,
        // as the final null check shows.
        vm.login(mobile, server.issuedCode(mobile));
        ApiTestRig.await(() -> vm.getUserLiveData().getValue() != null);
        assertEquals("sms104", vm.getUserLiveData().getValue().getUserName());
        assertEquals(mobile, vm.getUserLiveData().getValue().mobile);
        assertTrue(TokenManager.getInstance().getToken().isLogin());
        // the code is used up
        assertNull(server.issuedCode(mobile));
    }

    @Test
    public void aLoginAnsweredWithCode502IsTriedOnceMoreAndThenReported() {
        String mobile = "13800000106";
        server.addUser(mobile, "sms106", "secret106");
        // Every vcode_login call is answered with 502, so a retry fails just like the first
        // attempt.
        server.route("/oauth/vcode_login/", call -> ApiServer.Reply.error(502, "服务器繁忙"));
        // The try/finally stops the server even when an assertion fails, so the 502 route never
        // reaches later tests.
        try {
            LoginPwdViewModel vm = new LoginPwdViewModel(app);
            vm.login(mobile, "123456");
            ApiTestRig.await(() -> vm.getMessageData().getValue() != null);
            assertEquals("服务器繁忙", vm.getMessageData().getValue());
            // Two POSTs are the first call plus exactly one retry; any further retries would break
            // this count.
            assertEquals(2, java.util.Collections.frequency(server.requestLog, "POST /oauth/vcode_login/"));
        } finally {
            // the next test starts a new stand-in with its own routes
            ApiServer.stop();
        }
    }

    @Test
    public void sendingCodesIsRefusedForABadNumberAndWhenTooFrequent() {
        RegisterViewModel vm = new RegisterViewModel(app);
        // 12345 fails the mobile format check, so the server refuses it and issues no code.
        vm.sendVerifyCode("12345");
        ApiTestRig.await(() -> "手机号码格式错误".equals(ShadowToast.getTextOfLatestToast()));

        vm.sendVerifyCode("13800000105");
        ApiTestRig.await(() -> vm.getCodeSentLiveData().getValue() != null);
        String first = server.issuedCode("13800000105");
        // A second request for the same mobile straight after the first is refused as too
        // frequent, and the code issued first stays the current one.
        vm.sendVerifyCode("13800000105");
        ApiTestRig.await(() -> "验证码获取过于频繁，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(first, server.issuedCode("13800000105"));
    }
}
