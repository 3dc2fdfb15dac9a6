/*
 * Opens the home screen on tab index 4 and checks the personal tab that lives in fragment "tab4".
 * It relies on the inherited app and server, and on ApiTestRig for signing in. The tests cover the
 * signed-in and signed-out layouts, where the settings and login buttons lead, a menu config with
 * a row that has no schema, and whether closing the screen leaves badge listeners registered on
 * the logout manager.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.setting.SettingActivity;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

import app.im.listener.RefreshListener;
import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // Tab index 4 matches the fragment tag "tab4". The tab's root view is returned so callers
        // can look up its child views.
        return home.getSupportFragmentManager().findFragmentByTag("tab4").getView();
    }

    private String nextStarted() {
        // Reads the next activity started from the application. If nothing was started, this
        // throws rather than returning null.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSignedInUserIsShownAndTheSettingsOpen() {
        // Signing in before the screen opens makes the tab load this user. The test then waits
        // until the username text shows the name that was signed in.
        ApiServer.User user = ApiTestRig.signIn(server, "13800000501", "mine501");
        View tab = openMineTab();
        ApiTestRig.await(() -> "mine501".equals(((TextView) tab.findViewById(R.id.tv_username)).getText().toString()));

        assertEquals(View.VISIBLE, tab.findViewById(R.id.rlHasLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.llNoLogin).getVisibility());
        // The uid shown on the tab must be the one the test server gave the user.
        assertEquals(user.uid, ((TextView) tab.findViewById(R.id.tvUid)).getText().toString());

        tab.findViewById(R.id.tvGoSetting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted());
    }

    /** A menu row without a link is listed, and the rows after it too. */
    @Test
    public void aMenuItemWithoutALinkKeepsTheMenu() {
        Intent intent = new Intent(app, HomeActivity.class);
        intent.putExtra(HomeActivity.EXTRA_TAB_INDEX, 4);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // The menu is a child fragment of tab4, held in its fsv_container.
        PersonalFragment_ menu = (PersonalFragment_) home.getSupportFragmentManager().findFragmentByTag("tab4")
                .getChildFragmentManager().findFragmentById(R.id.fsv_container);

        // The first group's first row, "关于我们", has no schema, and the row after it has one. Both
        // must still be listed.
        menu.loadMenuConfig("{\"headers\":[{\"title\":\"我的收藏\",\"schema\":\"dorletix://tripmaster/favorite\"}],"
                + "\"groups\":[[{\"title\":\"关于我们\"},{\"title\":\"私密行程\",\"schema\":\"dorletix://tripmaster/privateTrip\"}]]}");

        assertTrue(texts(menu.getView()).containsAll(Arrays.asList("关于我们", "私密行程")));
    }

    /** Closing the home screen takes the mine tab's badge listeners off the logout manager. */
    @Test
    public void aClosedMineTabLeavesNoBadgeListenerBehind() {
        // Snapshot of the listeners that exist before the screen opens.
        HashSet<RefreshListener> before = new HashSet<>(ForceLogoutManager.getInstance().getListeners());
        Intent intent = new Intent(app, HomeActivity.class);
        intent.putExtra(HomeActivity.EXTRA_TAB_INDEX, 4);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        PersonalFragment_ menu = (PersonalFragment_) home.get().getSupportFragmentManager().findFragmentByTag("tab4")
                .getChildFragmentManager().findFragmentById(R.id.fsv_container);
        // The header row links to the message center.
        menu.loadMenuConfig("{\"headers\":[{\"title\":\"消息中心\",\"schema\":\"dorletix://tripmaster/msgcenter\"}],"
                + "\"groups\":[[{\"title\":\"关于我们\"}]]}");

        home.pause().stop().destroy();
        // After the screen is destroyed, every listener still registered must already have been in
        // the snapshot, so none added during this test may remain. Listeners that were there
        // before may also have gone.
        assertTrue(before.containsAll(ForceLogoutManager.getInstance().getListeners()));
    }

    @Test
    public void withNoUserTheTabOffersTheLogin() {
        View tab = openMineTab();

        // With nobody signed in, the login layout is shown and the signed-in layout is gone.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.llNoLogin).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.rlHasLogin).getVisibility());

        tab.findViewById(R.id.tvNoLogin).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted());
    }
}
