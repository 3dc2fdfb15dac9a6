package com.dorletix.android.dorletix.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.setting.SettingActivity;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen's mine tab: the signed-in user with a way to the settings, or a way to log in.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends SignedOutApiTest {
    /** The home screen opened at the mine tab, as a push link to it does. */
    public static View openMineTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra(HomeActivity.EXTRA_TAB_INDEX, 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        return home.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    private String nextStarted() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSignedInUserIsShownAndTheSettingsOpen() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000501", "mine501");
        View tab = openMineTab();
        ApiTestRig.await(() -> "mine501".equals(((TextView) tab.findViewById(R.id.tv_username)).getText().toString()));

        assertEquals(View.VISIBLE, tab.findViewById(R.id.rlHasLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.llNoLogin).getVisibility());
        assertEquals(user.uid, ((TextView) tab.findViewById(R.id.tvUid)).getText().toString());

        tab.findViewById(R.id.tvGoSetting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    @Test
    public void withNoUserTheTabOffersTheLogin() {
        View tab = openMineTab();

        assertEquals(View.VISIBLE, tab.findViewById(R.id.llNoLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rlHasLogin).getVisibility());

        tab.findViewById(R.id.tvNoLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }
}
