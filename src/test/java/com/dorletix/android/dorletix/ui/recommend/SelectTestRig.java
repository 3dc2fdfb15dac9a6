/*
 * Seeds the API server's select routes with a small fixed catalogue and offers the view lookups
 * that the search tests share. start first clears every select list, so data left by earlier tests
 * cannot mix in. It then adds three plans across two continents, one theme filter group, one
 * country line group, two sort types and one hot word, and waits for the visitor token before
 * returning. The list helpers lay out the result list before reading its rows. popupOf reads the
 * popup window Robolectric recorded last, which lets callers poll until a popup of the wanted kind
 * is showing.
 */
package com.dorletix.android.dorletix.ui.recommend;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.android.dorletix.R;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.SelectRoutes;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.net.api.ApiTestRig;

import static org.robolectric.Shadows.shadowOf;

/** The stand-in with the plans, places and filters the select screens read, and view lookups. */
final class SelectTestRig {
    private SelectTestRig() {
    }

    /**
     * Returns the same server the tests query afterwards through server.select.
     */
    static ApiServer start() {
        ApiServer server = ApiTestRig.start();
        SelectRoutes select = server.select;
        // Every list is emptied first, so the expected titles and counts in the tests hold
        // regardless of what ran before.
        select.plans.clear();
        select.continents.clear();
        select.filterGroups.clear();
        select.lineGroups.clear();
        select.sortTypes.clear();
        select.hotWords.clear();
        // The last two values match the continent and country codes seeded below, as in 欧洲 "5" and
        // 法国 "51". The theme tag matches a value of the theme filter group, which is how the
        // island filter keeps only p1.
        select.addPlan("p1", "法国深度", "9天", "海岛", "9000", "5", "51").tags.put("theme", set("island"));
        select.addPlan("p2", "意大利经典", "8天", "人文", "6000", "5", "52").tags.put("theme", set("culture"));
        select.addPlan("p3", "日本赏樱", "6天", "人文", "5000", "10", "101").tags.put("theme", set("culture"));
        select.continents.add(SelectRoutes.continent("欧洲", "5", "法国", "51", "意大利", "52"));
        select.continents.add(SelectRoutes.continent("亚洲", "10", "日本", "101"));
        // "theme" and "locations" are the parameter names the server later records, as in
        // theme=island and locations=51,52.
        select.filterGroups.add(SelectRoutes.group("主题", "theme", 0, "海岛", "island", "人文", "culture"));
        select.lineGroups.add(SelectRoutes.group("国家组合", "locations", 1, "法国", "51", "意大利", "52"));
        select.sortTypes.add(SelectRoutes.nameValue("推荐", "0"));
        // The price rule sits at position 1 of the sort list, and the sort test taps that
        // position.
        select.sortTypes.add(SelectRoutes.nameValue("价格", SelectRoutes.SORT_PRICE));
        select.hotWords.add(SelectRoutes.nameValue("日本", "日本"));
        // As at the app's start, the visitor token is in place before screens call the API.
        ApiTestRig.awaitTokenGranted(RuntimeEnvironment.getApplication());
        return server;
    }

    private static java.util.Set<String> set(String... values) {
        // Returns a new, mutable HashSet, so a plan's tag set can still be changed after seeding.
        return new java.util.HashSet<>(java.util.Arrays.asList(values));
    }

    /** The plan rows the result list shows, by title, in order. */
    static List<String> planTitles(ListView list) {
        // A ListView creates child rows only when it is laid out, so the list is laid out before
        // its children are read. Only the rows that were created are seen, not the whole adapter.
        ScreenRig.layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvRecommendTitle);
            // Rows without a title view, such as a notice or count row, are skipped. This keeps
            // the result to plan titles only.
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /**
     * Returns the first created row whose title equals the given text, or null if no such row
     * exists after layout.
     */
    static View planRow(ListView list, String title) {
        ScreenRig.layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.tvRecommendTitle);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The popup the last tap opened, once it shows the given kind of view. */
    static <T extends View> T popupOf(Class<T> type) {
        // Returns null unless the latest popup is both showing and holds a view of the requested
        // type. An older, dismissed popup or a different popup therefore does not count.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && type.isInstance(popup.getContentView())
                ? type.cast(popup.getContentView()) : null;
    }
}
