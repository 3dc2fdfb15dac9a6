/*
 * Drives the trip search screen end to end under Robolectric, against the API server seeded by
 * SelectTestRig. Each test opens the screen the way a link would: SchemaDispatcher resolves the
 * search link from a plain host activity, the test checks that the started intent targets
 * SelectSearchActivity, and then builds that activity from it. The tests then tap hot words, the
 * destination, sort and filter popups, or type keywords. They wait until the result list shows the
 * expected plan titles in order, then check the on-screen labels and the parameters the server
 * recorded for its last search.
 */
package com.dorletix.android.dorletix.ui.recommend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;
import com.dorletix.android.dorletix.ui.recommend.model.b.SearchHistoryManager;
import com.dorletix.android.dorletix.ui.recommend.view.SelectDestinationNewLayout;
import com.dorletix.android.dorletix.ui.recommend.view.SelectMoreLayout;
import com.dorletix.stubs.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Searching the trips on offer from a "search" link: keywords, destination, sort and filters. */
@RunWith(RobolectricTestRunner.class)
public class SelectSearchTest {
    /**
     * Kept so tests can read server.select.lastSearch, the parameters of the most recent search
     * request the screen sent.
     */
    private ApiServer server;
    private SelectSearchActivity activity;

    @Before
    public void setUp() {
        // Seeding has to finish before the activity is built, so that the screen's first loads
        // already see the three plans, the filters and the hot word.
        server = SelectTestRig.start();
        // The dispatcher is told the app is running before the link is opened. tearDown clears the
        // flag so it does not carry into other tests.
        SchemaDispatcher.getInstance().setAppRunning(true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemaDispatcher.getInstance().openSchema(host, "dorletix://tripmaster/search");
        // openSchema only starts an activity from the host. Robolectric records that start, and
        // the recorded intent is then used to build the real screen, so whatever the link put into
        // the intent reaches it.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectSearchActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(SelectSearchActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        SchemaDispatcher.getInstance().setAppRunning(false);
    }

    /**
     * The list sits somewhere inside the result container, and ScreenRig.findList digs it out. It
     * can be null before the container holds one, which is why awaitTitles checks for null first.
     */
    private ListView results() {
        return ScreenRig.findList(activity.findViewById(R.id.select_result_container));
    }

    /**
     * The awaited condition needs an exact, ordered match. A missing row, an extra row or a
     * swapped order keeps it waiting, so each call also checks the sort order.
     */
    private void awaitTitles(String... titles) {
        ApiTestRig.await(() -> results() != null && SelectTestRig.planTitles(results()).equals(Arrays.asList(titles)));
    }

    /** Taps a tab of the filter bar until its popup (shown once its options loaded) is up. */
    private <T extends android.view.View> T openPopup(int tab, Class<T> type) {
        // The tab is clicked only while no matching popup shows. Repeated polling therefore cannot
        // click a popup that is already open, and a tap made before the options loaded is simply
        // retried.
        ApiTestRig.await(() -> {
            if (SelectTestRig.popupOf(type) == null) {
                activity.findViewById(tab).performClick();
            }
            return SelectTestRig.popupOf(type) != null;
        });
        // The popup is looked up again after the wait, because the lambda cannot hand its result
        // out.
        return SelectTestRig.popupOf(type);
    }

    @Test
    public void hotWordSearchListsTheMatchesAndIsKeptInTheHistory() {
        final ListView hotWords = (ListView) activity.findViewById(R.id.lv_hot_words);
        // Exactly one hot word is seeded, so a count of 1 means the hot words have loaded.
        ApiTestRig.await(() -> hotWords.getAdapter().getCount() == 1);
        // Row 0 is the only hot word, "日本". Of the seeded plans, only "日本赏樱" is expected to match
        // it.
        hotWords.performItemClick(null, 0, 0);
        awaitTitles("日本赏樱");
        assertEquals("日本", ((EditText) activity.findViewById(R.id.et_search_keywords)).getText().toString());
        // The tapped word is both put into the keyword field and sent as the keywords parameter.
        // It also becomes the newest entry, index 0, of the search history.
        assertEquals("日本", server.select.lastSearch.get("keywords"));
        assertEquals("日本", SearchHistoryManager.getInstance().getHistory().get(0).name);
    }

    @Test
    public void destinationSortAndFilterNarrowTheResults() {
        SelectDestinationNewLayout destinations = openPopup(R.id.rl_top_destination, SelectDestinationNewLayout.class);
        GridView countries = (GridView) destinations.findViewById(R.id.gv_select_item_content);
        // A fresh cell view is built for each position and clicked. The later assertion shows that
        // cells 0 and 1 select codes 51 and 52, sent joined by a comma in click order.
        countries.getAdapter().getView(0, null, countries).performClick();
        countries.getAdapter().getView(1, null, countries).performClick();
        ((Button) destinations.findViewById(R.id.bt_show_select_result)).performClick();
        awaitTitles("法国深度", "意大利经典");
        assertEquals("51,52", server.select.lastSearch.get("locations"));
        // With two countries chosen, the top label shows only the first name followed by dots.
        assertEquals("法国...", ((TextView) activity.findViewById(R.id.tv_destination_top)).getText().toString());

        // The sort popup has no dedicated view class, so any View is accepted and the sort list is
        // looked up inside it.
        ListView sorts = (ListView) openPopup(R.id.rl_sort, android.view.View.class).findViewById(R.id.lv_sort_type);
        // Position 1 is the second seeded sort type, the price rule. The order flips because 意大利经典
        // costs 6000 and 法国深度 costs 9000, so the list is sorted by ascending price.
        sorts.performItemClick(null, 1, 1);
        awaitTitles("意大利经典", "法国深度");

        SelectMoreLayout filters = openPopup(R.id.rl_more_select, SelectMoreLayout.class);
        GridView themes = (GridView) filters.findViewById(R.id.gv_select_item_content);
        // Position 0 of the theme grid is 海岛 (island). Only p1 carries that tag, and the country
        // choice still allows it.
        themes.performItemClick(null, 0, 0);
        ((Button) filters.findViewById(R.id.bt_show_select_result)).performClick();
        awaitTitles("法国深度");
        assertEquals("island", server.select.lastSearch.get("theme"));
        // The sort chosen earlier is still sent alongside the new filter, so each popup adds to
        // the search rather than replacing it.
        assertEquals("price", server.select.lastSearch.get("order_rule"));
        assertEquals("海岛", ((TextView) activity.findViewById(R.id.tv_more_search_top)).getText().toString());
    }

    @Test
    public void clearingTheFiltersSearchesWithoutThem() {
        // Position 1 is 人文 (culture), the tag shared by p2 and p3. No destination is set in this
        // test, so both match.
        SelectMoreLayout filters = openPopup(R.id.rl_more_select, SelectMoreLayout.class);
        ((GridView) filters.findViewById(R.id.gv_select_item_content)).performItemClick(null, 1, 1);
        ((Button) filters.findViewById(R.id.bt_show_select_result)).performClick();
        awaitTitles("意大利经典", "日本赏樱");
        assertEquals("人文", ((TextView) activity.findViewById(R.id.tv_more_search_top)).getText().toString());

        // The popup is reopened because applying the filter closed it.
        filters = openPopup(R.id.rl_more_select, SelectMoreLayout.class);
        ((Button) filters.findViewById(R.id.ll_clear_select)).performClick();
        // Clearing brings back all three plans, drops the theme parameter entirely rather than
        // sending it empty, and puts the label back to the default note string.
        awaitTitles("法国深度", "意大利经典", "日本赏樱");
        assertNull(server.select.lastSearch.get("theme"));
        assertEquals(activity.getString(R.string.more_search_note),
                ((TextView) activity.findViewById(R.id.tv_more_search_top)).getText().toString());
    }

    @Test
    public void searchWithNoMatchFallsBackToAllPlansUnderANotice() {
        ((EditText) activity.findViewById(R.id.et_search_keywords)).setText("南极");
        // The search action submits whatever text is in the keyword field.
        activity.findViewById(R.id.tv_search_action).performClick();
        // No plan matches "南极", yet all three plans are listed: the screen falls back to showing
        // every plan.
        awaitTitles("法国深度", "意大利经典", "日本赏樱");
        // The count view is searched for inside the result list, so the notice is part of the
        // list. It reports 3, the number of plans shown.
        TextView count = (TextView) results().findViewById(R.id.tv_recommend_num);
        assertNotNull(count);
        assertEquals("3", count.getText().toString());
        assertEquals("南极", server.select.lastSearch.get("keywords"));
    }
}
