/*
 * Runs the login request behind LoginSmsFragment. requestLogin checks that both inputs are
 * non-blank and asks OauthChecker to check the token; only on success does it call performLogin,
 * which submits the input through LoginHelper. Results go out through two LiveData values: the
 * base class's loading state, switched on before the submit and off in each callback, and
 * userInfoLiveData, which is set only when a user loads. Errors are shown as toasts here rather
 * than published. The loginRetried flag is shared across the asynchronous callbacks to allow one
 * automatic retry on a 502 error.
 */
package com.dorletix.android.dorletix.ui.mine.login.sms;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.BaseViewModel;

import app.common.state.ToggleState;
import app.renlebex.callback.LoginHandler;
import app.auth.session.OauthChecker;
import com.dorletix.android.dorletix.ui.mine.login.LoginHelper;

public class LoginSmsViewModel extends BaseViewModel {

    /**
     * Created once in the constructor and never replaced, so the observer the fragment attaches
     * stays valid. setValue is called only from onUserLoaded.
     */
    private MutableLiveData<UserInfo> userInfoLiveData;

    /**
     * True only while a 502 retry is in flight. Every outcome (token failure, loaded user, login
     * error) first sets it back to false.
     */
    private boolean loginRetried;

    public LoginSmsViewModel(@NonNull Application application) {
        super(application);
        userInfoLiveData = new MutableLiveData<>();
    }

    /**
     * A blank value in either argument shows one toast and returns false, and requestLogin then
     * stops before any token check.
     */
    public boolean checkInput(String name, String pwd) {
        if (StringUtils.isBlank(name) || StringUtils.isBlank(pwd)) {
            ToastUtils.showAppCenterToast("手机号或验证码不能为空");
            return false;
        }
        return true;
    }

    public MutableLiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    /**
     * Entry point for both the login button and the 502 retry. The parameters are final so the
     * callbacks can reuse them.
     */
    public void requestLogin(final String name, final String pwd) {
        boolean isValid = checkInput(name, pwd);
        if (isValid) {
            OauthChecker.getInstance()
                    .checkToken(getAppContext(),
                            new OauthChecker.AuthCallback() {
                                @Override
                                public void onSuccess() {
                                    // 登录
                                    performLogin(name, pwd);
                                }

                                @Override
                                public void onFailure(Throwable e, String msg) {
                                    // A token-check failure also ends any pending retry, so a
                                    // later attempt starts with a retry allowed again.
                                    loginRetried = false;
                                    ToastUtils.showAppCenterToast("无法连接网络，请稍后重试");
                                }
                            });
        }

    }

    public void performLogin(final String name, final String pwd) {
        // Loading is switched on before the submit. Both callbacks switch it off, and a retry
        // switches it on again when it reaches this line.
        getLoadingData().setValue(new ToggleState(true));
        LoginHelper.submitHashedPassword(getAppContext(), name, pwd, new LoginHandler(true) {

            @Override
            public void onUserLoaded(UserInfo userInfo) {
                loginRetried = false;
                getLoadingData().setValue(new ToggleState(false));
                userInfoLiveData.setValue(userInfo);
            }

            @Override
            public void onLoginError(Throwable throwable, String msg) {
                super.onLoginError(throwable, msg);
                getLoadingData().setValue(new ToggleState(false));
                // canRetry is read before the flag is cleared. On the first 502, loginRetried is
                // false, so the login retries and sets the flag. If the retry also returns 502,
                // canRetry is false and the timeout toast is shown.
                boolean canRetry = !loginRetried;
                loginRetried = false;
                // Codes 1222, 1221 and 1229 show the server's own message. Code 502 starts the
                // whole flow again through requestLogin with the same input, including a fresh
                // token check, once only; a repeated 502 and any other coded error are shown as
                // a timeout.
                if (throwable instanceof DorletixException) {
                    int errorCode = ((DorletixException) throwable).getErrorCode();
                    String errorMsg = throwable.getMessage();
                    if (errorCode == 1222 || errorCode == 1221 || errorCode == 1229) {
                        ToastUtils.showAppCenterToast(errorMsg);
                    } else if (errorCode == 502 && canRetry) {
                        loginRetried = true;
                        requestLogin(name, pwd);
                    } else {
                        ToastUtils.showAppCenterToast("请求超时，请稍后重试");
                    }
                } else {
                    // 其他异常处理
                    ToastUtils.showAppCenterToast("服务器异常，请稍后重试");
                }

            }
        });
    }
}
