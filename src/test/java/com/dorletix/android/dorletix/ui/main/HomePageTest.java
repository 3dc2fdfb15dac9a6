/*
 * Drives the home tab against routes on a test server that the tests fill themselves: recommended
 * plans, theme filters, countries to like, and the wishes that get posted. setUp empties each
 * route list and adds three plans. openHome waits until the last of them is on screen, and
 * tearDown runs the screen to destroy. The tests check that a plan opens its detail page, that
 * themes filter the list, that ticked countries are sent as one wish, and that rebuilding the
 * tab's view keeps the logout manager's listener count the same.
 */
package com.dorletix.android.dorletix.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.h5.HelperH5WithFavActivity;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.MainPageRoutes;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab: it lists the plans the server recommends and opens one; the "countries you like"
 * card sends the ticked countries as a wish and then leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private MainPageRoutes routes;
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        // The route lists are cleared before any plans are added, so each test sees only what it
        // adds itself.
        ApiServer server = ScreenRig.startServer();
        routes = server.mainPage;
        routes.recommends.clear();
        routes.likeCountries.clear();
        routes.wishes.clear();
        routes.themes.clear();
        Map<String, Object> plan = routes.addRecommend("p1", "冰岛极光七日");
        // Only p1 is given a detail URL, because it is the plan the first test opens.
        plan.put("url", server.baseUrl() + "/plan/p1");
        routes.addRecommend("p2", "北欧峡湾十日");
        routes.addRecommend("p3", "新西兰南岛自驾");
    }

    /** The home page of one test leaves the event bus with its screen. */
    @After
    public void tearDown() {
        // controller is set only by openHome, which every test calls.
        controller.pause().stop().destroy();
    }

    private HomeActivity openHome() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // Plan p3 was added last, so once its title shows, the whole starting list has loaded.
        ApiTestRig.await(() -> ScreenRig.findText(home, "新西兰南岛自驾") != null);
        return home;
    }

    @Test
    public void listsThePlansTheServerHoldsAndOpensOne() {
        HomeActivity home = openHome();
        ScreenRig.findText(home, "北欧峡湾十日");

        ScreenRig.rowOf(ScreenRig.findText(home, "冰岛极光七日")).performClick();

        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(HelperH5WithFavActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("id"));
        // The detail screen gets the plan id and the exact URL the server gave for p1.
        assertEquals(routes.recommends.get(0).get("url"), detail.getStringExtra(HelperH5Activity.TAG_URL));
    }

    @Test
    public void aThemeOfTheStripNarrowsTheListAndAllBringsItBack() {
        routes.addTheme("全部", "all");
        routes.addTheme("海岛", "island");
        // p4 is the only plan tagged island. Choosing that theme must therefore leave p4 and hide
        // the untagged plans, while the "全部" theme (value all) brings all of them back.
        routes.addRecommend("p4", "马尔代夫海岛五日", "island").put("url", ApiServer.get().baseUrl() + "/plan/p4");
        HomeActivity home = openHome();

        ScreenRig.rowOf(ScreenRig.findText(home, "海岛")).performClick();
        ApiTestRig.await(() -> ScreenRig.findText(home, "冰岛极光七日") == null);
        assertNotNull(ScreenRig.findText(home, "马尔代夫海岛五日"));
        assertNull(ScreenRig.findText(home, "新西兰南岛自驾"));

        ScreenRig.rowOf(ScreenRig.findText(home, "全部")).performClick();
        ApiTestRig.await(() -> ScreenRig.findText(home, "冰岛极光七日") != null);
        assertNotNull(ScreenRig.findText(home, "新西兰南岛自驾"));
    }

    @Test
    public void likedCountriesGoAsAWishAndTheCardLeaves() {
        routes.addLikeCountry(352, "冰岛");
        routes.addLikeCountry(578, "挪威");
        HomeActivity home = openHome();
        // The country card comes from its own request, so wait for the second country before
        // ticking.
        ApiTestRig.await(() -> ScreenRig.findText(home, "挪威") != null);
        ScreenRig.findText(home, "冰岛").performClick();
        ScreenRig.findText(home, "挪威").performClick();
        TextView commit = (TextView) home.findViewById(R.id.tvCommit);
        // The commit button is visible once countries are ticked.
        assertEquals(View.VISIBLE, commit.getVisibility());

        commit.performClick();

        ApiTestRig.await(() -> routes.wishes.size() == 1);
        // The wish title is the ticked country names joined by a comma in tick order, and its
        // position is "1".
        assertEquals("冰岛,挪威", routes.wishes.get(0).get("title"));
        assertEquals("1", routes.wishes.get(0).get("position"));
        ApiTestRig.await(() -> ScreenRig.findText(home, "挪威") == null);
        assertNull(ScreenRig.findText(home, "冰岛"));
    }

    /** Each view of the home page takes its badge listener off the logout manager when it goes. */
    @Test
    public void aRebuiltHomePageKeepsOneBadgeListener() {
        HomeActivity home = openHome();
        // Baseline count taken once the page is built, so listeners added by other screens do not
        // affect the comparison.
        int listeners = ForceLogoutManager.getInstance().getListeners().size();
        Fragment page = home.getSupportFragmentManager().findFragmentByTag("tab0");

        // Detaching and reattaching the tab0 fragment destroys and rebuilds its view. commitNow
        // runs each step right away.
        home.getSupportFragmentManager().beginTransaction().detach(page).commitNow();
        home.getSupportFragmentManager().beginTransaction().attach(page).commitNow();

        assertEquals(listeners, ForceLogoutManager.getInstance().getListeners().size());
    }
}
