/*
 * Prepares the app's HTTP layer for tests. start points the API host, the public IP lookup and the
 * shared client at the API test server and initialises the account singletons. signIn runs the
 * app's real SMS-code login against that server, routeHost rewrites requests for named hosts to
 * loopback, and awaitToken runs OauthChecker's token check. Every wait goes through await, which
 * pumps the main looper because that is where the callbacks land.
 */
package app.net.api;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.renlebex.base.HttpRequestClient;
import com.dorletix.android.renlebex.client.ApiPaths;
import com.dorletix.android.renlebex.client.HttpSingleton;
import com.dorletix.android.renlebex.client.ProductionHttpClient;
import com.dorletix.stubs.server.ApiServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import app.api.BaseApiClient;
import com.dorletix.android.renlebex.client.ProductionHttpClient;
import app.api.AccountApiHolder;
import app.api.BaseApiClient;
import app.auth.session.OauthChecker;
import app.auth.session.TokenManager;
import app.net.callback.ResultCallback;
import app.renlebex.callback.LoginHandler;
import app.renlebex.config.AppHolder;
import com.dorletix.android.renlebex.pojo.UserInfo;
import okhttp3.HttpUrl;

/**
 * Starts the HTTP API stand-in and points the app at it through ApiPaths.MS_HOST, then sets up
 * what the application does at start for the account layer.
 */
public final class ApiTestRig {
    private ApiTestRig() {
    }

    /** The outside hosts the app names and the loopback address each is sent to. */
    private static final Map<String, HttpUrl> outsideHosts = new ConcurrentHashMap<>();
    /**
     * Holds the shared client that last got the rewriting interceptor. It is compared by identity,
     * so each client gets the interceptor only once.
     */
    private static HttpRequestClient routedClient;

    /**
     * Sends the app's requests to an outside host (one its code names, e.g. maps.googleapis.com) to
     * the given base URL on loopback, as the host's DNS would point that host.
     */
    public static void routeHost(String host, String baseUrl) {
        // The map is keyed by host name alone, so every path and port of that host is redirected.
        // A later call for the same host replaces its entry.
        outsideHosts.put(host, HttpUrl.parse(baseUrl));
        // If HttpSingleton now hands out a different client than the one last wired, the
        // interceptor is added to that client. Otherwise only the map changes, and the existing
        // interceptor reads it on each request.
        if (routedClient != HttpSingleton.INSTANCE.get()) {
            routedClient = HttpSingleton.INSTANCE.get();
            routedClient.addInterceptor(chain -> {
                HttpUrl url = chain.request().url();
                HttpUrl to = outsideHosts.get(url.host());
                if (to != null) {
                    // Only the scheme, host and port are swapped for those of the base URL. The
                    // request's path and query stay, and any path in the base URL is ignored.
                    url = url.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build();
                }
                return chain.proceed(chain.request().newBuilder().url(url).build());
            });
        }
    }

    public static ApiServer start() {
        ApiServer server = ApiServer.get();
        ApiPaths.MS_HOST = server.baseUrl();
        // Public IP lookups go to the server's /ip/ path rather than to outside services.
        NetworkUtils.publicIpLookupUrls = new String[] {server.baseUrl() + "/ip/"};
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        AppHolder.application = app;
        // The application made the shared client with the production host; it copies the host
        // once, so a client for the stand-in replaces it.
        BaseApiClient.client = new ProductionHttpClient();
        // AccountApiHolder is set to the same ApiClient instance that signIn calls.
        AccountApiHolder.instance = ApiClient.getInstance();
        TokenManager.getInstance().init(app);
        return server;
    }

    /**
     * Signs in as a new user of the stand-in with the app's own SMS-code login (LoginHandler
     * stores the token and the user info), and returns the server's record of the user.
     */
    public static ApiServer.User signIn(ApiServer server, String mobile, String nick) {
        // The third value given to addUser is a fixed prefix followed by the mobile's characters
        // from index 7 on.
        return signIn(server, server.addUser(mobile, nick, "secret" + mobile.substring(7)));
    }

    /** As above, for a user already given to the stand-in. */
    public static ApiServer.User signIn(ApiServer server, ApiServer.User user) {
        String mobile = user.mobile;
        // The one-element arrays let the anonymous callbacks set flags that the waiting loop
        // reads.
        final boolean[] sent = {false};
        ApiClient.getInstance().sendRegisterVcode(RuntimeEnvironment.getApplication(), mobile, new ResultCallback() {
            @Override
            protected void onSucceeded() {
                sent[0] = true;
            }
        });
        // The code has to be sent, and its reply handled, before the login, because the login asks
        // the server for the code it issued to this mobile.
        await(() -> sent[0]);
        final UserInfo[] loaded = {null};
        ApiClient.getInstance().loginWithVcode(RuntimeEnvironment.getApplication(), mobile, server.issuedCode(mobile), new LoginHandler(true) {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                loaded[0] = userInfo;
            }
        });
        // The wait ends on onUserLoaded, so a login that never loads the user runs into the 10 s
        // timeout in await.
        await(() -> loaded[0] != null);
        return user;
    }

    /**
     * Asks OauthChecker for the app's token, as the app does at its start, and runs the main
     * looper until it has answered, whichever the answer (a test waits here before screens call
     * the API).
     */
    public static void awaitToken(Context context) {
        awaitToken(context, true);
    }

    /** As awaitToken, but only a token handed out ends the wait (a refusal runs into the timeout). */
    public static void awaitTokenGranted(Context context) {
        awaitToken(context, false);
    }

    private static void awaitToken(Context context, final boolean orRefused) {
        final boolean[] answered = {false};
        OauthChecker.getInstance().checkToken(context, new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                answered[0] = true;
            }

            @Override
            public void onFailure(Throwable error, String message) {
                // With orRefused false, a failure leaves the flag false, so the wait ends only on
                // success or on await's timeout.
                answered[0] = orRefused;
            }
        });
        await(() -> answered[0]);
    }

    /** Runs the main looper until the condition holds; the HTTP replies arrive on other threads. */
    public static void await(Callable<Boolean> condition) {
        // Unlike ImTestSupport.waitFor, this checks the condition before pumping and gives up
        // after 10 s with an AssertionError. After success it idles the looper once more, so
        // callbacks queued by the last reply also run.
        long deadline = System.currentTimeMillis() + 10_000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > deadline) {
                    throw new AssertionError("timed out waiting");
                }
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
