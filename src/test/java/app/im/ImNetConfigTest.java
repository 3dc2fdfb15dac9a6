/*
 * Robolectric tests of the net config screen, which points the chat at a server entered by hand.
 * The first test enters the test server's host and port and checks that the port is taken, the
 * message center opens and the chat service logs in as the signed-in user. The second leaves the
 * port empty and checks that the screen refuses it with a toast and leaves the host, the port and
 * the started activities unchanged.
 */
package app.im;

import android.widget.EditText;

import app.im.config.ServerConfig;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.NetConfigActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.service.IMService;
import com.dorletix.stubs.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The net config screen points the chat at a server by hand and the session logs in there. */
@RunWith(RobolectricTestRunner.class)
public class ImNetConfigTest extends ImTestBase {
    @Test
    public void hostAndPortEnteredByHandAreWhereTheChatLogsIn() throws Exception {
        // Signs the account in first, so the chat login has a user to log in as.
        final ImServer.UserRec me = im.signInAccount();
        // A port of 1 is no working server, so reaching SUCCESS later shows that the port typed on
        // the screen was the one used.
        ServerConfig.port = 1;
        // The login state is reset and the chat service created, so the connect click starts a
        // fresh login.
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        Robolectric.buildService(IMService.class).create();

        NetConfigActivity screen = Robolectric.buildActivity(NetConfigActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etIp)).setText(im.server.host());
        ((EditText) screen.findViewById(R.id.etPort)).setText(String.valueOf(im.server.port()));
        // The click reads both fields and applies them.
        screen.findViewById(R.id.btnConnect).performClick();

        // The typed port is now the configured one.
        assertEquals(im.server.port(), ServerConfig.port);
        assertEquals(MsgCenterActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return IMLoginManager.getInstance().getState() == IMLoginManager.State.SUCCESS; }
        });
        // The session's uid is the account signed in above.
        assertEquals(me.uid, AuthConfig.getInstance().getUid());
    }

    @Test
    public void anEmptyPortIsRefusedAndTheServerStaysAsItWas() {
        // Kept to check that the refused entry leaves the host unchanged.
        String host = ServerConfig.getHost();
        NetConfigActivity screen = Robolectric.buildActivity(NetConfigActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.etIp)).setText("10.0.0.9");
        ((EditText) screen.findViewById(R.id.etPort)).setText("");
        screen.findViewById(R.id.btnConnect).performClick();

        // The exact toast text is asserted.
        assertEquals("请输入正确的端口", ShadowToast.getTextOfLatestToast());
        assertEquals(host, ServerConfig.getHost());
        // The port is still the test server's one.
        assertEquals(im.server.port(), ServerConfig.port);
        // No activity was started.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
