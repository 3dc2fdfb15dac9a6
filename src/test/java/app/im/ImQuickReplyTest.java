/*
 * Feeds one quick-reply JSON answer straight into QuickMessageListCallback.onSuccess and stores
 * the parsed list through ChatMessageDao.replaceQuickMessages. It then reads the list back per
 * kind and renders one entry with QuickMessageAdapter. No IM login is needed, so it uses
 * ImTestSupport directly instead of ImTestBase and only stops the server afterwards.
 */
package app.im;

import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.chat.callback.QuickMessageListCallback;
import app.im.db.ChatMessageDao;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.adapter.QuickMessageAdapter;
import com.dorletix.im.pojo.SJBQuickMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Quick replies: the server's lists are parsed, kept per kind (sale 1, expert 2, user 0) and shown. */
@RunWith(RobolectricTestRunner.class)
public class ImQuickReplyTest {
    private ImTestSupport im;

    @Before
    public void setUp() throws Exception {
        im = new ImTestSupport();
        // Gives AuthConfig an oauth uid unique to this run, built from System.nanoTime, before the
        // DAO is used.
        com.dorletix.im.packets.AuthConfig.getInstance().setOauthUid("quick-" + System.nanoTime());
    }

    @After
    public void tearDown() throws Exception {
        im.server.stop();
    }

    @Test
    public void quickRepliesAreParsedStoredByKindAndShown() throws Exception {
        final ChatMessageDao dao = ChatMessageDao.getCurrentInstance();
        QuickMessageListCallback callback = new QuickMessageListCallback() {
            @Override
            public void onMessagesLoaded(List<SJBQuickMessage> list) {
                dao.replaceQuickMessages(list);
            }
        };

        // The sale list has one bracketed entry and one empty string, yet one sale message is
        // expected: the empty entry is dropped. The text inside the angle quotes becomes the title
        // and the rest becomes the content.
        callback.onSuccess(200, new JSONObject("{\"code\":0,\"msg\":\"\",\"data\":{"
                + "\"sale\":[\"《Visa》Which documents do I need?\",\"\"],"
                + "\"doyen\":[\"【Food】Where to eat tonight?\"],"
                + "\"user\":[\"Thank you\"]}}"));

        List<SJBQuickMessage> sale = dao.getQuickMessages(1);
        assertEquals(1, sale.size());
        assertEquals("Visa", sale.get(0).getqMessageTitle());
        assertEquals("Which documents do I need?", sale.get(0).getqMessageContent());
        // The doyen list is stored under kind 2.
        assertEquals(1, dao.getQuickMessages(2).size());
        List<SJBQuickMessage> user = dao.getQuickMessages(0);
        QuickMessageAdapter adapter = new QuickMessageAdapter(im.app, user);
        TextView shown = (TextView) adapter.getView(0, null, new FrameLayout(im.app)).findViewById(R.id.tv_quick_message_tc);
        // The adapter shows a user reply with a single leading space before its text.
        assertEquals(" Thank you", shown.getText().toString());
    }
}
