package com.dorletix.android.dorletix.choice;

import android.support.design.widget.TabLayout;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.stubs.server.MainPageRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The trip categories tab lists the server's categories, shows the first one's destinations and
 * switches to another category's on a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class TripCategoriesTest {

    private static List<Map<String, Object>> places(String... names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            Map<String, Object> place = new LinkedHashMap<>();
            place.put("name", names[i]);
            place.put("lid", String.valueOf(100 + i));
            list.add(place);
        }
        return list;
    }

    @Test
    public void listsCategoriesAndShowsTheTappedOne() {
        MainPageRoutes routes = ScreenRig.startServer().mainPage;
        routes.categories.clear();
        List<Map<String, Object>> none = Collections.emptyList();
        routes.addCategory("1", "欧洲", none, places("法国", "意大利"), none);
        routes.addCategory("2", "海岛", none, places("巴厘岛", "马尔代夫"), none);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab1") instanceof TripCategoriesFragment);
        ScreenRig.idle(600);
        ApiTestRig.await(() -> ScreenRig.findText(home, "意大利") != null);
        assertNotNull(ScreenRig.findText(home, "欧洲"));
        assertNull(ScreenRig.findText(home, "巴厘岛"));

        ScreenRig.rowOf(ScreenRig.findText(home, "海岛")).performClick();

        ApiTestRig.await(() -> ScreenRig.findText(home, "马尔代夫") != null);
        assertNull(ScreenRig.findText(home, "法国"));
    }
}
