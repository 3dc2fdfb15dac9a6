package com.dorletix.android.dorletix.trip.view.assist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.db.MsgDao;
import com.dorletix.android.dorletix.msgcenter.model.Message;
import com.dorletix.android.renlebex.client.ApiPaths;
import com.dorletix.android.renlebex.client.ProductionHttpClient;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.HomeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import app.api.BaseApiClient;
import app.net.api.ApiTestRig;

/**
 * Trip notifications stored and read back: the trip assistant screen lists the assistant's
 * messages from the server and keeps them, and shows the kept ones when the server can't be
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
public class TripAssistTest {

    @Test
    public void assistantMessagesAreKeptAndShownWhenTheNetworkIsDown() throws Exception {
        ApiServer server = ApiTestRig.start();
        ApiServer.User user = ApiTestRig.signIn(server, "13800007101", "assist7101");
        String mailbox = HomeApi.mailboxOf(user);
        server.home.addMessage(mailbox, 2, "Hotel 7101 confirmed", "Check in from 14:00", null);
        server.home.addMessage(mailbox, 2, "Flight 7101 moved", "Departure now 10:40", null);
        server.home.addMessage(mailbox, 1, "System 7101 notice", "not the trip assistant's", null);

        final ListView online = open();
        ApiTestRig.await(() -> rowTitled(online, "Hotel 7101 confirmed") != null && rowTitled(online, "Flight 7101 moved") != null);
        assertNull(rowTitled(online, "System 7101 notice"));
        ApiTestRig.await(() -> storedTitled("Hotel 7101 confirmed") && storedTitled("Flight 7101 moved"));

        // The network goes down: the app's host now points at a loopback port nobody listens on.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiPaths.MS_HOST = "http://127.0.0.1:" + closedPort;
        BaseApiClient.client = new ProductionHttpClient();
        final ListView offline = open();
        ApiTestRig.await(() -> rowTitled(offline, "Hotel 7101 confirmed") != null);
        assertNotNull(rowTitled(offline, "Flight 7101 moved"));
        assertNull(rowTitled(offline, "System 7101 notice"));
    }

    private static ListView open() {
        TripAssistActivity activity = Robolectric.buildActivity(TripAssistActivity.class).setup().get();
        return findList(activity.findViewById(R.id.flContainer));
    }

    private static boolean storedTitled(String title) {
        for (Message message : MsgDao.getInstance(RuntimeEnvironment.getApplication()).queryByType("2")) {
            if (title.equals(message.getTitle())) {
                return true;
            }
        }
        return false;
    }

    private static ListView findList(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View rowTitled(ListView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView titleView = (TextView) list.getChildAt(i).findViewById(R.id.title);
            if (titleView != null && title.equals(titleView.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
