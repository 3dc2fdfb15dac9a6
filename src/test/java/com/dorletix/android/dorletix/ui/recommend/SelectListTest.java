/*
 * Checks SelectActivity as opened by a select schema link. SchemaDispatcher turns the link into an
 * intent, the test builds the activity from that intent, and SelectTestRig reads the plan rows and
 * the server started by SelectTestRig.start. select.lastSearch holds the parameters the server
 * last received, so it shows what the link and the line picker asked for. setUp marks the app as
 * running so links open their screens directly, and tearDown clears the flag on the shared
 * dispatcher. The favourite case follows a logged-out tap through the login and the event that
 * completes it.
 */
package com.dorletix.android.dorletix.ui.recommend;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;
import com.dorletix.android.dorletix.ui.h5.HelperH5WithFavActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;
import com.dorletix.android.dorletix.ui.recommend.view.SelectLineCombineLayout;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import app.net.api.ApiTestRig;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The trips on offer for a destination, opened by a "select" link: listed, opened, favourited. */
@RunWith(RobolectricTestRunner.class)
public class SelectListTest {
    /**
     * These fields are set per test; openEurope fills activity and list for the cases that use it.
     */
    private ApiServer server;
    private SelectActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        server = SelectTestRig.start();
        SchemaDispatcher.getInstance().setAppRunning(true);
    }

    @After
    public void tearDown() {
        SchemaDispatcher.getInstance().setAppRunning(false);
    }

    /**
     * Starts from a plain host activity, opens the link with location id 5 and an empty theme, and
     * checks the intent the link produced before building SelectActivity from it.
     */
    private void openEurope() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemaDispatcher.getInstance().openSchema(host, "dorletix://tripmaster/select?id=5&name=Europe&theme=");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra(SelectActivity.EXTRA_LOCATION_ID));
        activity = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        list = ScreenRig.findList(activity.findViewById(R.id.flContainer));
        // The first page counts as loaded once two plan titles are shown.
        ApiTestRig.await(() -> SelectTestRig.planTitles(list).size() == 2);
    }

    @Test
    public void selectLinkListsTheDestinationsPlansAndOpensOne() {
        openEurope();
        assertEquals(Arrays.asList("法国深度", "意大利经典"), SelectTestRig.planTitles(list));
        // The link's id is passed on as the locations search parameter.
        assertEquals("5", server.select.lastSearch.get("locations"));

        SelectTestRig.planRow(list, "意大利经典").findViewById(R.id.rlRecommendData).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelperH5WithFavActivity.class.getName(), detail.getComponent().getClassName());
        // The second plan's url and id are carried to the detail screen as TAG_URL and id.
        assertEquals(server.select.plans.get(1).url, detail.getStringExtra("TAG_URL"));
        assertEquals("p2", detail.getStringExtra("id"));
    }

    @Test
    public void linkWithoutADestinationListsEverythingAndSharesTheList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SchemaDispatcher.getInstance().openSchema(host, "dorletix://tripmaster/select");
        activity = Robolectric.buildActivity(SelectActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        list = ScreenRig.findList(activity.findViewById(R.id.flContainer));
        // With no id in the link, all three plans come back and no locations parameter is sent.
        ApiTestRig.await(() -> SelectTestRig.planTitles(list).size() == 3);
        assertFalse(server.select.lastSearch.containsKey("locations"));

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        // The share action opens a chooser whose EXTRA_INTENT is the SEND intent, with the plan
        // count and the server's share url in its text.
        toolbar.getMenu().performIdentifierAction(R.id.action_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("3条线路 " + server.baseUrl() + "/super/share/", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void chosenLineComesAfterThePresetDestination() {
        openEurope();
        activity.findViewById(R.id.rl_top_destination).performClick();
        // The first tap may not show the popup, so the click is repeated inside the wait until
        // SelectTestRig finds a SelectLineCombineLayout.
        ApiTestRig.await(() -> {
            if (SelectTestRig.popupOf(SelectLineCombineLayout.class) == null) {
                activity.findViewById(R.id.rl_top_destination).performClick();
            }
            return SelectTestRig.popupOf(SelectLineCombineLayout.class) != null;
        });
        SelectLineCombineLayout lines = SelectTestRig.popupOf(SelectLineCombineLayout.class);
        TagFlowLayout tags = (TagFlowLayout) lines.findViewById(R.id.gv_select_item_content);
        tags.getChildAt(0).performClick();
        // Tapping the first tag selects index 0 and nothing else.
        assertEquals(Collections.singleton(0), tags.getSelectedList());
        ((Button) lines.findViewById(R.id.bt_show_select_result)).performClick();

        // The chosen line is added after the preset destination, so locations changes from 5 to
        // 5,51.
        ApiTestRig.await(() -> "5,51".equals(server.select.lastSearch.get("locations")));
        list = ScreenRig.findList(activity.findViewById(R.id.flContainer));
        ApiTestRig.await(() -> SelectTestRig.planTitles(list).equals(Arrays.asList("法国深度", "意大利经典")));
    }

    /**
     * Reads the fav icon of the named row and reports whether it was inflated from fav_pressed,
     * which is how a row shows that it is favourited.
     */
    private boolean favShown(String title) {
        ImageView fav = (ImageView) SelectTestRig.planRow(list, title).findViewById(R.id.ivFav);
        return shadowOf(fav.getDrawable()).getCreatedFromResId() == R.drawable.fav_pressed;
    }

    @Test
    public void favouriteTappedLoggedOutIsMadeAfterTheLogin() {
        openEurope();
        // While logged out, the tap opens LoginActivity and the server records no favourite.
        SelectTestRig.planRow(list, "法国深度").findViewById(R.id.llRecommendFav).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(server.select.favourites.isEmpty());

        final ApiServer.User user = ApiTestRig.signIn(server, "13800001111", "traveller");
        // As LoginHelper does once a login has completed.
        EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(UserInfo.getUserInfo()));
        // After the user-status event, the test waits until the server's set for this uid contains
        // p1.
        ApiTestRig.await(() -> server.select.favourites.get(user.uid) != null
                && server.select.favourites.get(user.uid).contains("p1"));
        ApiTestRig.await(() -> favShown("法国深度"));
        // Making the favourite raises the plan's favourite count to 1.
        assertEquals(1, server.select.plans.get(0).favouriteNumber);

        // A second tap while logged in removes the favourite directly, turning the icon off and
        // taking the count back to 0.
        SelectTestRig.planRow(list, "法国深度").findViewById(R.id.llRecommendFav).performClick();
        ApiTestRig.await(() -> !favShown("法国深度"));
        assertFalse(server.select.favourites.get(user.uid).contains("p1"));
        assertEquals(0, server.select.plans.get(0).favouriteNumber);
    }
}
