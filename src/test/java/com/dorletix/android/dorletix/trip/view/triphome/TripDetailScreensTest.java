package com.dorletix.android.dorletix.trip.view.triphome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentDispatcher;
import com.dorletix.android.dorletix.trip.controller.intentmodel.MyRouteModel;
import com.dorletix.android.dorletix.trip.data.TripRouteResult;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.TripDetailListActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.TripFinishAdapter;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.detail.TripFinishDetailActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail.TripReserveDetailActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.im.pojo.ProtocolMessage;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.HomeApi;
import com.dorletix.stubs.server.ImServer;
import com.dorletix.stubs.server.TripRoutes;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import app.im.ImTestSupport;
import app.im.db.ChatMessageDao;
import app.net.api.ApiTestRig;
import de.greenrobot.event.EventBus;

/**
 * A trip's detail: the finished-trips list (TripFinishAdapter, fed by the trips route) opens a
 * finished trip's detail from its "more" button and a trip still being booked from its row; each
 * shows the trip, its services grid and the trip assistant's notices from the API stand-in, and
 * its contact row the unread count of the trip's service group alone.
 */
@RunWith(RobolectricTestRunner.class)
public class TripDetailScreensTest {

    /** Receives the trips route the app loads. */
    public static class RouteListener {
        /**
         * Volatile because EventBus may deliver the result on a thread other than the test thread
         * that polls it in await.
         */
        volatile TripRoute route;

        /**
         * Keeps the route only for a result status of 0; any other status leaves route null, so
         * the test's await keeps waiting.
         */
        public void onEvent(TripRouteResult result) {
            if (result.getResultStatus() == 0) {
                route = result.getRoute();
            }
        }
    }

