package com.dorletix.android.dorletix.trip;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishDetailActivity;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.Map;

import app.net.api.ApiTestRig;

/**
 * Dishes: a dish picked from a sub type list without its pictures is loaded from the API
 * stand-in by the detail screen, which shows its names and the sections it has.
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
        DishSubOfflineMode summary = new DishSubOfflineMode();
        summary.setId(dishId);
        summary.setCname("海鲜饭");
        // the sub type list opens the detail from its own screen
        android.app.Activity host = Robolectric.setupActivity(android.app.Activity.class);
        DishDetailActivity.start31(host, summary);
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
        server.trips.dishes.put("7", dish);

        DishDetailActivity activity = open(7);
        TextView name = activity.findViewById(R.id.tv_dish_name);
        ApiTestRig.await(() -> name.getText().length() > 0);

        assertEquals("海鲜饭 Paella", name.getText().toString());
        TextView local = activity.findViewById(R.id.tv_dish_local_name);
        assertEquals(View.VISIBLE, local.getVisibility());
        assertEquals("本地菜名：Paella valenciana", local.getText().toString());
        View taste = activity.findViewById(R.id.inc_dish_taste);
        assertEquals("鲜香", ((TextView) taste.findViewById(R.id.tv_item_detail)).getText().toString());
        // a section the dish has no text for is hidden
        assertEquals(View.GONE, activity.findViewById(R.id.inc_dish_desc).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.inc_dish_cooking).getVisibility());
    }

    @Test
    public void unknownDishLeavesTheScreenEmpty() throws Exception {
        DishDetailActivity activity = open(99);
        ApiTestRig.await(() -> server.requestLog.contains("GET /diet/dish/detail/"));
        Thread.sleep(200);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_dish_name)).getText().toString());
    }
}
