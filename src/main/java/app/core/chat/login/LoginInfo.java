/*
 * Gives the IM login the current account's open id and access token, or the visitor token, by
 * reading the stored token through TokenPrefs on every call. Nothing is cached here, so a later
 * login or logout shows up at once. ChatConfig.appContext must be set before any getter runs.
 */
package app.core.chat.login;

import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import app.auth.session.TokenPrefs;
import app.chat.ChatConfig;

/**
 * The account the IM client logs in as, read from the stored access token: its open id and
 * token, or the IM visitor token when no account is logged in.
 */
public class LoginInfo {
    private static LoginInfo instance;

    /**
     * Creates the single instance lazily, checking it again inside the class lock so that two
     * threads arriving together still get one object.
     */
    public static LoginInfo getInstance() {
        if (instance == null) {
            synchronized (LoginInfo.class) {
                if (instance == null) {
                    instance = new LoginInfo();
                }
            }
        }
        return instance;
    }

    public String getOauthUid() {
        // A null token means no account is logged in, so the uid getter and the token getter both
        // return null.
        DorletixAccessToken token = TokenPrefs.loadAccessToken(ChatConfig.appContext);
        return token == null ? null : token.mOpenId;
    }

    public String getOauthToken() {
        DorletixAccessToken token = TokenPrefs.loadAccessToken(ChatConfig.appContext);
        return token == null ? null : token.mAccessToken;
    }

    public String getVisitorId() {
        return TokenPrefs.loadVToken(ChatConfig.appContext);
    }
}
