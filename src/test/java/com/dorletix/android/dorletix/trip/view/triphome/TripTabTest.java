package com.dorletix.android.dorletix.trip.view.triphome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.map;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.AbsBaseTripFuncAccess;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.TripVisaAccess;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

/**
 * The home screen's trip tab: the signed-in user's trips, one list per state (consulting, serving,
 * finished), each from the API stand-in; signed out, a login entry that leads to them, the sample
 * trip and the hot trip packs by tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TripTabTest extends SignedOutApiTest {

    /** The list of the given state in the trip tab. */
    public static TripMineListFragment listOf(Fragment tripTab, int flowIndex) {
        // Searches every nested fragment under the tab and matches by the ARG_FLOW_INDEX argument:
        // 0 is consulting, 1 serving, 2 finished, as the test below shows. If no list matches, an
        // AssertionError fails the test at once.
        for (Fragment f : allFragments(tripTab)) {
            if (f instanceof TripMineListFragment && f.getArguments().getInt(TripMineListFragment.ARG_FLOW_INDEX) == flowIndex) {
                return (TripMineListFragment) f;
            }
        }
        throw new AssertionError("no list for state " + flowIndex);
    }

    /** The titles the list of the given state shows, once it has loaded. */
    static List<String> shownTitles(Fragment tripTab, int flowIndex) {
        TripMineListFragment list = listOf(tripTab, flowIndex);
        // The list view and its adapter appear only after the delayed load, so the method waits
        // for both before reading.
        ApiTestRig.await(() -> list.listView != null && list.listView.getRefreshableView().getAdapter() != null);
        ListAdapter adapter = list.listView.getRefreshableView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Rows that are not trip items are skipped, so the result holds trip titles only, in
            // adapter order.
            if (item instanceof TripFlowListItemInfo) {
                titles.add(((TripFlowListItemInfo) item).getTitleSimple());
            }
        }
        return titles;
    }

    /**
     * Depth-first and pre-order: each child fragment comes before its own descendants.
     */
    private static List<Fragment> allFragments(Fragment root) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment child : root.getChildFragmentManager().getFragments()) {
            out.add(child);
            out.addAll(allFragments(child));
        }
        return out;
    }

    /**
     * Builds one trip entry in the shape the trips route serves, with the same text as both title
     * and short title.
     */
    private static java.util.Map<String, Object> item(String title) {
        java.util.Map<String, Object> item = new java.util.LinkedHashMap<>();
        item.put("title", title);
        item.put("titleSimple", title);
        item.put("startDate", "2026-06-01");
        item.put("days", "5");
        return item;
    }

    @Test
    public void theTripTabListsTheUsersTripsByState() {
        ApiServer.User user = ApiTestRig.signIn(server, "13900000601", "trip601");
        server.trips.addTrip(user, "t601", TripRoutes.CONSULTING, item("Lisbon 4 days"));
        server.trips.addTrip(user, "t602", TripRoutes.SERVING, item("Kyoto 6 days"));
        server.trips.addTrip(user, "t603", TripRoutes.FINISHED, item("Oslo 3 days"));
        // A trip owned by another user: the single-item asserts below prove that it reaches none
        // of the signed-in user's lists.
        ApiServer.User other = server.addUser("13900000602", "other602", "secret0602");
        server.trips.addTrip(other, "t604", TripRoutes.SERVING, item("Not mine"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        intent.putExtra(HomeActivity.EXTRA_TAB_INDEX, 3);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab3");
        assertTrue(tab instanceof TripFragment);
        // the lists ask for their trips half a second after they show
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(Collections.singletonList("Lisbon 4 days"), shownTitles(tab, 0));
        assertEquals(Collections.singletonList("Kyoto 6 days"), shownTitles(tab, 1));
        assertEquals(Collections.singletonList("Oslo 3 days"), shownTitles(tab, 2));
    }

    @Test
    public void signedOutTheTabOffersTheLoginWhichLeadsToTheUsersTrips() {
        // The user exists on the server but is not signed in, so the tab starts with its login
        // entry.
        ApiServer.User user = server.addUser("13900000605", "trip605", "secret0605");
        server.trips.addTrip(user, "t605", TripRoutes.SERVING, item("Porto 2 days"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(3).select();
        ScreenRig.idle(100);
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag("tab3");

        // Clicking the login entry must queue LoginActivity. That activity is then built from the
        // same intent, and the form is filled and submitted.
        ScreenRig.findText(home, "登录").performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.etUsrName)).setText("13900000605");
        ((EditText) login.findViewById(R.id.etUsrPwd)).setText("secret0605");
        ((CheckBox) login.findViewById(R.id.cbAgreement)).setChecked(true);
        login.findViewById(R.id.btnLogin).performClick();
        // The login screen finishes once the sign-in succeeds.
        ApiTestRig.await(login::isFinishing);
        // the tab hears of the sign-in and swaps its login entry for the user's lists
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The same tab fragment, taken before the sign-in, now shows the user's trip in the
        // serving list (index 1).
        assertEquals(Collections.singletonList("Porto 2 days"), shownTitles(tab, 1));
    }

    @Test
    public void aVisaEntryKeepsItsTripAndOrderThroughAParcel() {
        TripFlowListItemInfo.VisasEntity visa = new TripFlowListItemInfo.VisasEntity();
        visa.setOid("o606");
        visa.setVisaOrderId("v606");
        Parcel parcel = Parcel.obtain();
        // The entry is written into a parcel and the data position is reset to 0 before reading,
        // so the read starts at the written object. The true passed to the constructor comes back
        // as isEnable.
        parcel.writeParcelable(new TripVisaAccess("f606", visa, true), 0);
        parcel.setDataPosition(0);
        AbsBaseTripFuncAccess restored = parcel.readParcelable(TripVisaAccess.class.getClassLoader());
        parcel.recycle();
        assertTrue(restored.isEnable());
        Activity host = Robolectric.setupActivity(Activity.class);
        // Clicking the restored entry starts the visa detail. Its "visaDetail" extra carries the
        // route id given first to the constructor and the visa order id from the visa entity, so
        // both values survived the parcel.
        restored.excuteClickAction(host);
        VisaIntentModel model = shadowOf(host).getNextStartedActivity().getParcelableExtra("visaDetail");
        assertEquals("f606", model.routeId);
        assertEquals("v606", model.visaOrderId);
    }

    /** The pack titles the laid-out signed-out trip list shows. */
    private static List<String> shownPacks(View view, List<String> out) {
        // Collects the visible pack title views in depth-first order. The loop's instanceof test
        // stops the recursion at leaf views, so the order of the result follows the laid-out rows.
        if (view.getId() == R.id.tv_trip_title && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shownPacks(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void signedOutTheTabShowsTheSampleTripAndTheSelectedTabsHotPacks() {
        java.util.Map<String, Object> author = map("uid", 1, "nick", "guide");
        // The signed-out sample trip, with one author who is also its only visible user.
        server.trips.sampleTrip = map("tid", 9001, "title", "Sample Iceland 7 days", "author", author,
                "visible_users", Collections.singletonList(author));
        // Hot packs per region: two for Europe and one for Asia.
        server.trips.addHotPacks("Europe", java.util.Arrays.asList(map("tripID", "p1", "tripTitle", "Rome 5 days"),
                map("tripID", "p2", "tripTitle", "Nice 3 days")));
        server.trips.addHotPacks("Asia", Collections.singletonList(map("tripID", "p3", "tripTitle", "Bali 6 days")));
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_PHONE_STATE");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(3).select();
        // Waits for the signed-out content to load until the sample trip's title is on screen.
        ScreenRig.idle(600);
        ApiTestRig.await(() -> ScreenRig.findText(home, "Sample Iceland 7 days") != null);

        TabLayout packTabs = home.findViewById(R.id.tlTrips);
        List<String> tabNames = new ArrayList<>();
        for (int i = 0; i < packTabs.getTabCount(); i++) {
            tabNames.add(String.valueOf(packTabs.getTabAt(i).getText()));
        }
        // Besides the leading first tab, the region tabs come in the order the regions were added.
        assertEquals(java.util.Arrays.asList("全部", "Europe", "Asia"), tabNames);
        View list = home.findViewById(R.id.xRecyclerView);
        // The list is laid out before each scan so that its rows are bound to the selected tab's
        // packs. The first tab shows all three packs; each region tab shows only its own.
        ScreenRig.layout(list);
        assertEquals(java.util.Arrays.asList("Rome 5 days", "Nice 3 days", "Bali 6 days"), shownPacks(list, new ArrayList<>()));
        packTabs.getTabAt(1).select();
        ScreenRig.layout(list);
        assertEquals(java.util.Arrays.asList("Rome 5 days", "Nice 3 days"), shownPacks(list, new ArrayList<>()));
        packTabs.getTabAt(2).select();
        ScreenRig.layout(list);
        assertEquals(Collections.singletonList("Bali 6 days"), shownPacks(list, new ArrayList<>()));

        // The sample trip's entry opens the timeline screen.
        home.findViewById(R.id.rlToTimeLine).performClick();
        assertEquals(TimelineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
