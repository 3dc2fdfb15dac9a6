/*
 * Checks that TripAssistActivity lists only the trip assistant's messages, stores them through
 * MsgDao, and still lists the stored ones after the API host is pointed at a closed port. Messages
 * are seeded in the signed-in user's mailbox with types 2 and 1, and only the type-2 titles are
 * expected on screen and in storage. The offline half depends on the first half having waited for
 * storage as well as the list, since the second screen can only show what reached MsgDao.
 */
package com.dorletix.android.dorletix.trip.view.assist;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.widget.ListView;

import com.dorletix.android.dorletix.ui.main.ScreenRig;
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
        // A type 1 message is added next to the type 2 ones, so the checks below can show that the
        // screen and storage leave it out.
        server.home.addMessage(mailbox, 1, "System 7101 notice", "not the trip assistant's", null);

        final ListView online = open();
        ApiTestRig.await(() -> ScreenRig.rowTitled(online, "Hotel 7101 confirmed") != null && ScreenRig.rowTitled(online, "Flight 7101 moved") != null);
        assertNull(ScreenRig.rowTitled(online, "System 7101 notice"));
        ApiTestRig.await(() -> storedTitled("Hotel 7101 confirmed") && storedTitled("Flight 7101 moved"));

        // The network goes down: the app's host now points at a loopback port nobody listens on.
        int closedPort;
        // Binding port 0 lets the system pick a free port. Closing the socket at the end of the
        // try leaves that port without a listener, so connections to it are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ApiPaths.MS_HOST = "http://127.0.0.1:" + closedPort;
        // Replacing BaseApiClient.client makes the screen's requests go through
        // ProductionHttpClient to the changed host.
        BaseApiClient.client = new ProductionHttpClient();
        final ListView offline = open();
        ApiTestRig.await(() -> ScreenRig.rowTitled(offline, "Hotel 7101 confirmed") != null);
        assertNotNull(ScreenRig.rowTitled(offline, "Flight 7101 moved"));
        assertNull(ScreenRig.rowTitled(offline, "System 7101 notice"));
    }

    private static ListView open() {
        TripAssistActivity activity = Robolectric.buildActivity(TripAssistActivity.class).setup().get();
        // ScreenRig.findList looks inside the container view for the screen's ListView.
        return ScreenRig.findList(activity.findViewById(R.id.flContainer));
    }

    /**
     * Reads every stored message of type "2" and matches titles exactly. A message with a null
     * title never matches, because equals is called on the given title.
     */
    private static boolean storedTitled(String title) {
        for (Message message : MsgDao.getInstance(RuntimeEnvironment.getApplication()).queryByType("2")) {
            if (title.equals(message.getTitle())) {
                return true;
            }
        }
        return false;
    }
}
