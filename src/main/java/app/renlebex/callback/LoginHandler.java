/*
 * Drives login after a token response. The token gets its expiry time and login flag and is
 * stored. The current user's open id is then fetched and saved onto the same token. After a token
 * check, user info is fetched, saved and passed to onUserLoaded, and the tour state is fetched and
 * written to preferences. Failures of the token request, the open id fetch or the token check end
 * in onLoginError, which subclasses override along with onUserLoaded.
 */
package app.renlebex.callback;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.renlebex.pojo.UserInfo;

import app.api.AccountApiHolder;
import app.auth.session.OauthChecker;
import app.auth.session.TokenManager;
import app.renlebex.config.AppHolder;

public class LoginHandler extends TokenHandler {

    /**
     * Copied onto each received token through setLogin.
     */
    private boolean autoLogin = false;

    public LoginHandler(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    private void syncTourState() {
        AccountApiHolder.instance.fetchTourList(null, new TouringHandler() {
            @Override
            public void onTouring(boolean isTouring) {
                super.onTouring(isTouring);
                //登录的时候，获得旅游状态...
                PrefsStore.getInstance().putBoolean2(UserInfo.SP_IS_TOUR, isTouring);
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                super.onFailure(t, errorMsg);
            }
        });
    }

    @Override
    public void onToken(final DorletixAccessToken token) {
        //create expire_time
        token.setupExpiresTime();
        token.setLogin(autoLogin);
        // The token is stored now, and stored again once the open id has been filled in, so the
        // saved token ends up carrying it.
        TokenManager.getInstance().setToken(token);

        //拿到openId
        AccountApiHolder.instance.fetchCurrentUser(null, new OpenIdHandler() {
            @Override
            public void onOpenId(String openId) {
                token.mOpenId = openId;
                TokenManager.getInstance().setToken(token);
                loadUserInfo();
            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                onLoginError(t, errorMsg);
            }
        });
    }

    public void loadUserInfo() {

        // The user info fetch waits for the token check. Token check failures are reported
        // through onLoginError.
        OauthChecker.getInstance().checkToken(null, new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                // Relies on the stored token already holding an open id, which onToken sets before
                // it calls this method.
                String openId = TokenManager.getInstance().getToken().mOpenId;
                // Only success is handled here. A failure of this fetch goes to the default hooks
                // of UserInfoHandler, not to onLoginError.
                AccountApiHolder.instance.fetchUserInfo(null, openId, new UserInfoHandler() {
                    @Override
                    public void onUserInfo(UserInfo userInfo) {
                        userInfo.save();
                        onUserLoaded(userInfo);
                        syncTourState();
                    }
                });

            }

            @Override
            public void onFailure(Throwable t, String errorMsg) {
                onLoginError(t, errorMsg);
            }
        });
        // Runs right after the token check is started, without waiting for its result.
        CookieHelper.refreshCookie(AppHolder.application, null);
    }

    @Override
    public void onFailure(Throwable t, String errorMsg) {
        super.onFailure(t, errorMsg);
        // Failures of the token request reach onLoginError after the base hook has run.
        onLoginError(t, errorMsg);
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    public void onUserLoaded(UserInfo userInfo) {
    }

    public void onLoginError(Throwable t, String errorMsg) {
    }
}
