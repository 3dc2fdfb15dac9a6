/*
 * Drives DishSearchActivity under Robolectric against a local ApiServer whose food dictionary is
 * seeded in setUp with one group of three dishes and a "common" list of two. Each test opens the
 * screen through DishSearchActivity.start, so the real launch intent is used. It then waits for
 * the hot-search row to fill from the server and checks what tapping or typing does to the result
 * list, the empty view and the DishSearchDao history. setUp clears that history so every test
 * begins with none, which the first GONE check relies on.
 */
package com.dorletix.android.dorletix.trip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.DishSearchActivity;
import com.dorletix.android.dorletix.trip.view.diet.guide.search.cache.DishSearchDao;
import com.dorletix.android.dorletixBase.BaseDroidApp;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.api.ApiTestRig;

/**
 * Dish search: the hot searches of the dish dictionary come from the API stand-in; picking one
 * searches the dictionary by name and keeps it in the search history, which the next search
 * screen shows until it is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class DishSearchTest {

    /**
     * Kept so setUp can seed server.trips.foodDict after ApiTestRig.start returns it.
     */
    private ApiServer server;

    /**
     * Builds one dictionary entry as an insertion-ordered map, with the Chinese name under "zh"
     * and the English name under "en"; the typing test shows that the search matches either field.
     */
    private static Map<String, Object> dish(String zh, String en) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("zh", zh);
        m.put("en", en);
        return m;
    }

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        BaseDroidApp.appContext = RuntimeEnvironment.getApplication();
        // The app context is set and the token awaited before any screen is built, so the screen's
        // hot-search request goes out with a token.
        ApiTestRig.awaitToken(null);
        Map<String, Object> group = new LinkedHashMap<>();
        // Two of the three dishes share "海鲜", so typing that gives two rows. "common" holds two
        // entries, which is why both tests wait for exactly two hot-search children.
        group.put("details", Arrays.asList(dish("海鲜饭", "Paella"), dish("海鲜汤", "Seafood soup"), dish("火腿", "Ham")));
        server.trips.foodDict.put("dict", Collections.singletonList(group));
        server.trips.foodDict.put("common", Arrays.asList(dish("海鲜饭", "Paella"), dish("火腿", "Ham")));
        DishSearchDao.getInstance().clearAll();
    }

    /**
     * Starts from a plain host activity and replays the intent Robolectric captured, so whatever
     * start puts in the intent reaches the screen; setup() then runs it through create, start and
     * resume.
     */
    private DishSearchActivity open() {
        Activity host = Robolectric.setupActivity(Activity.class);
        DishSearchActivity.start(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DishSearchActivity.class, intent).setup().get();
    }

    @Test
    public void hotSearchSearchesAndIsRemembered() {
        DishSearchActivity activity = open();
        final ViewGroup hot = activity.findViewById(R.id.fl_hot);
        // The hot row fills only after the server answers, so await polls for both entries. The
        // history list is expected GONE because setUp cleared it.
        ApiTestRig.await(() -> hot.getChildCount() == 2);
        assertEquals(View.GONE, activity.findViewById(R.id.lv_history).getVisibility());

        // "海鲜" would match two dishes; the hot search "海鲜饭" matches one
        hot.getChildAt(0).performClick();
        // Clicking the first hot entry writes its name into the search box and runs the search:
        // one result, because only one dish has that full name. The name also becomes history
        // entry 0.
        EditText input = activity.findViewById(R.id.search_view);
        assertEquals("海鲜饭", input.getText().toString());
        ListView results = activity.findViewById(R.id.lv_search_result);
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("海鲜饭", DishSearchDao.getInstance().getHistory().get(0).name);

        // A second screen reads the history kept by the DAO, so its list is now VISIBLE with the
        // picked name in the first row.
        DishSearchActivity again = open();
        ViewGroup history = again.findViewById(R.id.lv_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals("海鲜饭", ((TextView) history.getChildAt(0).findViewById(R.id.tvItem)).getText().toString());
        again.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(View.GONE, history.getVisibility());
        // Clearing hides the list and empties the DAO; getHistory may return null or an empty
        // list, and both are accepted.
        assertTrue(DishSearchDao.getInstance().getHistory() == null || DishSearchDao.getInstance().getHistory().isEmpty());
    }

    @Test
    public void typedNameMatchesChineseOrEnglishCaseSensitively() {
        DishSearchActivity activity = open();
        ApiTestRig.await(() -> ((ViewGroup) activity.findViewById(R.id.fl_hot)).getChildCount() == 2);
        EditText input = activity.findViewById(R.id.search_view);
        ListView results = activity.findViewById(R.id.lv_search_result);
        // setText alone runs the search, with no button press. "海鲜" matches two dishes by Chinese
        // name and "Ham" one by English name, but "ham" matches none, so matching is
        // case-sensitive and the empty view shows its message.
        input.setText("海鲜");
        assertEquals(2, results.getAdapter().getCount());
        input.setText("Ham");
        assertEquals(1, results.getAdapter().getCount());
        input.setText("ham");
        assertEquals(0, results.getAdapter().getCount());
        TextView none = activity.findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals("没有找到这道菜", none.getText().toString());
    }
}
