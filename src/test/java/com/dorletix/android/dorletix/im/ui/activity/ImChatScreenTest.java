/*
 * Robolectric tests of the chat screen and the screens it opens: the path from login through the
 * message center, sending and receiving, refused text, read marks, paging through older messages,
 * group info and member updates, quick replies and search. Each test gets a fresh support object.
 * Every activity started through start is recorded and destroyed in tearDown, since the screens
 * register with chat singletons. Screens are opened from the intent a real caller started, read
 * back through Robolectric shadows, so the launch intents are tested as well. Asynchronous results
 * are awaited with the support object's polling waitFor.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.view.View;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.stubs.server.ApiServer;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.renlebex.client.ApiPaths;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.ProtocolMessage;
import com.dorletix.im.pojo.QuickEntryInfo;
import com.dorletix.im.pojo.SJBQuickMessage;
import com.dorletix.messaging.protocol.im.ChatType;
import com.dorletix.stubs.server.ImServer;
import com.zejian.emotionkeyboard.fragment.EmotionMainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import app.chat.ChatManager;
import app.im.ImTestSupport;
import app.im.db.ChatMessageDao;
import app.im.db.ContactStore;
import app.net.api.ApiTestRig;
import im.prefs.ImStateStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The chat screen and the screens it opens, against the IM server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ImChatScreenTest {
    /**
     * Created anew in setUp and closed in tearDown.
     */
    private ImTestSupport im;
    private ImServer.ChatRec chat;
    /**
     * Every controller created by start, to be destroyed in tearDown.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Builds and sets up the activity from the intent, so it is created, started and resumed, and
     * records its controller.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    @Before
    public void setUp() throws Exception {
        im = new ImTestSupport();
    }

    @After
    public void tearDown() throws Exception {
        // The screens register with the IM singletons; they are closed so that none outlives its
        // test.
        for (ActivityController<?> controller : screens) {
            // Pause, stop and destroy, in the order of the lifecycle.
            controller.pause().stop().destroy();
        }
        // Clears the chat marked as open, so the next test starts without one.
        ChatManager.getInstance().clearSelectedChat();
        im.close();
    }

    /**
     * Opens a chat as the app does: startByChatId from a plain activity, then the chat screen
     * built from the intent that call started.
     */
    private IMChatActivity open(long chatId) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IMChatActivity.startByChatId(from, chatId);
        return start(IMChatActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /**
     * The input bar, the fragment placed in fl_emotionview_main.
     */
    private static EmotionMainFragment bar(IMChatActivity screen) {
        return (EmotionMainFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fl_emotionview_main);
    }

    /**
     * The adapter of the chat's message list.
     */
    private static ListAdapter shown(IMChatActivity screen) {
        return ((ListView) screen.findViewById(R.id.lv_chatting)).getAdapter();
    }

    /**
     * Text of the message row at the position, built from a fresh view each time.
     */
    private static String row(IMChatActivity screen, int position) {
        TextView text = (TextView) shown(screen).getView(position, null, new FrameLayout(screen)).findViewById(R.id.tv_chatcontent);
        return text.getText().toString();
    }

    /**
     * The same group setup as in the directory tests: me, the advisor and an expert, with a wait
     * until the contact store holds the group.
     */
    private ImServer.ChatRec addGroup(String name) throws Exception {
        ImServer.UserRec expert = im.server.addUser("Expert Wang", 1);
        final ImServer.ChatRec group = im.server.addChat(ChatType.GROUP, name, im.me.uid, im.advisor.uid, expert.uid);
        im.waitFor(() -> ContactStore.getInstance().getGroupById(group.chatId) != null);
        return group;
    }

    /** The fragment of the given type on the screen. */
    private static <T> T fragment(FragmentActivity screen, Class<T> type) {
        // Returns the first fragment of the type, or null if none is on the screen.
        for (android.support.v4.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * A user signs in on the app's login screen; the IM server takes the token the HTTP API issued,
     * and the user finds the advisor's chat in the message center, sends and receives there.
     */
    @Test
    public void userSignedInOnTheLoginScreenChatsFromTheMessageCenter() throws Exception {
        // The account, the advisor and their personal chat all exist before the login, so the
        // login's sync finds the chat.
        ApiServer.User account = im.api.addUser("13700000601", "Traveller601", "secret601");
        ImServer.UserRec advisor = im.server.addUser("Advisor Li", 4);
        chat = im.server.addChat(ChatType.PERSONAL, null, im.server.user(account).uid, advisor.uid);
        // Tab index 4 is the tab whose not-logged-in entry leads to the login screen.
        Intent atMine = new Intent(im.app, HomeActivity.class).putExtra(HomeActivity.EXTRA_TAB_INDEX, 4);
        HomeActivity home = start(HomeActivity.class, atMine);
        // Android runs the chat service the home screen starts.
        Robolectric.buildService(com.dorletix.im.service.IMService.class, shadowOf(im.app).getNextStartedService()).create();
        // Clicking the not-logged-in entry starts the login screen.
        home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.tvNoLogin).performClick();
        LoginActivity login = start(LoginActivity.class, shadowOf(home).getNextStartedActivity());
        // The phone number and password go into the SMS login fragment, with the agreement ticked.
        View form = fragment(login, com.dorletix.android.dorletix.ui.mine.login.sms.LoginSmsFragment.class).getView();
        ((EditText) form.findViewById(R.id.etUsrName)).setText("13700000601");
        ((EditText) form.findViewById(R.id.etUsrPwd)).setText("secret601");
        ((android.widget.CheckBox) form.findViewById(R.id.cbAgreement)).setChecked(true);
        form.findViewById(R.id.btnLogin).performClick();
        // ChatManager knowing the chat shows that the chat login and its sync are done.
        im.waitFor(() -> ChatManager.getInstance().hasChat(chat.chatId));

        ((android.support.design.widget.TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(0).select();
        // Idles the main looper so tab 0's fragment is in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        home.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.iv_bar_im).performClick();
        MsgCenterActivity center = start(MsgCenterActivity.class, shadowOf(home).getNextStartedActivity());
        final ListView list = (ListView) center.findViewById(R.id.lv_chat_list);
        // One row, the advisor's chat.
        im.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        final IMChatActivity screen = start(IMChatActivity.class, shadowOf(center).getNextStartedActivity());

        EmotionMainFragment bar = bar(screen);
        bar.bar_edit_text.setText("hello advisor");
        bar.bar_btn_send.performClick();
        // Waits until the server holds the message and the screen shows one row whose id is 1, the
        // id the server gave it.
        im.waitFor(() -> chat.messages.size() == 1 && shown(screen).getCount() == 1
                && ((ChatMessage) shown(screen).getItem(0)).getMessageId() == 1);
        assertEquals("hello advisor", ProtocolMessage.toTextMessage(chat.messages.get(0).getContent()).getText());
        // The server's copy replaced the local one: sent, not counted as unsent.
        assertEquals(-1, ((ChatMessage) shown(screen).getItem(0)).getTempId());
        // Sending clears the input.
        assertEquals("", bar.bar_edit_text.getText().toString());

        // The advisor's reply arrives live and is shown after the sent message.
        im.server.post(chat.chatId, advisor.uid, ProtocolMessage.toJSON("your visa is ready"));
        im.waitFor(() -> shown(screen).getCount() == 2);
        assertEquals("hello advisor", row(screen, 0));
        assertEquals("your visa is ready", row(screen, 1));
    }

    /** A chat opened by the advisor's uid with a product link sends the link into that chat. */
    @Test
    public void chatOpenedByUidSendsTheProductLinkIntoIt() throws Exception {
        chat = im.loginWithAdvisorChat();
        // Marks the chat as in use before opening it by uid.
        ImStateStore.getInstance().setImUse(true);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the chat by the advisor's uid and passes a product link to send.
        IMChatActivity.startByUid(from, im.advisor.uid, "https://example.com/product/7");
        start(IMChatActivity.class, shadowOf(from).getNextStartedActivity());

        // Waits for the send's answer too, so no resend reaches the next test's server.
        im.waitFor(() -> !chat.messages.isEmpty() && RequestQueue.getInstance().isEmpty());
        assertEquals("https://example.com/product/7", ProtocolMessage.toTextMessage(chat.messages.get(0).getContent()).getText());
    }

    @Test
    public void refusedTextIsShownAsBlockedAndLeavingDoesNotWarn() throws Exception {
        chat = im.loginWithAdvisorChat();
        // Registers a sensitive word, so text holding it is refused by the server.
        im.server.sensitiveWords.add("forbidden");
        final IMChatActivity screen = open(chat.chatId);

        bar(screen).bar_edit_text.setText("a forbidden word");
        bar(screen).bar_btn_send.performClick();

        // The refused message stays on screen flagged sensitive, and the server keeps none.
        im.waitFor(() -> shown(screen).getCount() == 1 && ((ChatMessage) shown(screen).getItem(0)).sensitive);
        assertTrue(chat.messages.isEmpty());
        // Back finishes the screen at once.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void messageFromTheAdvisorAppearsInTheOpenChatAndIsMarkedRead() throws Exception {
        chat = im.loginWithAdvisorChat();
        final IMChatActivity screen = open(chat.chatId);

        im.server.post(chat.chatId, im.advisor.uid, ProtocolMessage.toJSON("your visa is ready"));

        // Waits for both the row and the server's read mark on message 1, the advisor's message.
        im.waitFor(() -> shown(screen).getCount() == 1 && im.server.lastRead(chat.chatId, im.me.uid) == 1);
        assertEquals("your visa is ready", row(screen, 0));
        // Nothing is left unread in the local store.
        assertEquals(0, ChatMessageDao.getCurrentInstance().getUnreadCount(chat.chatId));
    }

    /** A link whose path is no product page, though its query names one, is shown, not crashed on. */
    @Test
    public void linkNamingAProductPageOnlyInItsQueryIsShown() throws Exception {
        chat = im.loginWithAdvisorChat();
        final IMChatActivity screen = open(chat.chatId);

        // sent as the app sends text: the link is the message's content too
        String link = "http://example.com/?from=power/item";
        // Content and message are both the link.
        ChatMessage sent = new ChatMessage().setContent(link).setMessage(link).setMsgType(ProtocolMessage.Text);
        im.server.post(chat.chatId, im.advisor.uid, ProtocolMessage.toJson(sent));

        im.waitFor(() -> shown(screen).getCount() == 1);
        assertEquals(link, row(screen, 0));
    }

    /** Runs the main looper with its clock moving, for the screen's delayed posts. */
    private void waitWithClock(Callable<Boolean> condition) throws Exception {
        // Each poll advances the main looper's clock by 100 ms, so posts delayed by the screen run
        // while waiting.
        im.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    /**
     * Starts a refresh as a pull would, by calling SwipeRefreshLayout's listener read through
     * reflection from its mListener field.
     */
    private void pull(IMChatActivity screen) throws Exception {
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.rf_chatting);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void pullingTheListLoadsOlderMessagesFromTheStoreThenTheServer() throws Exception {
        // m1..m30 were sent before this device signed in; signing in fetches the last ones
        // (m20..m30), and m31..m40 arrive live.
        ApiServer.User account = im.api.addUser("13700000602", "Traveller602", "secret602");
        im.me = im.server.user(account);
        im.advisor = im.server.addUser("Advisor Li", 4);
        chat = im.server.addChat(ChatType.PERSONAL, null, im.me.uid, im.advisor.uid);
        // At i == 31 the account signs in and connects, then waits for message 20 to be stored. So
        // m1..m30 are posted before the sign-in and m31..m40 arrive live.
        for (int i = 1; i <= 40; i++) {
            if (i == 31) {
                ApiTestRig.signIn(im.api, account);
                im.connect();
                im.waitFor(() -> ChatMessageDao.getCurrentInstance().findMessage(chat.chatId, 20) != null);
            }
            im.server.post(chat.chatId, im.advisor.uid, ProtocolMessage.toJSON("m" + i));
        }
        // A sync that came before the sign-in's history was stored asks for it again: the screen
        // opens once the client has every answer it asked for.
        im.waitFor(() -> ChatMessageDao.getCurrentInstance().getMaxMessageId(chat.chatId) == 40
                && RequestQueue.getInstance().isEmpty());
        final IMChatActivity screen = open(chat.chatId);
        // The screen opens with the 10 newest messages, m31..m40, the oldest first.
        waitWithClock(() -> shown(screen).getCount() == 10);
        assertEquals("m31", row(screen, 0));

        pull(screen);
        // The first pull shows 20 rows, from m21.
        waitWithClock(() -> shown(screen).getCount() == 20);
        assertEquals("m21", row(screen, 0));

        pull(screen);
        // The second pull shows 31 rows, m10..m40, 11 more.
        waitWithClock(() -> shown(screen).getCount() == 31);
        assertEquals("m10", row(screen, 0));
        assertEquals("m40", row(screen, 30));
        // m10 is in the local store afterwards.
        assertEquals("m10", ChatMessageDao.getCurrentInstance().findMessage(chat.chatId, 10).getText());
    }

    @Test
    public void groupInfoListsTheMembers() throws Exception {
        im.loginWithAdvisorChat();
        ApiTestRig.start();
        ImServer.ChatRec group = addGroup("Kyoto trip");
        IMChatActivity screen = open(group.chatId);
        // "(3)" is dropped again when the group's members are reloaded.
        assertTrue(((TextView) screen.findViewById(R.id.tv_chatname)).getText().toString().startsWith("Kyoto trip"));

        screen.findViewById(R.id.iv_info).performClick();

        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        IMGroupCartActivity info = start(IMGroupCartActivity.class, started);
        // The title shows the member count, 3.
        assertEquals("群组信息(3)", ((TextView) info.findViewById(R.id.tv_title)).getText().toString());
        GridView members = (GridView) info.findViewById(R.id.gv_group);
        assertEquals(3, members.getAdapter().getCount());
        // Position 2 is the third member added, the expert.
        TextView nick = (TextView) members.getAdapter().getView(2, null, members).findViewById(R.id.tv_nick);
        assertEquals("Expert Wang", nick.getText().toString());
    }

    @Test
    public void bulkEntryAddsTheFellowsToTheGroupsMembers() throws Exception {
        im.loginWithAdvisorChat();
        ImServer.ChatRec group = addGroup("Kyoto trip");
        // A list that can be written by the route handler while the test reads it.
        final List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the member_ids of each chat update call and answers ok.
        im.api.route(ApiPaths.CHAT_UPDATE_PATH, call -> {
            sent.add(call.param("member_ids"));
            return ApiServer.Reply.ok();
        });
        IMChatActivity screen = open(group.chatId);
        screen.findViewById(R.id.iv_info).performClick();
        IMGroupCartActivity info = start(IMGroupCartActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        // The fellows' chips: the bulk entry and one fellow who is not a member yet.
        QuickEntryInfo.Fellows bulk = new QuickEntryInfo.Fellows();
        bulk.setUid(-101010101L);
        QuickEntryInfo.Fellows fellow = new QuickEntryInfo.Fellows();
        fellow.setUid(9001);

        // Hands the screen the bulk entry and fellow 9001.
        info.addNonMemberFellows(Arrays.asList(bulk, fellow));
        im.waitFor(() -> !sent.isEmpty());
        // The expected ids are the group's members plus 9001, without the bulk entry's uid.
        // Comparing as sets ignores order.
        List<String> expected = new ArrayList<>();
        for (long uid : group.members) {
            expected.add(String.valueOf(uid));
        }
        expected.add("9001");
        assertEquals(new java.util.TreeSet<>(expected), new java.util.TreeSet<>(Arrays.asList(sent.get(0).split(","))));
    }

    @Test
    public void quickReplyIsPutInTheInputBar() throws Exception {
        chat = im.loginWithAdvisorChat();
        // The chat screen reads the quick replies kept for all accounts (the null key).
        ChatMessageDao.getInstance(null).replaceQuickMessages(Arrays.asList(
                new SJBQuickMessage("", "Thank you", "Thank you", 0)));
        IMChatActivity screen = open(chat.chatId);
        EmotionMainFragment bar = bar(screen);
        // The quick reply button is shown because a quick reply is stored.
        assertEquals(android.view.View.VISIBLE, bar.bar_btn_quick_reply.getVisibility());

        bar.bar_btn_quick_reply.performClick();
        Intent started = shadowOf(screen).getNextStartedActivityForResult().intent;
        IMQuickReplyActivity replies = Robolectric.buildActivity(IMQuickReplyActivity.class, started).setup().get();
        ListView list = (ListView) replies.findViewById(R.id.lv_quick_reply);
        // Picking the first reply ends the quick reply screen with a result.
        list.performItemClick(null, 0, 0);

        // The two screens were built apart, so the reply's result is handed to the chat screen by
        // hand.
        shadowOf(screen).receiveResult(started, shadowOf(replies).getResultCode(), shadowOf(replies).getResultIntent());
        EditText input = bar.bar_edit_text;
        // The chosen reply is put in the input, not sent.
        assertEquals("Thank you", input.getText().toString());
    }

    @Test
    public void searchFindsAGroupAndOpensItsChat() throws Exception {
        im.loginWithAdvisorChat();
        ImServer.ChatRec group = addGroup("Kyoto trip");
        IMSearchActivity search = start(IMSearchActivity.class, null);

        ((EditText) search.findViewById(R.id.et_searchkey)).setText("kyoto");
        ListView results = (ListView) search.findViewById(R.id.lv_search_input);
        assertEquals(1, results.getAdapter().getCount());
        results.performItemClick(null, 0, 0);

        Intent started = shadowOf(search).getNextStartedActivity();
        assertEquals(group.chatId, started.getLongExtra("TAG_CHATID", -1));
        IMChatActivity screen = start(IMChatActivity.class, started);
        // "(3)" is dropped again when the group's members are reloaded.
        assertTrue(((TextView) screen.findViewById(R.id.tv_chatname)).getText().toString().startsWith("Kyoto trip"));
        assertTrue(search.isFinishing());
    }

    /** The app's start fetches the quick replies; a traveller's chat screen offers the server's list. */
    @Test
    public void chatScreenOffersTheServersQuickReplies() throws Exception {
        // The test API serves two user replies and one sale reply.
        ApiServer api = ApiTestRig.start();
        api.im.userReplies.clear();
        api.im.userReplies.add("Thank you");
        api.im.userReplies.add("《Visa》Which documents do I need?");
        api.im.saleReplies.clear();
        api.im.saleReplies.add("Your plan is ready");
        ImServer.ChatRec chat = im.loginWithAdvisorChat();

        // Starting the home screen fetches the quick replies.
        final HomeActivity home = start(HomeActivity.class, null);
        // Kept for all accounts (the null key), where the chat screen reads them.
        im.waitFor(() -> ChatMessageDao.getInstance(null).getQuickMessages(0).size() == 2);
        IMChatActivity.startByChatId(home, chat.chatId);
        // The chat is opened from the home screen, which has fetched the replies.
        IMChatActivity screen = start(IMChatActivity.class, shadowOf(home).getNextStartedActivity());

        EmotionMainFragment bar = bar(screen);
        assertEquals(View.VISIBLE, bar.bar_btn_quick_reply.getVisibility());
        bar.bar_btn_quick_reply.performClick();
        IMQuickReplyActivity replies = start(IMQuickReplyActivity.class, shadowOf(screen).getNextStartedActivityForResult().intent);
        ListView list = (ListView) replies.findViewById(R.id.lv_quick_reply);
        // The quick reply screen lists both user replies.
        assertEquals(2, list.getAdapter().getCount());
        // The first reply is shown with a leading space, the second as given.
        assertEquals(" Thank you", shown(list, 0));
        assertEquals("《Visa》Which documents do I need?", shown(list, 1));
    }

    /**
     * Text of the quick reply row at the position.
     */
    private static String shown(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
        return ((TextView) row.findViewById(R.id.tv_quick_message_tc)).getText().toString();
    }
}
