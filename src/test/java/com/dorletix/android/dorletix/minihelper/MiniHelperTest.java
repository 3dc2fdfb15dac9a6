/*
 * Walks the mini helper flow end to end in Robolectric against a local API server whose main page
 * routes are emptied and reseeded before each test. The seed is two countries under one continent:
 * 法国 with 巴黎 and 尼斯, and 意大利 with 罗马. Each country also gets one recommended plan. The main test
 * moves from screen to screen by reading the intent each screen started and building the next
 * activity from it, then parses the request body the server recorded. Other tests check each
 * screen's guard against an empty choice, serialization of a chosen country's regions, and the
 * logout manager's listener set after the country screen is destroyed.
 */
package com.dorletix.android.dorletix.minihelper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.CountyRegion;
import com.dorletix.android.dorletix.minihelper.view.ChoiceConfirmActivity;
import com.dorletix.android.dorletix.minihelper.view.ChoicePersonActivity;
import com.dorletix.android.dorletix.minihelper.view.HelperSuccessActivity;
import com.dorletix.android.dorletix.minihelper.view.city.ChoiceCityActivity;
import com.dorletix.android.dorletix.minihelper.view.city.ContinentAdapter;
import com.dorletix.android.dorletix.minihelper.view.country.ChoiceCountryActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.MainPageRoutes;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import antistatic.spinnerwheel.WheelVerticalView;
import app.im.listener.RefreshListener;
import app.net.api.ApiTestRig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The mini helper tab: date and length, countries, cities and persons are chosen on the app's own
 * screens and pickers, the request is filed with them and the success page shows the plans for
 * the chosen countries; each step refuses to go on with nothing chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniHelperTest {
    private ApiServer server;
    private MainPageRoutes routes;
    /**
     * Kept so tearDown can take the home activity through its lifecycle; it stays null in tests
     * that never open the helper tab, and JUnit builds a fresh instance per test.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        server = ScreenRig.startServer();
        routes = server.mainPage;
        // Clearing before seeding leaves only this test's data in the lists, so
        // advisorRequests.size() == 1 counts just this test's request and the country screen lists
        // only the two seeded countries.
        routes.continents.clear();
        routes.countryRegions.clear();
        routes.advisorRequests.clear();
        routes.recommends.clear();
        routes.addAdvisorCountry("eu", "欧洲", "33", "法国", "巴黎", "尼斯");
        routes.addAdvisorCountry("eu", "欧洲", "39", "意大利", "罗马");
        // Each plan carries the code of one seeded country, so the success page check can tell the
        // plan of the chosen country (33) from the other one (39).
        routes.addRecommend("p1", "法国深度十日").put("country_id", "33");
        routes.addRecommend("p2", "意大利经典七日").put("country_id", "39");
    }

    /** The home screen of one test leaves the event bus with it. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private HomeActivity openHelperTab() {
        // setup() runs create, start and resume and makes the window visible, so the tab layout
        // exists before the third tab (index 2) is selected; idle(100) gives the switch time to
        // show the helper page.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        ScreenRig.idle(100);
        return home;
    }

    /** Turns the wheels of the picker the click opened to the given rows and confirms. */
    private static void pick(Activity activity, int viewId, int first, int second) {
        // The click must open the picker first, because getLatestAlertDialog returns whichever
        // dialog was shown last; a second value below zero skips the second wheel for single-wheel
        // pickers such as trip length and head count.
        activity.findViewById(viewId).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((WheelVerticalView) dialog.findViewById(R.id.firstwheel)).setCurrentItem(first);
        if (second >= 0) {
            ((WheelVerticalView) dialog.findViewById(R.id.secondwheel)).setCurrentItem(second);
        }
        dialog.findViewById(R.id.popupdone).performClick();
    }

    /**
     * getNextStartedActivity takes the intent off the queue, so each call sees the next started
     * screen; the target is built from that same intent so its extras carry over.
     */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void filesTheRequestWithTheChoicesAndShowsSuccess() {
        // Signing in gives the confirm screen the phone number that it prefills and that the test
        // checks there.
        ApiTestRig.signIn(server, "13900001111", "旅行者");
        HomeActivity home = openHelperTab();
        // Month wheel rows 6 and 9 come out in the filed request as month 5月 and day 9日, and row 8
        // of the length wheel as 8天, as the assertions below expect.
        pick(home, R.id.tripmonth, 6, 9);
        pick(home, R.id.tripdays, 8, -1);
        home.findViewById(R.id.next).performClick();

        ChoiceCountryActivity countries = next(home, ChoiceCountryActivity.class);
        // The country list comes from the server asynchronously, so the test waits for the 法国 row
        // before clicking it.
        ApiTestRig.await(() -> ScreenRig.findText(countries, "法国") != null);
        ScreenRig.findText(countries, "法国").performClick();
        countries.findViewById(R.id.next).performClick();

        ChoiceCityActivity cities = next(countries, ChoiceCityActivity.class);
        ScreenRig.findText(cities, "巴黎").performClick();
        cities.findViewById(R.id.tvNext).performClick();

        ChoicePersonActivity persons = next(cities, ChoicePersonActivity.class);
        // Row 3 of the head-count wheel becomes totalPerson "3" in the request body.
        pick(persons, R.id.rlTotalPersons, 3, -1);
        persons.findViewById(R.id.next).performClick();

        ChoiceConfirmActivity confirm = next(persons, ChoiceConfirmActivity.class);
        assertEquals("13900001111", ((EditText) confirm.findViewById(R.id.phoneNum)).getText().toString());
        ((EditText) confirm.findViewById(R.id.smsCode)).setText("2468");
        confirm.findViewById(R.id.next).performClick();

        // The request is sent asynchronously, so the test waits for exactly one recorded body
        // before parsing it as JSON.
        ApiTestRig.await(() -> routes.advisorRequests.size() == 1);
        JsonObject advisor = JsonParser.parseString(routes.advisorRequests.get(0)).getAsJsonObject();
        assertEquals("5月", advisor.get("month").getAsString());
        assertEquals("9日", advisor.get("day").getAsString());
        assertEquals("8天", advisor.get("days").getAsString());
        assertEquals("法国", advisor.getAsJsonArray("goCountrys").get(0).getAsJsonObject().get("name").getAsString());
        // Only 巴黎 was tapped, so the other French city 尼斯 must not appear and goCitys holds one
        // entry.
        assertEquals(1, advisor.getAsJsonArray("goCitys").size());
        assertEquals("巴黎", advisor.getAsJsonArray("goCitys").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("3", advisor.get("totalPerson").getAsString());
        assertEquals("13900001111", advisor.get("mobile").getAsString());

        // The success screen starts only after the server replies; peek waits without taking the
        // intent, leaving it queued for next() to consume.
        ApiTestRig.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        HelperSuccessActivity success = next(confirm, HelperSuccessActivity.class);
        ApiTestRig.await(() -> ScreenRig.findText(success, "法国深度十日") != null);
        // only the plans of the chosen country
        assertNull(ScreenRig.findText(success, "意大利经典七日"));
    }

    @Test
    public void eachStepRefusesAnEmptyChoice() {
        HomeActivity home = openHelperTab();
        // With nothing picked, the month error shows first; once a month is picked, the error
        // moves on to trip length, and still no screen is started.
        home.findViewById(R.id.next).performClick();
        assertEquals("您需要选择月份", ((TextView) home.findViewById(R.id.errortxt)).getText().toString());
        pick(home, R.id.tripmonth, 6, 9);
        home.findViewById(R.id.next).performClick();
        assertEquals("您需要选择旅行天数", ((TextView) home.findViewById(R.id.errortxt)).getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());

        // The country and person screens are built without any intent from an earlier step, so
        // each guard is checked on its own.
        ChoiceCountryActivity countries = Robolectric.buildActivity(ChoiceCountryActivity.class).setup().get();
        ApiTestRig.await(() -> ScreenRig.findText(countries, "法国") != null);
        countries.findViewById(R.id.next).performClick();
        assertEquals("请您选择国家", ((TextView) countries.findViewById(R.id.errortxt)).getText().toString());
        assertNull(shadowOf(countries).getNextStartedActivity());

        ScreenRig.findText(countries, "法国").performClick();
        countries.findViewById(R.id.next).performClick();
        ChoiceCityActivity cities = next(countries, ChoiceCityActivity.class);
        cities.findViewById(R.id.tvNext).performClick();
        // The city screen reports an empty choice by toast, not through the errortxt view the
        // other screens use.
        assertEquals("还没有选中城市", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cities).getNextStartedActivity());

        ChoicePersonActivity persons = Robolectric.buildActivity(ChoicePersonActivity.class).setup().get();
        persons.findViewById(R.id.next).performClick();
        assertEquals("您需要选择出行人数", ((TextView) persons.findViewById(R.id.errortxt)).getText().toString());
        assertNull(shadowOf(persons).getNextStartedActivity());
    }

    @Test
    public void aCountrysRegionsWithTheirCitiesSerialize() throws Exception {
        ChoiceCountryActivity countries = Robolectric.buildActivity(ChoiceCountryActivity.class).setup().get();
        ApiTestRig.await(() -> ScreenRig.findText(countries, "法国") != null);
        ScreenRig.findText(countries, "法国").performClick();
        countries.findViewById(R.id.next).performClick();
        ChoiceCityActivity cities = next(countries, ChoiceCityActivity.class);
        // Only 法国 was chosen on the country screen, and the first region the city adapter holds is
        // read back below as 法国.
        CountyRegion france = ((ContinentAdapter) ((ListView) cities.findViewById(R.id.lvCountry)).getAdapter())
                .getRegions().get(0);

        // The round trip fails with NotSerializableException if the region, its country or any
        // nested region or city is not Serializable; the reads after it check that the nested
        // names survive.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(france);
        }
        CountyRegion read = (CountyRegion) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
                .readObject();
        assertEquals("法国", read.getCountry().getName());
        assertEquals("巴黎", read.getRegions().get(0).getCitys().get(0).getName());
    }

    /** Closing the country screen takes its badge listener off the logout manager. */
    @Test
    public void aClosedCountryScreenLeavesNoBadgeListenerBehind() {
        // The listener set is copied before the screen exists, so after destroy every listener
        // left must already have been there; one added by the screen and not removed makes
        // containsAll false.
        HashSet<RefreshListener> before = new HashSet<>(ForceLogoutManager.getInstance().getListeners());
        Robolectric.buildActivity(ChoiceCountryActivity.class).setup().pause().stop().destroy();
        assertTrue(before.containsAll(ForceLogoutManager.getInstance().getListeners()));
    }
}
