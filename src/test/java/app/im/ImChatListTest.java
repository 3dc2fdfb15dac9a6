/*
 * Fills the IM server with a direct chat and a group and posts messages to both. It then hosts the
 * chat list fragment in a bare activity and polls until both chats appear with the expected unread
 * count and last message.
 */
package app.im;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.fragment.IMChatFragment;
import com.dorletix.im.pojo.ProtocolMessage;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.stubs.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ImChatListTest extends ImTestBase {
    /**
     * Scans only rows that exist as child views, so it finds nothing before the list has been laid
     * out; rows are matched by nickname text, and the result is null when no row matches.
     */
    private static View rowFor(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_nick)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void chatListShowsChatsWithLastMessageAndUnreadCount() throws Exception {
        final ImServer.ChatRec chat = im.loginWithAdvisorChat();
        ImServer.ChatRec group = im.server.addChat(ChatType.GROUP, "Kyoto trip", im.me.uid, im.advisor.uid);
        im.server.post(group.chatId, im.advisor.uid, ProtocolMessage.toJSON("group hello"));
        im.server.post(chat.chatId, im.advisor.uid, ProtocolMessage.toJSON("hotel booked"));
        // Two messages in the direct chat, so the unread badge should read 2 and the last line
        // should show the later message.
        im.server.post(chat.chatId, im.advisor.uid, ProtocolMessage.toJSON("flight booked"));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, IMChatFragment.newInstance(true)).commitNow();
        final ListView list = (ListView) activity.findViewById(R.id.lv_chat_list);

        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                // A ListView creates no child rows until it is measured and laid out, so each poll
                // lays it out at a fixed 1080 by 1920 before looking; rows appear once sync has
                // filled the adapter.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                View row = rowFor(list, "Advisor Li");
                return row != null && "2".equals(((TextView) row.findViewById(R.id.tv_wordsnum)).getText().toString())
                        && rowFor(list, "Kyoto trip") != null;
            }
        });
        View row = rowFor(list, "Advisor Li");
        assertEquals("flight booked", ((TextView) row.findViewById(R.id.tv_lastwords)).getText().toString());
        // The group's row must show the group header view.
        assertEquals(View.VISIBLE, rowFor(list, "Kyoto trip").findViewById(R.id.inc_grouphead).getVisibility());
    }
}
