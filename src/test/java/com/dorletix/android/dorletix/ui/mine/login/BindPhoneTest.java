/*
 * Tests BindPhoneActivity against the ApiServer. signInWithoutMobile creates a user with no mobile
 * and signs it in. The activity then checks a typed number, sends a code and binds the number, and
 * the tests read the server's user record, UserInfo and the latest toast. The checks happen on the
 * server, so each step waits with ApiTestRig.await on the send button, a toast or the screen
 * finishing.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.view.View;
import android.widget.EditText;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;
import app.renlebex.callback.LoginHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends SignedOutApiTest {
    /** A user without a mobile, signed in by nick and password. */
    private ApiServer.User signInWithoutMobile(String nick) {
        // A null mobile creates an account with no number yet. The password is derived from the
        // nick, so the login below can rebuild it.
        ApiServer.User user = server.addUser(null, nick, "secret-" + nick);
        final AtomicReference<UserInfo> loaded = new AtomicReference<>();
        // onUserLoaded fires once the login is done, and the AtomicReference carries the user over
        // to the await.
        LoginHelper.submitHashedPassword(app, nick, "secret-" + nick, new LoginHandler(true) {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                loaded.set(userInfo);
            }
        });
        ApiTestRig.await(() -> loaded.get() != null);
        return user;
    }

    @Test
    public void bindingAPhoneWithTheSmsCodeSavesItOnTheAccount() {
        ApiServer.User user = signInWithoutMobile("nophone501");
        // Without a mobile, UserInfo reports an empty string, not null.
        assertEquals("", UserInfo.getMobile());
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        View sendCode = activity.findViewById(R.id.btn_count_down_bind_phone);

        String mobile = "13800000501";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        // The send button turns enabled after the typed number is accepted, so it is awaited
        // before the click.
        ApiTestRig.await(sendCode::isEnabled);
        sendCode.performClick();
        ApiTestRig.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText(server.issuedCode(mobile));
        activity.findViewById(R.id.btn_bind_phone).performClick();
        ApiTestRig.await(activity::isFinishing);

        assertEquals("绑定手机号成功", ShadowToast.getTextOfLatestToast());
        // Binding must update both the server's record and the local UserInfo.
        assertEquals(mobile, user.mobile);
        assertEquals(mobile, UserInfo.getMobile());
    }

    @Test
    public void aMobileOfAnotherAccountOrAWrongCodeIsRefused() {
        server.addUser("13800000502", "owner502", "secret502");
        ApiServer.User user = signInWithoutMobile("nophone503");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        View sendCode = activity.findViewById(R.id.btn_count_down_bind_phone);

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000502");
        // A number held by another account is refused with a toast, and the send button stays
        // disabled.
        ApiTestRig.await(() -> "手机号已注册,请绑定其他手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(sendCode.isEnabled());

        String mobile = "13800000503";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        ApiTestRig.await(sendCode::isEnabled);
        sendCode.performClick();
        ApiTestRig.await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_verify_code)).setText("0".equals(server.issuedCode(mobile).substring(0, 1)) ? "12" : "01");
        activity.findViewById(R.id.btn_bind_phone).performClick();
        ApiTestRig.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused bind leaves the server record without a mobile and keeps the screen open.
        assertNull(user.mobile);
        assertFalse(activity.isFinishing());
    }
}
