/*
 * Keeps the current access token in memory and in step with the saved preferences and with three
 * API clients that each hold a copy. init must run first, because it provides the application
 * context that setToken and clearSession pass on. Until then those prefs writes are skipped.
 */
package app.auth.session;

import android.content.Context;

import app.api.AccountApiHolder;

import com.dorletix.android.renlebex.analysis.AnalysisApi;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.renlebex.error.ErrorReporter;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;

public class TokenManager {


    /**
     * Volatile, and also read through a synchronized getter, so a token set on a network-callback
     * thread is seen by every other thread.
     */
    private volatile DorletixAccessToken currentToken;
    private DorletixAccessToken token;
    private Context appContext;

    public static TokenManager getInstance() {
        return TokenManagerHolder.instance;
    }

    private TokenManager() {
    }

    public synchronized void clearSession() {
        currentToken = null;
        TokenPrefs.clearAccessToken(appContext);
        AccountApiHolder.instance.setAccessToken(null);
        AnalysisApi.getInstance().setAccessToken(null);
        ErrorReporter.getInstance().setAccessToken(null);
        CookieHelper.clearCookies(appContext);
    }

    public synchronized DorletixAccessToken getToken() {
        return currentToken;
    }

    public void init(Context context) {
        // The application context is kept so the singleton never holds on to an Activity.
        appContext = context.getApplicationContext();

        // A null from prefs (nothing saved) is handed to each client as it is.
        currentToken = TokenPrefs.loadAccessToken(appContext);
        AccountApiHolder.instance.setAccessToken(currentToken);
        AnalysisApi.getInstance().setAccessToken(currentToken);
        ErrorReporter.getInstance().setAccessToken(currentToken);
    }

    /**
     * 设置Token
     */
    public synchronized void setToken(DorletixAccessToken token) {
        // Memory is updated first, then storage, then each client, all under the instance lock, so
        // clearSession cannot interleave.
        currentToken = token;
        TokenPrefs.saveAccessToken(appContext, token);
        AccountApiHolder.instance.setAccessToken(currentToken);
        AnalysisApi.getInstance().setAccessToken(currentToken);
        ErrorReporter.getInstance().setAccessToken(currentToken);
    }


    private static class TokenManagerHolder {
        private static TokenManager instance = new TokenManager();
    }
}
