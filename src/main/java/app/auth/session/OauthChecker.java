/*
 * Makes sure a usable access token exists before callers go on. checkToken and refreshToken either
 * report success at once, ask the account API to refresh the stored token, or fetch a
 * client-credentials token. While a client-credentials fetch is running, the refreshing flag makes
 * later callers queue in waiting instead of starting a second fetch. RefreshCallback stores each
 * new token through TokenManager, looks up the open id, clears the flag, and then calls its own
 * listener and every queued one. checkLogin answers at once, and for an expired logged-in token it
 * starts a background refresh whose ForcedRefreshCallback only stores the result.
 */
package app.auth.session;

import android.content.Context;

import app.renlebex.callback.OpenIdHandler;
import app.renlebex.callback.TokenHandler;
import app.renlebex.model.EmptyModel;
import app.api.AccountApiHolder;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OauthChecker {
    /**
     * Besides tagging logs, this constant is the monitor that RefreshCallback.onToken locks on.
     */
    public static final String TAG = "OauthCheckService";

    /**
     * Set to true when a client-credentials fetch is started here, and set back to false by the
     * callbacks' setRefreshing(false) once a result or failure arrives.
     */
    private boolean refreshing;

    /**
     * Listeners that arrived while refreshing was true. Access is guarded by this list's own
     * monitor, and notifyWaiting drains it.
     */
    private final List<AuthCallback> waiting = new ArrayList<AuthCallback>();

    /**
     * The holder class is initialised on the first call, so the JVM creates the single instance
     * lazily and only once.
     */
    public static OauthChecker getInstance() {
        return OauthCheckerHolder.instance;
    }

    /**
     * 检查Token合法性，若不合法，重新获取token。登陆有效。
     */
    public void checkToken(Context context, final AuthCallback listener) {
        DorletixAccessToken token = TokenManager.getInstance().getToken();
        // A missing token, or one without API permission, needs a client-credentials token; for
        // any other token only expiry matters.
        if (token == null || !token.hasApiPermission()) {
            // While a fetch is in flight, later callers wait for its result.
            if (!refreshing) {
                RefreshCallback callback = new RefreshCallback(listener);
                AccountApiHolder.instance.fetchClientCredentialsToken(callback);
                refreshing = true;
            } else {
                // The queued listener gets no request of its own; it is answered by notifyWaiting
                // when the running fetch ends.
                synchronized (waiting) {
                    waiting.add(listener);
                }
            }
        } else {
            // A valid token is reported synchronously, on the caller's thread.
            if (token.isTokenValid()) {
                listener.onSuccess();
            } else {
                // Refreshing an expired token neither reads nor sets refreshing, so each call on
                // this path sends its own request.
                RefreshCallback callback = new RefreshCallback(listener);
                AccountApiHolder.instance.refreshToken(context,callback);
            }
        }
    }

    /**
     * 检查用户是否登陆，登陆有效。
     */
    public boolean checkLogin(Context context) {

        DorletixAccessToken token = TokenManager.getInstance().getToken();
        if (token == null || !token.hasApiPermission()) {
            return false;
        } else if (token.isTokenValid()) {
            // The token is valid and permitted, so the answer is simply the stored login flag.
            return token.isLogin();
        } else if (!token.isTokenValid() && token.isLogin()) {
            // An expired token of a logged-in user counts as logged in straight away. The refresh
            // runs with a null listener, so nobody is told how it ends.
            AccountApiHolder.instance.refreshToken(context, new ForcedRefreshCallback
                    (null, context));
            return true;
        } else {
            // Expired guest token.
            return false;
        }
    }

    public boolean isRefreshing(){
        return refreshing;
    }

    /**
     * 刷新Token，登陆或游客有效
     */
    public void refreshToken(Context context, final AuthCallback listener) {
        // Unlike checkToken, any non-null token is refreshed, whatever its validity or permission.
        // Only a null token falls back to the deduplicated client-credentials fetch.
        DorletixAccessToken token = TokenManager.getInstance().getToken();
        if (token != null) {
            Logger.debug("hwr----refreshToken");
            RefreshCallback callback = new RefreshCallback(listener);
            AccountApiHolder.instance.refreshToken(context,callback);
        } else {
            if (!refreshing) {
                RefreshCallback callback = new RefreshCallback(listener);
                AccountApiHolder.instance.fetchClientCredentialsToken(callback);
                refreshing = true;
            } else {
                synchronized (waiting) {
                    waiting.add(listener);
                }
            }
        }
    }

    /**
     * Public so that other code can reset the flag that gates new client-credentials fetches.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * Copies and clears the queue under the lock, then calls the listeners outside it. A listener
     * that calls checkToken again therefore queues for the next round, without a
     * ConcurrentModificationException and without being called twice.
     */
    private void notifyWaiting(boolean success, Throwable error, String message) {
        List<AuthCallback> pending;
        synchronized (waiting) {
            pending = new ArrayList<AuthCallback>(waiting);
            waiting.clear();
        }
        for (AuthCallback l : pending) {
            if (success) {
                l.onSuccess();
            } else {
                l.onFailure(error, message);
            }
        }
    }

    private OauthChecker() {
    }

    /**
     * Answers both refresh and client-credentials requests. The listener may be null
     * (ForcedRefreshCallback passes null), hence the null checks before each call.
     */
    class RefreshCallback extends TokenHandler {

        private final AuthCallback listener;

        RefreshCallback(AuthCallback listener) {
            this.listener = listener;
        }


        @Override
        public void onToken(DorletixAccessToken token) {

            // Serialises concurrent onToken calls while they set the expiry and store the token.
            // The open-id callbacks below may run later, outside this lock.
            synchronized (TAG) {
                token.setupExpiresTime();
                TokenManager.getInstance().setToken(token);

                // The token is saved once before the open id is known and again with it, so each
                // success writes the token to storage twice.
                AccountApiHolder.instance.fetchCurrentUser(null,new OpenIdHandler() {
                    @Override
                    public void onOpenId(String mOpenId) {
                        token.mOpenId = mOpenId;
                        TokenManager.getInstance().setToken(token);
                        // The flag is cleared before any listener runs, so a listener that calls
                        // checkToken starts a fresh fetch instead of queuing itself behind a
                        // finished one.
                        setRefreshing(false);
                        if (listener != null) {
                            listener.onSuccess();
                        }
                        notifyWaiting(true, null, null);
                    }

                    @Override
                    public void onFailure(Throwable error, String message) {
                        setRefreshing(false);
                        if (listener != null) {
                            listener.onFailure(error, message);
                        }
                        notifyWaiting(false, error, message);
                    }
                });

            }
        }

        @Override
        public void authorFailure(JSONObject error) {
            try {
                // Appending "" turns a numeric or string code into text so that it can match the
                // literals below. get throws JSONException when the key is absent, which is caught
                // below.
                String code = error.get("code") + "";

                // For these two codes the refresh is dropped, a client-credentials fetch starts
                // with the same listener, and an EmptyModel event is posted on the default
                // EventBus. For any other code neither the listener nor the queue is notified
                // here.
                if ("6014".equals(code) || "6015".equals(code)) {
                    Logger.debug("hwr----refreshToken已过期");
                    RefreshCallback callback = new RefreshCallback(listener);
                    AccountApiHolder.instance.fetchClientCredentialsToken(callback);
                    EventBus.getDefault().post(new EmptyModel());
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable error, String message) {
            setRefreshing(false);
            if (listener != null) {
                listener.onFailure(error, message);
            }
            notifyWaiting(false, error, message);
        }
    }

    /**
     * Used by checkLogin. It stores the refreshed token and open id, ignores failures and never
     * touches refreshing or the waiting queue. It inherits authorFailure, so the two listed codes
     * still start a client-credentials fetch, here with a null listener.
     */
    class ForcedRefreshCallback extends RefreshCallback {

        private final Context context;

        ForcedRefreshCallback(AuthCallback listener, Context context) {
            super(listener);
            this.context = context;
        }

        @Override
        public void onToken(DorletixAccessToken token) {

            token.setupExpiresTime();
            TokenManager.getInstance().setToken(token);

            // Passes the context, where RefreshCallback passes null.
            AccountApiHolder.instance.fetchCurrentUser(context, new OpenIdCallback(token));
        }

        @Override
        public void onFailure(Throwable error, String message) {
        }

        class OpenIdCallback extends OpenIdHandler {
            private final DorletixAccessToken token;

            OpenIdCallback(DorletixAccessToken token) {
                this.token = token;
            }

            /**
             * The second save adds the open id to the token already stored in onToken.
             */
            @Override
            public void onOpenId(String openId) {
                token.mOpenId = openId;
                TokenManager.getInstance().setToken(token);
            }

            @Override
            public void onFailure(Throwable error, String message) {
            }
        }
    }

    /**
     * Exactly one of the two methods is called per request, except when authorFailure receives a
     * code it does not handle.
     */
    public interface AuthCallback {
        void onSuccess();

        void onFailure(Throwable error, String message);
    }

    public interface AuthListener {
        void onSuccess();

        void onFailure();
    }

    private static class OauthCheckerHolder {
        private static OauthChecker instance = new OauthChecker();
    }
}
