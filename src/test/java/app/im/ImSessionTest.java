/*
 * Checks the first connect of a signed-in account. The IM login sets AuthConfig's uid to the
 * account's uid, and the synced chat list brings in the personal chat, the advisor's contact name
 * and the mapping from the advisor's uid to that chat.
 */
package app.im;

import app.chat.ChatManager;
import app.im.db.ContactStore;

import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.stubs.server.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class ImSessionTest extends ImTestBase {
    @Test
    public void connectsLogsInAndSyncsTheChatList() throws Exception {
        final ImServer.UserRec me = im.signInAccount();
        ImServer.UserRec advisor = im.server.addUser("Advisor Li", 4);
        // The chat exists on the server before connect is called, so it can only reach the client
        // through the sync that follows the login.
        final ImServer.ChatRec chat = im.server.addChat(ChatType.PERSONAL, null, me.uid, advisor.uid);

        im.connect();

        assertEquals(me.uid, AuthConfig.getInstance().getUid());
        im.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatManager.getInstance().hasChat(chat.chatId);
            }
        });
        SJBChat stored = ChatManager.getInstance().getChat(chat.chatId);
        assertNotNull(stored);
        assertEquals("Advisor Li", ContactStore.getInstance().getContact(advisor.uid).getName());
        // ChatManager maps the other member's uid back to the personal chat's id.
        assertEquals(chat.chatId, ChatManager.getInstance().getChatIdFor(advisor.uid));
    }
}
