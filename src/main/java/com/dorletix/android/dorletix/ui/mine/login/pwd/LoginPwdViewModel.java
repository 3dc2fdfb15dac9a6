/*
 * Holds the state for phone and verification-code login. login validates the input, has
 * OauthChecker check the token, and then loginWithVcode sends the request and publishes the user
 * through userLiveData for the fragment to observe. Loading state and error text go out through
 * the base class's loading and message LiveData.
 */
package com.dorletix.android.dorletix.ui.mine.login.pwd;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.BaseViewModel;

import app.common.state.ToggleState;
import app.renlebex.callback.LoginHandler;
import app.auth.session.OauthChecker;
import app.net.api.ApiClient;

public class LoginPwdViewModel extends BaseViewModel {

    private MutableLiveData<UserInfo> userLiveData = new MutableLiveData<>();

    /**
     * Allows one automatic retry per login call after code 502; login resets it, and
     * loginWithVcode sets it before retrying.
     */
    private boolean retriedOnBadGateway;

    public LoginPwdViewModel(@NonNull Application application) {
        super(application);
    }

    private void loginWithVcode(String phone, String code) {
        getLoadingData().setValue(new ToggleState(true));
        ApiClient.getInstance().loginWithVcode(getAppContext(), phone, code, new LoginHandler(true) {
            @Override
            public void onUserLoaded(UserInfo data) {
                getLoadingData().setValue(new ToggleState(true));
                userLiveData.setValue(data);
            }

            @Override
            public void onLoginError(Throwable error, String content) {
                super.onLoginError(error, content);
                getLoadingData().setValue(new ToggleState(false));
                if (error instanceof DorletixException) {
                    DorletixException dorletixException = (DorletixException) error;
                    int responseCode = dorletixException.getErrorCode();
                    String message = dorletixException.getMessage();
                    // The first 502 sets the flag and calls loginWithVcode again with the same
                    // phone and code; a second 502, or any other code, shows the server's message.
                    // Example: 502 followed by 502 gives one retry, then the message.
                    if (responseCode != 502 || retriedOnBadGateway) {
                        getMessageData().setValue(message);
                    } else {
                        retriedOnBadGateway = true;
                        loginWithVcode(phone, code);
                    }
                } else {
                    getMessageData().setValue("服务器异常，请稍后重试");
                }
            }
        });
    }

    public void login(String phone, String code) {
        boolean isValid = checkInput(phone, code);
        if (!isValid) return;
        // Reset here so every login the user starts gets its own single retry.
        retriedOnBadGateway = false;

        OauthChecker.getInstance().checkToken(getAppContext(), new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                loginWithVcode(phone, code);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed token check stops the login and shows the no-network message, and no
                // code request is sent.
                getMessageData().setValue("无法连接网络，请稍后重试");
            }
        });
    }

    /**
     * 判断输入是否正确
     *
     * @return true 输入正确， false 输入有误
     */
    public boolean checkInput(String phone, String code) {
        if (StringUtils.isBlank(phone) || StringUtils.isBlank(code)) {
            getMessageData().setValue("手机号或验证码不能为空");
            return false;
        }
        return true;
    }

    public MutableLiveData<UserInfo> getUserLiveData() {
        return userLiveData;
    }
}
