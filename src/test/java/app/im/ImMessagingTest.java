/*
 * Drives the app's chat client end to end against the test IM server: sending text, receiving a
 * message with its unread count, notification and read mark, loading older history, logging in
 * again after a dropped connection, a refused sensitive word and a login with a bad token. Each
 * test gets a logged-in user and a personal advisor chat from ImTestBase's ImTestSupport. It
 * registers a listener on one of the singleton listener managers, calls the client, then polls
 * with waitFor until the listener or the server shows the effect. The assertions check both sides:
 * the server's ChatRec and request log, and the local ChatMessageDao.
 */
package app.im;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import app.chat.ChatManager;
import app.im.client.ImRequestSender;
import app.im.db.ChatMessageDao;
import app.im.listener.ChatHandler;
import app.im.listener.MessageListener;
import app.im.listener.ProgressCallback;

import com.dorletix.im.listeners.listenerManager.ChatHistoryListener;
import com.dorletix.im.listeners.listenerManager.ChatUnreadListener;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.MessageReceiptManager;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.ProtocolMessage;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.stubs.server.ImServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImMessagingTest extends ImTestBase {
    /**
     * ChatManager is a singleton that outlives a single test, so the chat selected in the unread
     * test would otherwise still be selected when the next test starts.
     */
    @After
    public void tearDown() throws Exception {
        ChatManager.getInstance().clearSelectedChat();
    }

    /**
     * Counts the requests of type LOGIN in the server's log. After one loginWithAdvisorChat it is
     * 1, and a client that logs in again after a reconnect makes it 2.
     */
    private int loginCount() {
        int n = 0;
        for (com.dorletix.messaging.protocol.channel.Request r : im.server.requests) {
            if (r.getType() == Type.LOGIN) n++;
        }
        return n;
    }

    @Test
    public void sentTextIsStoredAndAcknowledged() throws Exception {
        final ImServer.ChatRec chat = im.loginWithAdvisorChat();
        final List<SJBChat> acked = new ArrayList<>();
        ChatUnreadListener.getInstance().addListener(new ChatHandler() {
            @Override public void onMessageLoaded(long messageId) { }
            // Keeps only chat updates whose last message has text, so an update without one cannot
            // end the wait below.
            @Override public void onChatReceived(long chatId, SJBChat c) { if (c.getLastMsg() != null && c.getLastMsg().getText() != null) acked.add(c); }
        });
        // The same timestamp goes into sendText and into the assertion on the acknowledged chat's
        // last message, so it is read from the clock only once.
        final long sentAt = System.currentTimeMillis();

        ImRequestSender.getInstance().sendText(chat.chatId, "hello advisor", sentAt);

        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return !acked.isEmpty(); }
        });
        // The server holds exactly one message, and the stored message found under 1 has the sent
        // text. A message the user sent leaves the chat's unread count at 0.
        assertEquals(1, chat.messages.size());
        assertEquals(sentAt, acked.get(0).getLastMsg().getTimeStamp());
        ChatMessage stored = ChatMessageDao.getCurrentInstance().findMessage(chat.chatId, 1);
        assertEquals("hello advisor", stored.getText());
        assertEquals(0, ChatMessageDao.getCurrentInstance().getUnreadCount(chat.chatId));
    }

    @Test
    public void receivedMessageRaisesUnreadNotifiesAndIsReadOnOpening() throws Exception {
        final ImServer.ChatRec chat = im.loginWithAdvisorChat();

        // The advisor posts through the server, so the message reaches the client as an incoming
        // push rather than through sendText.
        im.server.post(chat.chatId, im.advisor.uid, ProtocolMessage.toJSON("your visa is ready"));

        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return ChatMessageDao.getCurrentInstance().getUnreadCount(chat.chatId) == 1; }
        });
        assertEquals(1, ChatManager.getMessageCount());
        final NotificationManager nm = (NotificationManager) im.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is waited for separately under id 0x200. Its content text is the
        // sender's name, a colon and the message text, with no space between them.
        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return shadowOf(nm).getNotification(0x200) != null; }
        });
        Notification notification = shadowOf(nm).getNotification(0x200);
        assertEquals("Advisor Li:your visa is ready", shadowOf(notification).getContentText().toString());

        // Opening the chat has to mark it read: the wait needs the server's last-read mark for
        // this user at 1, and then the local unread count must be back at 0.
        ChatManager.getInstance().selectChat(chat.chatId);

        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return im.server.lastRead(chat.chatId, im.me.uid) == 1; }
        });
        assertEquals(0, ChatMessageDao.getCurrentInstance().getUnreadCount(chat.chatId));
    }

    @Test
    public void olderHistoryIsLoadedAndStored() throws Exception {
        ImServer.ChatRec chat = im.loginWithAdvisorChat();
        // Posts fifteen messages, m1 to m15, before any history is asked for.
        for (int i = 1; i <= 15; i++) {
            im.server.post(chat.chatId, im.advisor.uid, ProtocolMessage.toJSON("m" + i));
        }
        final List<ChatMessage> loaded = new ArrayList<>();
        ChatHistoryListener.getInstance().addListener(new MessageListener() {
            @Override public void onMessagesLoaded(List<ChatMessage> messages, long chatId) { loaded.addAll(messages); }
            @Override public void onMessageRead(long messageId) { }
        });

        // Asking for history before 6 yields the five older messages, m1 to m5, in ascending
        // order. They are also written to ChatMessageDao, where m5 is found under 5.
        ImRequestSender.getInstance().requestChatHistory(chat.chatId, 6);

        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return loaded.size() == 5; }
        });
        assertEquals("m1", loaded.get(0).getText());
        assertEquals("m5", loaded.get(4).getText());
        assertEquals("m5", ChatMessageDao.getCurrentInstance().findMessage(chat.chatId, 5).getText());
    }

    @Test
    public void droppedConnectionReconnectsAndLogsInAgain() throws Exception {
        final ImServer.ChatRec chat = im.loginWithAdvisorChat();
        // The login done by loginWithAdvisorChat is the only one logged so far.
        assertEquals(1, loginCount());

        // After the drop, the wait needs both a second LOGIN request and the login state back at
        // SUCCESS. That proves the client reconnected and logged in on its own.
        im.server.dropConnections();

        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() {
                return loginCount() == 2 && IMLoginManager.getInstance().getState() == IMLoginManager.State.SUCCESS;
            }
        });
        // A text sent after the reconnect must reach the server, showing that the new session
        // carries messages.
        ImRequestSender.getInstance().sendText(chat.chatId, "still there?", System.currentTimeMillis());
        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return chat.messages.size() == 1; }
        });
    }

    @Test
    public void sensitiveWordIsRefusedAndReported() throws Exception {
        ImServer.ChatRec chat = im.loginWithAdvisorChat();
        // The word is added only after login, so only the text sent below is affected by it.
        im.server.sensitiveWords.add("forbidden");
        // Starts at -1, so the wait below cannot end before onUpdate has run with this chat's id.
        final AtomicLong refusedChat = new AtomicLong(-1);
        MessageReceiptManager.getInstance().addListener(new ProgressCallback() {
            @Override public void onUpdate(long chatId, long localId) { refusedChat.set(chatId); }
        });

        // The refusal is seen through the receipt callback, and the server must have stored
        // nothing for the chat.
        ImRequestSender.getInstance().sendText(chat.chatId, "a forbidden word", 42L);

        final long chatId = chat.chatId;
        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return refusedChat.get() == chatId; }
        });
        assertTrue(chat.messages.isEmpty());
    }

    @Test
    public void wrongTokenIsNotLoggedIn() throws Exception {
        im.signInAccount();
        // the account's open id with a token the HTTP API stand-in never issued
        im.signIn(app.auth.session.TokenManager.getInstance().getToken().mOpenId, "wrong");

        // Resets the login state, then creates IMService and calls setupSession. This starts a
        // fresh login with the token saved above.
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        org.robolectric.Robolectric.buildService(com.dorletix.im.service.IMService.class).create();
        ChatManager.getInstance().setupSession();

        im.waitFor(new Callable<Boolean>() {
            @Override public Boolean call() { return loginCount() >= 1; }
        });
        // Once a LOGIN request has been seen, queued work runs for another 1500 ms, so a late
        // success would show in the state before it is checked.
        im.settle(1500);
        assertTrue(IMLoginManager.getInstance().getState() != IMLoginManager.State.SUCCESS);
    }
}
