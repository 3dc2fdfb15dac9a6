/*
 * Holds the registration logic behind RegisterFragment: it validates the four form fields, calls
 * ApiClient to register or to send a verification code, and reports the outcome. Results travel
 * through two LiveData streams the fragment observes, codeSentLiveData after a code is sent and
 * resetFormLiveData after a successful registration, plus the base class loading state switched
 * around the register request. Errors are shown directly as toasts instead of being passed back to
 * the fragment.
 */
package com.dorletix.android.dorletix.ui.mine.login.register;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.BaseViewModel;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletixBase.helper.ToastHelper;

import de.greenrobot.event.EventBus;

import app.common.state.ToggleState;
import app.renlebex.callback.LoginHandler;
import app.net.callback.ResultCallback;
import app.tracking.AccountHelper;
import app.prefs.LoginPrefs;
import app.net.api.ApiClient;

public class RegisterViewModel extends BaseViewModel {
    /**
     * Raw MutableLiveData exposed as String by the getters; each emission carries an empty string
     * whose value observers never read.
     */
    private MutableLiveData resetFormLiveData = new MutableLiveData<>();
    private MutableLiveData codeSentLiveData = new MutableLiveData<>();

    public MutableLiveData<String> getResetFormLiveData() {
        return resetFormLiveData;
    }

    public MutableLiveData<String> getCodeSentLiveData() {
        return codeSentLiveData;
    }

    public RegisterViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Every field is validated first, but only the first failure is shown, in the order user name,
     * password, phone, code: an empty user name plus a bad password shows just the user name
     * message. Loading is switched on before the request and off again in both callbacks.
     */
    public void register(String userName, String pwd, String phoneNo, String vCode) {
        String userNameError = AccountHelper.validateUsername(userName);
        String pwdError = AccountHelper.validatePassword(pwd);
        String phoneNoError = AccountHelper.validatePhoneNumber(phoneNo);
        String vCodeError = AccountHelper.validateVerifyCode(vCode);
        if (userNameError != null) {
            ToastUtils.showAppCenterToast(userNameError);
            return;
        }
        if (pwdError != null) {
            ToastUtils.showAppCenterToast(pwdError);
            return;
        }
        if (phoneNoError != null) {
            ToastUtils.showAppCenterToast(phoneNoError);
            return;
        }
        if (vCodeError != null) {
            ToastUtils.showAppCenterToast(vCodeError);
            return;
        }
        if (!TextUtils.isEmpty(AccountHelper.validatePassword(pwd))) {
            ToastUtils.showAppCenterToast(AccountHelper.validatePassword(pwd));
            return;
        }
        // setValue must run on the main thread; register is reached from the submit click handler,
        // which runs there.
        getLoadingData().setValue(new ToggleState(true));
        ApiClient.getInstance().registerAccount(getAppContext(),
                null,
                phoneNo,
                userName,
                pwd,
                vCode,
                new LoginHandler(true) {
                    @Override
                    public void onUserLoaded(final UserInfo user) {
                        //注册成功时,发送用户登录的event
                        getLoadingData().setValue(new ToggleState(false));
                        // Clears the fragment's form through its observer before the logged-in
                        // event is posted.
                        resetFormLiveData.setValue(new String());
                        ToastHelper.showCenterToast("注册成功");
                        EventBus.getDefault().post(new UserStatusEvent.LoggedInHolder(user));
                        // The stored user name comes from the server's returned UserInfo, not from
                        // the typed field.
                        LoginPrefs.setUserName(getAppContext(),user.getUserName());
                    }

                    @Override
                    public void onLoginError(Throwable e, String message) {
                        // Service errors whose code is in the listed set show the server's
                        // message; any other code gets a generic retry toast, and a throwable that
                        // is not a service error gets a server-error toast.
                        if (e instanceof DorletixException) {
                            int errCode = ((DorletixException) e).getErrorCode();
                            String errMsg = e.getMessage();

                            Logger.error("hwr_____regist___onSjbFailure");
                            switch (errCode) {
                                case 1001:
                                case 1101:
                                case 1104:
                                case 1003:
                                case 1210:
                                case 1211:
                                case 1212:
                                case 1213:
                                case 1004:
                                    ToastUtils.showAppCenterToast(errMsg);
                                    break;
                                default:
                                    ToastUtils.showAppCenterToast("注册失败请稍后重试");
                                    break;
                            }
                        } else {
                            ToastUtils.showAppCenterToast("服务器异常，请稍后重试");
                        }
                        // Runs after the toast on every error path, so loading never stays on
                        // after a failure.
                        getLoadingData().setValue(new ToggleState(false));
                    }
                }
        );
    }

    /**
     * No local validation here; the fragment enables the button only after local phone validation
     * passes. Success signals the countdown through codeSentLiveData, service errors show the
     * server's message, and network errors toast only when the device is offline.
     */
    public void sendVerifyCode(String phoneNo) {
        ApiClient.getInstance().sendRegisterVcode(getAppContext(), phoneNo, new ResultCallback() {
            @Override
            protected void onSucceeded() {
                codeSentLiveData.setValue(new String());
            }

            @Override
            protected void onServiceError(DorletixException exception) {
                ToastHelper.showCenterToast(exception.getMessage());
            }

            @Override
            protected void onNetworkError() {
                if (!NetworkUtils.isNetworkAvailable(getAppContext())) {
                    ToastHelper.showCenterToast("无法连接网络，请稍后重试");
                }
            }
        });

    }

}
