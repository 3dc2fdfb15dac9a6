/*
 * Checks the system notices page of the message center against the local API server, using the
 * guest message box that setUp empties. Each test adds messages to that box and opens
 * MsgCenterActivity on pager page 2. It then takes the attached MessageFragment whose message type
 * is 1 and reads its list. The tests cover listing, marking one message read with the guest unread
 * count, deleting a row, and a delete listener kept from before another row was removed. The last
 * test pages through notices, has the next page fail while the server is stopped, and retries
 * after a restart.
 */
package com.dorletix.android.dorletix.msgcenter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.dorletix.android.dorletix.ui.main.ScreenRig;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.view.MessageFragment;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.HomeApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import app.auth.session.OauthChecker;
import app.net.api.ApiTestRig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgCenterTest {
    private ApiServer server;
    private List<HomeApi.Msg> box;

    @Before
    public void setUp() {
        server = ApiTestRig.start();
        box = server.home.box(HomeApi.GUEST);
        // box is the server's list itself, so clearing it makes row counts and box.size() below
        // count only this test's messages.
        box.clear();
        // As at the app's start, the visitor token is in place before screens call the API
        // (OauthChecker drops callers that arrive while the first token fetch is in flight).
        ApiTestRig.awaitTokenGranted(RuntimeEnvironment.getApplication());
    }

    /** The message center at the system notices page, its list laid out once the server replied. */
    private ListView openSystemNotices() {
        return ScreenRig.findList(openSystemNoticesPage().getView());
    }

    /**
     * EXTRA_MSG_TYPE 2 picks the pager page, which is asserted; the fragment kept is the one whose
     * getMsgType() is 1, so pager index and message type differ. Returns null when no attached
     * fragment has type 1.
     */
    private MessageFragment openSystemNoticesPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgCenterActivity.class);
        intent.putExtra(MsgCenterActivity.EXTRA_MSG_TYPE, 2);
        ActivityController<MsgCenterActivity> controller = Robolectric.buildActivity(MsgCenterActivity.class, intent).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.msg_pager);
        assertEquals(2, pager.getCurrentItem());
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof MessageFragment && ((MessageFragment) page).getMsgType() == 1) {
                return (MessageFragment) page;
            }
        }
        return null;
    }

    @Test
    public void listsMessagesMarksOneReadAndDeletesOne() {
        final HomeApi.Msg visa = server.home.addMessage(HomeApi.GUEST, 1, "Visa ready", "Your visa is issued", null);
        server.home.addMessage(HomeApi.GUEST, 1, "Flight moved", "Departure now 10:40", null);
        // This message has type 2, so it checks that the page lists only type 1 messages.
        server.home.addMessage(HomeApi.GUEST, 2, "Trip reminder", "not a system notice", null);

        final ListView list = openSystemNotices();
        ApiTestRig.await(() -> ScreenRig.rowTitled(list, "Visa ready") != null && ScreenRig.rowTitled(list, "Flight moved") != null);
        assertNull(ScreenRig.rowTitled(list, "Trip reminder"));
        View visaRow = ScreenRig.rowTitled(list, "Visa ready");
        // The status view marks an unread row: visible before the click and gone once the server
        // has the message as read.
        assertEquals(View.VISIBLE, visaRow.findViewById(R.id.status).getVisibility());

        visaRow.findViewById(R.id.drag_content).performClick();
        ApiTestRig.await(() -> HomeApi.READ.equals(visa.hasRead));
        ApiTestRig.await(() -> ScreenRig.rowTitled(list, "Visa ready").findViewById(R.id.status).getVisibility() == View.GONE);
        // Three messages in the box were unread and one is now read, so the guest count must drop
        // to 2.
        ApiTestRig.await(() -> MsgCenterActivity.getGuestUnreadCount() == 2);

        ScreenRig.rowTitled(list, "Flight moved").findViewById(R.id.drag_delete).performClick();
        ApiTestRig.await(() -> ScreenRig.rowTitled(list, "Flight moved") == null);
        // Deleting removes from the server's list: three messages minus one leaves 2, and the read
        // message stays listed.
        assertEquals(2, box.size());
        assertNotNull(ScreenRig.rowTitled(list, "Visa ready"));
    }

    private static int rows(ListView list) {
        // getCount() includes header and footer views, so they are subtracted to count message
        // rows only.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** A delete tapped on a row bound before an earlier row's delete came back removes its own row. */
    @Test
    public void aDeleteAfterAnEarlierRowsDeleteRemovesItsOwnRow() {
        server.home.addMessage(HomeApi.GUEST, 1, "Hotel booked", "Room 12", null);
        server.home.addMessage(HomeApi.GUEST, 1, "Flight moved", "Departure now 10:40", null);
        server.home.addMessage(HomeApi.GUEST, 1, "Visa ready", "Your visa is issued", null);
        final ListView list = openSystemNotices();
        ApiTestRig.await(() -> rows(list) == 3);
        // The listener is taken from the Flight moved row now, before another delete changes the
        // rows, so the later call uses it as it was bound to that row.
        View flightDeleteView = ScreenRig.rowTitled(list, "Flight moved").findViewById(R.id.drag_delete);
        View.OnClickListener flightDelete = shadowOf(flightDeleteView).getOnClickListener();

        ScreenRig.rowTitled(list, "Visa ready").findViewById(R.id.drag_delete).performClick();
        ApiTestRig.await(() -> rows(list) == 2);
        // The view argument is null because only the listener's own row matters; three rows minus
        // Visa ready minus Flight moved leaves 1, and it must be Hotel booked.
        flightDelete.onClick(null);
        ApiTestRig.await(() -> rows(list) == 1);
        assertNotNull(ScreenRig.rowTitled(list, "Hotel booked"));
    }

    @Test
    public void retryAfterAFailedNextPageShowsTheFirstPageUncovered() {
        // 25 notices give a first page of 20 rows and a second page of 5, as the counts below
        // show.
        for (int i = 1; i <= 25; i++) {
            server.home.addMessage(HomeApi.GUEST, 1, "Notice " + i, "text", null);
        }
        MessageFragment page = openSystemNoticesPage();
        ListView list = ScreenRig.findList(page.getView());
        ApiTestRig.await(() -> rows(list) == 20);
        page.onPullUpToRefresh(null);
        ApiTestRig.await(() -> rows(list) == 25);
        ScreenRig.idle(2000);

        // the server is gone for the third page, and back when the user taps retry
        ApiServer.stop();
        page.onPullUpToRefresh(null);
        ApiTestRig.await(() -> page.getChildFragmentManager().findFragmentByTag(LoadStateFragment.TAG) != null);
        // The restarted server holds no messages, so the 25 notices are added again before the
        // retry.
        server = ApiTestRig.start();
        for (int i = 1; i <= 25; i++) {
            server.home.addMessage(HomeApi.GUEST, 1, "Notice " + i, "text", null);
        }
        // Tapping the load-state view retries; the list reloads from the first page, so it ends at
        // 20 rows rather than 25, and the load-state fragment is removed.
        page.getChildFragmentManager().findFragmentByTag(LoadStateFragment.TAG).getView().performClick();
        ApiTestRig.await(() -> rows(list) != 25);
        ScreenRig.idle(2000);
        assertEquals(20, rows(list));
        assertNull(page.getChildFragmentManager().findFragmentByTag(LoadStateFragment.TAG));
    }
}