    /**
     * Builds one trip entry in the JSON shape the trips route returns. The step number and stage
     * name go into a nested stage object, for example step 5 with the finished stage name, or step
     * 2 with the planning name that the booking screen later shows as its progress.
     */
    private static Map<String, Object> item(String id, String title, int step, String stageName) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("titleSimple", title);
        item.put("startDate", "2026年06月01日");
        item.put("days", "4");
        Map<String, Object> stage = new LinkedHashMap<>();
        stage.put("currentStep", step);
        stage.put("name", stageName);
        item.put("stage", stage);
        return item;
    }

    /**
     * Takes the next activity intent queued on the application, asserts which screen it targets,
     * and builds that screen from the same intent so that it receives the extras the click put in.
     * Each call consumes one queued intent.
     */
    private static <T extends TripDetailListActivity> T open(Class<T> screen) {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /**
     * The detail layouts hold a PullToRefreshListView; the asserts need its inner ListView, where
     * the header views and rows live.
     */
    private static ListView listOf(Activity screen, int id) {
        return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
    }

    /**
     * Binds the grid cell at the position with no recycled view and returns its name label, so the
     * text and colour reflect what the adapter sets for that entry.
     */
    private static TextView serviceName(GridView services, int position) {
        return (TextView) services.getAdapter().getView(position, null, services).findViewById(R.id.tvNameReserveGrid);
    }

    /**
     * The list's adapter is wrapped in a HeaderViewListAdapter because the trip header sits above
     * the rows. The wrapped adapter holds only the notices, and exactly one is expected.
     */
    private static String firstNotice(ListView list) {
        android.widget.ListAdapter notices = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, notices.getCount());
        return ((TextView) notices.getView(0, null, list).findViewById(R.id.tvNotify)).getText().toString();
    }

    @Test
    public void finishedAndBookingTripsOpenTheirDetail() {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13900000801", "trip801");
        Map<String, Object> finished = item("f801", "Oslo 3 days", 5, "服务完成");
        finished.put("orderUrl", server.baseUrl() + "order/801");
        server.trips.addTrip(user, "t801", TripRoutes.FINISHED, finished);
        server.trips.addTrip(user, "t802", TripRoutes.FINISHED, item("f802", "Bergen 4 days", 2, "方案制作中"));
        // One message in the user's mailbox; both detail screens later show it as their single
        // notice.
        server.home.addMessage(HomeApi.mailboxOf(user), 2, "签证材料已收到", "请留意进度", "");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RouteListener listener = new RouteListener();
        // The listener is registered before the load starts so the result cannot be missed, and
        // unregistered afterwards so it holds no further events.
        EventBus.getDefault().register(listener);
        IntentDispatcher.load(home, new MyRouteModel());
        ApiTestRig.await(() -> listener.route != null);
        EventBus.getDefault().unregister(listener);
        // The adapter is filled by hand from the loaded route's finished list, timestamp and
        // message, the same three values the finished-trips list uses.
        TripFinishAdapter adapter = new TripFinishAdapter(home);
        adapter.setItems(listener.route.getFinished(), listener.route.getCurTimestamp(), listener.route.getMessage());
        // This ListView only serves as the parent passed to getView.
        ListView rows = new ListView(home);

        // the finished trip (row 0): its "more" button opens its detail
        adapter.getView(0, null, rows).findViewById(R.id.llMore).performClick();
        TripFinishDetailActivity done = open(TripFinishDetailActivity.class);
        assertEquals("Oslo 3 days", done.getTitle().toString());
        ListView doneList = listOf(done, R.id.lvFinishDetail);
        assertEquals("Oslo 3 days", ((TextView) doneList.findViewById(R.id.tvTitle)).getText().toString());
        GridView services = (GridView) doneList.findViewById(R.id.sgvServer);
        // Both detail screens show the same 8 service entries.
        assertEquals(8, services.getAdapter().getCount());
        // the order entry is on (the trip has an order page), the user manual entry off
        TextView order = serviceName(services, 0);
        assertEquals(done.getString(R.string.flow_feature_products), order.getText().toString());
        // An enabled entry is drawn in black_333 and a disabled one in black_aaa, so the text
        // colour is how the on or off state is checked.
        assertEquals(done.getResources().getColor(R.color.black_333), order.getCurrentTextColor());
        TextView manual = serviceName(services, 2);
        assertEquals(done.getString(R.string.flow_feature_guide), manual.getText().toString());
        assertEquals(done.getResources().getColor(R.color.black_aaa), manual.getCurrentTextColor());
        assertEquals("签证材料已收到", firstNotice(doneList));

        // the trip being booked (row 2, after the title row): its row opens its detail with its progress
        adapter.getView(2, null, rows).performClick();
        TripReserveDetailActivity booking = open(TripReserveDetailActivity.class);
        assertEquals("Bergen 4 days", booking.getTitle().toString());
        ListView bookingList = listOf(booking, R.id.lvReserveDetail);
        assertEquals("方案制作中", ((TextView) bookingList.findViewById(R.id.tvProcess)).getText().toString());
        assertEquals(8, ((GridView) bookingList.findViewById(R.id.sgvServer)).getAdapter().getCount());
        assertEquals("签证材料已收到", firstNotice(bookingList));
    }

    @Test
    public void theContactBadgeCountsOnlyTheTripsServiceGroup() throws Exception {
        ImTestSupport im = new ImTestSupport();
        try {
            ImServer.ChatRec advisorChat = im.loginWithAdvisorChat();
            ImServer.ChatRec serviceGroup = im.server.addChat(ChatType.GROUP, "Oslo service", im.me.uid, im.advisor.uid);
            // Waits until the client has stored the new group chat, so the message posted next
            // lands in a chat the client already knows.
            im.waitFor(() -> ChatMessageDao.getCurrentInstance().getChat(serviceGroup.chatId) != null);
            // One unread message goes to the service group and two to the advisor chat; the wait
            // below confirms that all 3 are counted before the screen opens.
            im.server.post(serviceGroup.chatId, im.advisor.uid, ProtocolMessage.toJSON("your hotel is booked"));
            im.server.post(advisorChat.chatId, im.advisor.uid, ProtocolMessage.toJSON("hello"));
            im.server.post(advisorChat.chatId, im.advisor.uid, ProtocolMessage.toJSON("any questions?"));
            im.waitFor(() -> ChatMessageDao.getCurrentInstance().getTotalUnreadCount() == 3);
            TripFlowListItemInfo trip = new TripFlowListItemInfo();
            trip.setStartDate("2026年06月01日");
            trip.setDays("4");
            // The trip's IM service id links it to the group chat, which is the only chat the
            // badge may count.
            trip.setImServiceId(serviceGroup.chatId);

            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            TripReserveDetailActivity.start(home, trip, null);
            TripReserveDetailActivity booking = open(TripReserveDetailActivity.class);

            TextView badge = (TextView) listOf(booking, R.id.lvReserveDetail).findViewById(R.id.tvContactUnread);
            // The badge reads 1, the group's unread count, not the total of 3 across both chats.
            assertEquals("1", badge.getText().toString());
        } finally {
            im.close();
        }
    }
}
