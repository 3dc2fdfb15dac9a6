/*
 * Opens 我的收藏 from the mine tab's header and checks both pages of FavTabActivity against favourites
 * seeded on the test server for the signed-in user. The kept set is the same object the server
 * holds as the user's favourites, so the test reads it directly after the app drops a plan. listOf
 * and page reach the list inside a page fragment's pull-to-refresh view. The main looper is idled
 * after opening and after each page change, so the fragment's view exists before it is read.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.mine.MineTabTest;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.stubs.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.net.api.ApiTestRig;
import app.net.api.SignedOutApiTest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * 我的收藏 from the mine tab's menu: the kept plans and themes, each in its tab; dropping a plan
 * takes it off the list and off the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends SignedOutApiTest {
    /**
     * Unwraps the PullToRefreshListView to the inner ListView whose adapter holds the rows.
     */
    private static ListView listOf(Fragment fragment) {
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.lvContent)).getRefreshableView();
    }

    /**
     * Matches the page fragment by exact class, so a subclass would not match; returns null if no
     * such page has been added.
     */
    private static Fragment page(FavTabActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void keptPlansAndThemesAreListedAndAPlanCanBeDropped() {
        ApiServer.User user = ApiTestRig.signIn(server, "13800000601", "fav601");
        server.select.addPlan("p601", "京都七日", "7天", "古都", "6999", "jp");
        // This entry is typed as a theme, so it belongs on the theme page and not on the plan
        // page.
        server.select.addPlan("t601", "樱花专题", "", "樱花", "", "jp").type = "theme";
        server.select.addPlan("p602", "大阪五日", "5天", "美食", "4999", "jp");
        Set<String> kept = Collections.synchronizedSet(new HashSet<>(Arrays.asList("p601", "t601", "p602")));
        server.select.favourites.put(user.uid, kept);

        // the splash marks the app as running, so the menu's links open their screens directly
        SchemaDispatcher.getInstance().setAppRunning(true);
        View tab = MineTabTest.openMineTab();
        ViewGroup header = tab.findViewById(R.id.ll_header);
        // The first child of the header row is the entry that opens the favourites screen.
        header.getChildAt(0).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FavTabActivity.class.getName(), next.getComponent().getClassName());

        FavTabActivity favourites = Robolectric.buildActivity(FavTabActivity.class, next).setup().get();
        // Idling the main looper runs the pending fragment work, so the plan page has a view to
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView plans = listOf(page(favourites, FavTripListFragment.class));
        // Three rows are the two plans plus the footer; the theme is not among them.
        ApiTestRig.await(() -> plans.getAdapter().getCount() == 3);
        ListAdapter adapter = plans.getAdapter();
        // the plans in the order offered, the footer row last
        assertEquals("p601", ((RecommendModel) adapter.getItem(0)).id);
        assertEquals("p602", ((RecommendModel) adapter.getItem(1)).id);

        // Tapping the fav control on p601 drops it. The list shrinks to p602 and its footer, and
        // the server set loses p601 but keeps the theme t601.
        adapter.getView(0, null, plans).findViewById(R.id.llRecommendFav).performClick();
        ApiTestRig.await(() -> plans.getAdapter().getCount() == 2);
        assertEquals("p602", ((RecommendModel) plans.getAdapter().getItem(0)).id);
        assertEquals(new HashSet<>(Arrays.asList("p602", "t601")), kept);

        ((ViewPager) favourites.findViewById(R.id.vp_fav)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ListView themes = listOf(page(favourites, FavThemeListFragment.class));
        // The two rows here are the one theme and the footer.
        ApiTestRig.await(() -> themes.getAdapter().getCount() == 2);
        assertEquals("樱花专题", ((RecommendModel) themes.getAdapter().getItem(0)).title_adj);
    }
}
