/*
 * Sets up and tears down the world of the IM tests. The constructor starts the API test server,
 * clears the previous session, builds an ImServer joined to the API server and points ServerConfig
 * at it. Tests then sign an account in, seed users and chats on the server and call connect, which
 * resets the login state and restarts the chat session. waitFor and settle pump Robolectric's main
 * looper while sleeping in real time. close must run after every test so the next one starts
 * disconnected.
 */
package app.im;

import android.app.Application;
import android.os.Looper;

import app.chat.ChatConfig;
import app.chat.ChatManager;
import app.im.config.ServerConfig;
import app.im.db.ContactStore;

import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.service.IMService;
import com.dorletix.stubs.server.ApiServer;
import com.dorletix.stubs.server.ImServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import app.auth.session.OauthChecker;
import app.auth.session.TokenManager;
import app.auth.session.TokenPrefs;
import app.net.api.ApiTestRig;
import app.renlebex.config.AppHolder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the IM server stand-in joined to the HTTP API stand-in, points the app at both as
 * NetConfigActivity and ApiPaths do (ServerConfig.setHost and port), signs an account in through
 * the app's own login, logs it in to the IM server through the app's own start of a chat session
 * (IMService, ChatManager.stopSession) and waits on the main looper.
 */
public class ImTestSupport {
    public final ApiServer api;
    public final ImServer server;
    public final Application app;
    /**
     * me and advisor are set only by loginWithAdvisorChat; signInAccount alone leaves them
     * unchanged.
     */
    public ImServer.UserRec me;
    public ImServer.UserRec advisor;

    public ImTestSupport() throws Exception {
        api = ApiTestRig.start();
        // Nobody is signed in from an earlier test.
        TokenManager.getInstance().clearSession();
        // Resets OauthChecker's refreshing flag, which, like the token session above, is singleton
        // state that survives between tests.
        OauthChecker.getInstance().setRefreshing(false);
        server = new ImServer(api);
        app = RuntimeEnvironment.getApplication();
        ServerConfig.setHost(server.host());
        ServerConfig.port = server.port();
        // The HTTP fallback has no loopback setting (ServerConfig.BASE_URL is fixed): tests keep
        // to the socket.
        ChatConfig.enabled = false;
        ChatConfig.init(app);
        // A new account starts without the previous test's contacts and groups.
        ContactStore.getInstance().initContacts();
        ContactStore.getInstance().initGroups();
        // Set by the Application class at start; the account pieces the chat list reads use it.
        AppHolder.application = app;
    }

    /**
     * A new account of the HTTP API stand-in, signed in through the app's own SMS login (its token
     * stored as the app stores it); returns the account's IM user, to give chats to.
     */
    public ImServer.UserRec signInAccount() {
        // Builds the mobile number from 137 and eight digits of the microsecond clock. For
        // example, nanoTime 1234567890123000 gives 1234567890123 µs; modulo 100000000 that is
        // 67890123, so the number is 13767890123. The nickname gets the characters from index 7
        // on, which here is 0123.
        String mobile = String.format("137%08d", System.nanoTime() / 1000 % 100_000_000L);
        return server.user(ApiTestRig.signIn(api, mobile, "Traveller" + mobile.substring(7)));
    }

    /** Saves a token as the accounts part does, so LoginInfo hands it to the IM login. */
    public void signIn(String openId, String token) {
        DorletixAccessToken accessToken = new DorletixAccessToken();
        accessToken.mOpenId = openId;
        accessToken.mAccessToken = token;
        accessToken.mRefreshToken = "r-" + token;
        // The token expires 3,600,000 ms (one hour) from now and is marked as logged in.
        accessToken.mExpiresTime = System.currentTimeMillis() + 3600_000L;
        accessToken.isLogin = true;
        TokenPrefs.saveAccessToken(app, accessToken);
    }

    /**
     * A user with an advisor and their personal chat on the server, signed in and connected;
     * returns the chat.
     */
    public ImServer.ChatRec loginWithAdvisorChat() throws Exception {
        me = signInAccount();
        advisor = server.addUser("Advisor Li", 4);
        // The personal chat has no name (null) and links the user with the advisor.
        final ImServer.ChatRec chat = server.addChat(com.dorletix.messaging.protocol.im.ChatType.PERSONAL, null, me.uid, advisor.uid);
        // The chat is created before connect, so it comes in with the chat list. The wait ensures
        // ChatManager has it before the test uses it.
        connect();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ChatManager.getInstance().hasChat(chat.chatId);
            }
        });
        return chat;
    }

    /**
     * Starts the chat service and logs in afresh, as the app does after a sign-in
     * (LoginHelper.saveLoginInfo), and waits until the IM login has succeeded: a client that
     * reconnected on its own before the sign-in is logged in again with the account.
     */
    public void connect() throws Exception {
        Robolectric.buildService(IMService.class).create();
        // The state is reset to NULL before stopSession, so a SUCCESS left from an earlier login
        // cannot end the wait below; only the new login can.
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        ChatManager.getInstance().stopSession();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return IMLoginManager.getInstance().getState() == IMLoginManager.State.SUCCESS;
            }
        });
    }

    public void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to 30 s of wall time. Each round runs main-looper work due in the next 20
        // ms, checks the condition, then sleeps 20 ms. On timeout the condition is checked once
        // more, and assertTrue fails with "timed out".
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            // The clock moves with real time, so the client's delayed reconnects and retries run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** Lets queued work run for a while (for checks that something does not happen). */
    public void settle(long millis) throws Exception {
        // Has no condition and always runs the full time. For example, settle(300) is about
        // fifteen rounds of a 20 ms idle followed by a 20 ms sleep.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Logs out of the chat session as the app does (ACTION_LOGOUT). The client may still reconnect
     * on its own (a request sent without a session reconnects); connect() logs in afresh.
     */
    public void close() throws Exception {
        // startSession is the call this client uses for logout. The 300 ms settle lets the work it
        // queued run before the login state is reset and the server is stopped.
        ChatManager.getInstance().startSession();
        settle(300);
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        server.stop();
        // The closed socket is reported asynchronously and resets the login state: it must land
        // before the next test logs in.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.dorletix.im.listeners.listenerManager.IMSocketManager.getInstance().getState()
                        != com.dorletix.im.listeners.listenerManager.IMSocketManager.State.CONNECTED;
            }
        });
        // A last settle runs whatever the disconnect queued on the main looper, before the next
        // test builds its own ImTestSupport.
        settle(300);
    }
}
