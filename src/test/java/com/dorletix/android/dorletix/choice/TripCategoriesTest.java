/*
 * Puts two categories on the server's MainPageRoutes, opens HomeActivity and selects its second
 * tab. It checks that TripCategoriesFragment shows the first category's destinations, then taps
 * the other category and checks its destinations replace them. destination() returns null until
 * the content list has an adapter and the name can be found, so ApiTestRig.await can poll it while
 * data loads.
 */
package com.dorletix.android.dorletix.choice;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.stubs.server.MainPageRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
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

    /**
     * Each place has its name and a text lid counting up from 100, so the second place gets 101.
     */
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

    /** The text among the category's destinations, found after scrolling down to them. */
    private static TextView destination(HomeActivity home, String name) {
        RecyclerView content = (RecyclerView) home.findViewById(R.id.rvCategoryContent);
        // A missing adapter means the content has not arrived; null lets await keep polling.
        if (content.getAdapter() == null) {
            return null;
        }
        // Scrolls to the last item so the destinations, which sit further down, are laid out where
        // the text search can find them.
        content.scrollToPosition(content.getAdapter().getItemCount() - 1);
        return ScreenRig.findText(home, name);
    }

    @Test
    public void listsCategoriesAndShowsTheTappedOne() {
        MainPageRoutes routes = ScreenRig.startServer().mainPage;
        // Emptied first, so only the two categories added below exist.
        routes.categories.clear();
        List<Map<String, Object>> none = new ArrayList<>();
        // Destinations go in the fourth argument; the other two lists stay empty.
        routes.addCategory("1", "欧洲", none, places("法国", "意大利"), none);
        routes.addCategory("2", "海岛", none, places("巴厘岛", "马尔代夫"), none);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        // Lets the tab switch add the fragment before it is looked up by its tag.
        ScreenRig.idle(600);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("tab1") instanceof TripCategoriesFragment);
        ApiTestRig.await(() -> destination(home, "意大利") != null);
        assertNotNull(ScreenRig.findText(home, "欧洲"));
        // The second category's destinations must not show until that category is picked.
        assertNull(destination(home, "巴厘岛"));

        // The click goes to the row returned by rowOf for the category name.
        ScreenRig.rowOf(ScreenRig.findText(home, "海岛")).performClick();

        ApiTestRig.await(() -> destination(home, "马尔代夫") != null);
        // The first category's destinations disappear once the second category is shown.
        assertNull(destination(home, "法国"));
    }
}
