/*
 * Exercises the dish screens against the local API server. Dish details are opened the way the sub
 * type list opens them, through DishDetailActivity.start on a host activity, and then built from
 * the intent it started. Those tests check the names shown, which sections are hidden, and an
 * empty name for an id the server lacks. The editors' picks fragment is hosted on its own. A long
 * test seeds a signed-in user's trip with one restaurant, its hot dishes and a 30-category food
 * dictionary, then follows the timeline's dish cell into the category menu, its drawer and the
 * search screen. The shared helpers map, texts, withText and await come from TimelineTest.
 */
package com.dorletix.android.dorletix.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.trip.view.diet.guide.commend.DishCommendFragment;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.DishSearchActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishDetailActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.TripRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.net.api.ApiTestRig;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.await;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.map;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.texts;
import static com.dorletix.android.dorletix.trip.view.timeline.TimelineTest.withText;

/**
 * Dishes: a dish picked from a sub type list without its pictures is loaded from the API
 * stand-in by the detail screen, which shows its names and the sections it has; a restaurant's
 * dish cell in the timeline opens its dishes and the menu by category, with a category drawer and
 * a search row.
 */
@RunWith(RobolectricTestRunner.class)
public class DishTest {

    private ApiServer server;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        ApiTestRig.awaitToken(null);
    }

    private DishDetailActivity open(int dishId) {
        // Only id and Chinese name are set on the summary, so any other field the detail screen
        // shows has to come from the server's reply.
        DishSubOfflineMode summary = new DishSubOfflineMode();
        summary.setId(dishId);
        summary.setCname("海鲜饭");
        // the sub type list opens the detail from its own screen
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        // start builds the intent itself, so the test reads it back with getNextStartedActivity
        // instead of writing the extras by hand.
        DishDetailActivity.start(host, summary);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ActivityController<DishDetailActivity> controller = Robolectric.buildActivity(DishDetailActivity.class, intent);
        return controller.setup().get();
    }

    @Test
    public void dishDetailIsLoadedAndShown() {
        Map<String, Object> dish = new LinkedHashMap<>();
        dish.put("id", 7);
        dish.put("cname", "海鲜饭");
        dish.put("ename", "Paella");
        dish.put("lname", "Paella valenciana");
        dish.put("taste", "鲜香");
        dish.put("dietDesc", "");
        // Dishes are stored under the id as a string, so "7" is the entry open(7) asks for.
        server.trips.dishes.put("7", dish);

        DishDetailActivity activity = open(7);
        TextView name = activity.findViewById(R.id.tv_dish_name);
        ApiTestRig.await(() -> name.getText().length() > 0);

        // The heading joins cname and ename with a space, 海鲜饭 and Paella giving "海鲜饭 Paella",
        // while lname gets its own line after a label.
        assertEquals("海鲜饭 Paella", name.getText().toString());
        TextView local = activity.findViewById(R.id.tv_dish_local_name);
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals("本地菜名：Paella valenciana", local.getText().toString());
        View taste = activity.findViewById(R.id.inc_dish_taste);
        assertEquals("鲜香", ((TextView) taste.findViewById(R.id.tv_item_detail)).getText().toString());
        // a section the dish has no text for is hidden
        assertEquals(View.GONE, activity.findViewById(R.id.inc_dish_desc).getVisibility());
        // No cooking key is set at all, so this covers an absent field next to the empty dietDesc
        // above.
        assertEquals(View.GONE, activity.findViewById(R.id.inc_dish_cooking).getVisibility());
    }

    @Test
    public void theEditorsPicksListTheBundledDishes() {
        // A plain FragmentActivity hosts the fragment so the check rests on DishCommendFragment
        // alone; commitNow attaches it at once and layout lays out the window before texts are
        // read. Nothing is seeded on the server here, so the expected names come from the
        // fragment's own data.
        android.support.v4.app.FragmentActivity host = Robolectric.setupActivity(android.support.v4.app.FragmentActivity.class);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DishCommendFragment.newInstance(new DishToptypeMode())).commitNow();
        ScreenRig.layout(host.getWindow().getDecorView());
        assertTrue(texts(host.findViewById(android.R.id.content)).containsAll(Arrays.asList("Local classics", "Desserts")));
    }

    @Test
    public void unknownDishLeavesTheScreenEmpty() throws Exception {
        DishDetailActivity activity = open(99);
        // Nothing is stored under 99, so the test waits until the request is logged, then sleeps
        // and idles the main looper so the reply is handled before the empty name is checked.
        ApiTestRig.await(() -> server.requestLog.contains("GET /diet/dish/detail/"));
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_dish_name)).getText().toString());
    }

    @Test
    public void aRestaurantsDishCellListsItsDishesByCategory() {
        ApiServer.User user = ApiTestRig.signIn(server, "13900000701", "diner701");
        TripRoutes.Trip trip = server.trips.addTrip(user, "t701", TripRoutes.SERVING, map("title", "马德里"));
        // The restaurant has pid 31 and has_diet 1; hotDiets below is keyed by the same pid as a
        // string.
        Map<String, Object> restaurant = map("pid", 31, "type", 2, "sub_type", 1, "title", "Casa Lucio",
                "has_diet", 1, "diet_toptypes", Arrays.asList(5),
                "pois", Arrays.asList(map("poi_cname", "Casa Lucio", "poi_location", "40.41,-3.70")),
                "privileges", map("detail", 1), "voice", map("url", "", "voice_duration", 0),
                "merchandises", map("merchandises", new ArrayList<Object>()));
        trip.detail = map("tid", "t701", "trip_version", "1", "days", 1, "start_date", "2030-07-01",
                "real_start_date", "2030-07-01", "end_date", "2030-07-01", "doas", Arrays.asList(
                        map("doa_no", 1, "doa_type", 3, "title", "马德里", "hasScenic", "0",
                                "doa_locations", Arrays.asList("马德里"), "poas", Arrays.asList(restaurant))));
        server.trips.hotDiets.put("31", map("hots", map("dietTypeNames", "西班牙菜", "score", "4.5",
                "diets", Arrays.asList(map("id", 1, "chinaTitle", "碎蛋土豆", "foreignTitle", "Huevos rotos")))));
        // Thirty categories make the menu longer than the laid-out area, so jumping to 类20 leaves
        // 菜1 out of the visible rows.
        List<Object> categories = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            categories.add(map("gZhName", "类" + i, "details", Arrays.asList(map("zh", "菜" + i, "en", "Dish " + i))));
        }
        server.trips.foodDict.put("dict", categories);
        server.trips.foodDict.put("common", Arrays.asList(map("zh", "火腿", "en", "Ham")));

        TimeLineIntentModel model = new TimeLineIntentModel();
        model.tripId = "t701";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimelineActivity.class);
        intent.putExtra("timeline", model);
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, intent).setup().get();
        StickyListHeadersListView days = timeline.findViewById(R.id.sticky_list);
        await(() -> days.getAdapter() != null && days.getAdapter().getCount() > 1);
        View row = null;
        // Adapter rows are built one at a time with getView until one holds the restaurant's
        // title.
        for (int i = 0; row == null; i++) {
            View view = days.getAdapter().getView(i, null, days.getWrappedList());
            row = texts(view).contains("Casa Lucio") ? view : null;
        }
        withText(row, "美食指南").performClick();
        Intent dishIntent = Shadows.shadowOf(timeline).getNextStartedActivity();
        DishTopTypeActivity dishes = Robolectric.buildActivity(DishTopTypeActivity.class, dishIntent).setup().get();
        TabLayout tabs = dishes.findViewById(R.id.slading_tab);
        // Two tabs appear once the dish data has loaded: the place's own dishes and the menu.
        await(() -> tabs.getTabCount() == 2);
        // the place's own dishes first, then the menu by category with its search row
        assertTrue(texts(dishes.findViewById(R.id.fsv_container)).contains("碎蛋土豆"));
        tabs.getTabAt(1).select();
        View root = dishes.getWindow().getDecorView();
        ScreenRig.layout(root);
        // The menu list is found under the pager's second child, which exists after tab 1 is
        // selected and the window laid out.
        StickyListHeadersListView menu = (StickyListHeadersListView) ((ViewPager) dishes.findViewById(R.id.fsv_container))
                .getChildAt(1).findViewById(R.id.sticky_list);
        assertTrue(texts(menu).containsAll(Arrays.asList("类1", "菜1", "Dish 1")));
        assertEquals(1, Collections.frequency(texts(menu), "搜索菜名"));
        ((View) withText(menu, "搜索菜名").getParent()).performClick();
        Intent search = Shadows.shadowOf(dishes).getNextStartedActivity();
        assertEquals(DishSearchActivity.class.getName(), search.getComponent().getClassName());

        // the category drawer jumps to the tapped category
        dishes.findViewById(R.id.toolbar_right).performClick();
        ListView drawer = dishes.findViewById(R.id.lvDishCategary);
        View category = ScreenRig.rowOf(withText(drawer, "类20"));
        // performItemClick with the row's position stands in for a tap on the drawer entry, and
        // the window is laid out again before the visible rows are read.
        drawer.performItemClick(category, drawer.getPositionForView(category), 0);
        ScreenRig.layout(root);
        assertTrue(texts(menu).contains("菜20"));
        assertFalse(texts(menu).contains("菜1"));

        // the search row's screen finds the user's dish in the menu
        DishSearchActivity searching = Robolectric.buildActivity(DishSearchActivity.class, search).setup().get();
        // Waits until fl_hot holds its one child, a sign that the search screen has loaded before
        // the query is typed.
        await(() -> ((ViewGroup) searching.findViewById(R.id.fl_hot)).getChildCount() == 1);
        ((EditText) searching.findViewById(R.id.search_view)).setText("Dish 7");
        ListView results = searching.findViewById(R.id.lv_search_result);
        // Among the 30 categories only 菜7 has the English name "Dish 7", and none runs to Dish 70,
        // so exactly one result matches.
        assertEquals(1, results.getAdapter().getCount());
    }
}
