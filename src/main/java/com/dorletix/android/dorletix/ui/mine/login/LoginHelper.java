/*
 * Drives the login and account-binding flows as static helpers: third-party authorization through
 * the Umeng share SDK, salted-hash password login, verification-code sending, token checks and
 * avatar upload. loginWithThirdParty and loginWithWeixin first set loginType and build a
 * LoginHandler into the shared static loginCallback, and later server callbacks read both, so a
 * newer login call replaces what an earlier pending one will see. Successful logins end in events
 * posted on the default EventBus rather than in return values, and saveLoginInfo is the step that
 * persists the user and resets session state. LoadingDialog.INSTANCE is one shared dialog, shown
 * and dismissed across these callbacks.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.Md5Utils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.renlebex.pojo.MyHeadPic;
import com.dorletix.android.renlebex.pojo.ResultModel;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.widgets.CountDownButton;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BindThreePlatformEvent;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.android.dorletixBase.helper.ToastHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

import app.renlebex.callback.BaseJsonHandler;
import app.renlebex.callback.LoginHandler;
import app.auth.session.OauthChecker;
import app.net.api.ApiClient;
import app.net.api.ApiPaths;
import app.net.api.JsonUtils;
import app.net.callback.LoadStateHandler;
import app.net.callback.ResultCallback;
import app.prefs.UserSession;
import app.chat.ChatManager;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录相关的各个步骤。
 *
 */

public class LoginHelper {

    public static final String PLATFORM_WEIBO = "Weibo";
    public static final String PLATFORM_WEIXIN_UNION= "WeixinUnion";
    /**
     * Starts null and is read by handleThirdPartyAuth for non-bind logins, so loginWithThirdParty
     * or loginWithWeixin must assign it before an authorization completes.
     */
    private static LoginHandler loginCallback;
    /**
     * Set to 3 by loginWithThirdParty and to 4 by loginWithWeixin, and read only when onUserLoaded
     * fires, so it reflects the most recently started login, not necessarily the one that produced
     * the response.
     */
    public static int loginType;


    /**
     * Asks OauthChecker to check the token only when checkLogin reports no login; both outcomes
     * are only logged, so callers get no signal to wait on.
     */
    public static  void ensureAccessToken() {
        if (!OauthChecker.getInstance().checkLogin(AppContextHolder.getContext())) {
            OauthChecker.getInstance().checkToken(AppContextHolder.getContext(), new OauthChecker.AuthCallback() {
                @Override
                public void onSuccess() {
                    Logger.debug("taylor fetch token Success");
                }

                @Override
                public void onFailure(Throwable error, String extra) {
                    Logger.debug("taylor fetch token Error!");
                }
            });
        }
    }

    /**
     * For SINA the uid becomes openid, and for WEIXIN both unionid and openid are read; only these
     * two platforms set a platform name. The avatar URL is saved before the request goes out, so
     * it is stored whatever the server answers. isBind chooses between binding to the current
     * account and logging in with the shared loginCallback.
     */
    private static void handleThirdPartyAuth(Activity activity, SHARE_MEDIA platform, Map<String, String> mapInfo, boolean isBind) {
        String platformName = "";
        String unionid = "";
        String openid = "";
        if(platform == SHARE_MEDIA.SINA){
            openid = mapInfo.get("uid");
            platformName = PLATFORM_WEIBO;
        }else if(platform == SHARE_MEDIA.WEIXIN){
            unionid = mapInfo.get("unionid");
            openid = mapInfo.get("openid");
            platformName = PLATFORM_WEIXIN_UNION;
        }
        String screen_name = mapInfo.get("name");
        String accessToken = mapInfo.get("access_token");
        String iconurl = mapInfo.get("iconurl");
        String expires_in = mapInfo.get("expires_in");//过期时间
        UserInfo.saveAvaUrl(iconurl);
        if (isBind) { // do bind
            ApiClient.getInstance().bindOauthAccount(activity, platformName, accessToken, openid, screen_name, expires_in,unionid, createBindThirdPartyCallback(screen_name));
        } else {
            ApiClient.getInstance().loginWithOauth(activity, platformName, accessToken, openid, screen_name, expires_in,unionid, loginCallback);
        }
    }

    /**
     * Both outcomes post a BindThreePlatformEvent carrying the screen name and a success flag, and
     * both dismiss the loading dialog as their last step.
     */
    private static ResponseHandler createBindThirdPartyCallback(final String screenName) {
        return new BaseJsonHandler() {
            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                ToastUtils.showAppTextToast("绑定微信成功");
                EventBus.getDefault().post(new BindThreePlatformEvent(screenName,true));
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                EventBus.getDefault().post(new BindThreePlatformEvent(screenName,false));
                // Codes 8, 6114, 6115 and 6118 each map to their own message and any other code to
                // a generic retry message; a throwable that is not a DorletixException gets the
                // server-error message.
                if(error instanceof DorletixException){
                    //在bind页面
                    int code = ((DorletixException) error).getErrorCode();
                    if (code == 8) {
                        ToastUtils.showAppTextToast("第三方账户昵称格式错误");
                    } else if (code == 6115) {
                        ToastUtils.showAppTextToast("操作失败");
                    } else if (code == 6114) {
                        ToastUtils.showAppTextToast("已经绑定过别的第三方账户（同平台）");
                    } else if (code == 6118) {
                        ToastUtils.showAppTextToast("第三方账户已绑定到其它账号");
                    } else {
                        ToastUtils.showAppTextToast("请求超时，请稍后重试");
                    }
                }else{
                    ToastUtils.showAppTextToast("服务器异常，请稍后重试");
                }
                LoadingDialog.INSTANCE.dismiss();
            }
        };
    }


    /**
     * The context is captured so the handler can later clear cookies and start BindPhoneActivity.
     */
    private static LoginHandler createLoginCallback(final Context context) {
        return new LoginHandler(true) {
            @Override
            public void onLoginError(Throwable error, String content) {
                super.onLoginError(error, content);
                Log.d("hwr", "hwr_login" + error.toString() + "\ncontent:" + content);
                if (error instanceof DorletixException) {
                    DorletixException dorletixException = (DorletixException) error;
                    int responseCode = dorletixException.getErrorCode();
                    String message = dorletixException.getMessage();
                    // Code 999 clears stored cookies without a toast, 1221 and 1222 show the
                    // server's own message, 502 stays silent, and every other code gets a generic
                    // timeout message; the dialog is dismissed on every branch.
                    if (responseCode == 999) {
                        CookieHelper.clearCookies(context);
                    } else if (responseCode == 1222 || responseCode == 1221) {
                        ToastUtils.showAppTextToast(message);
                    } else if (responseCode != 502) {
                        ToastUtils.showAppTextToast("请求超时，请稍后重试");
                    }
                } else {
                    ToastUtils.showAppTextToast("服务器异常，请稍后重试");
                }
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onUserLoaded(UserInfo data) {
                // A user with a mobile number is announced together with the current loginType; a
                // user without one is sent to bind a phone, and only that branch dismisses the
                // dialog here.
                if (!TextUtils.isEmpty(data.mobile)) {
                    EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(data,loginType));
                } else {//未绑定手机
                    LoadingDialog.INSTANCE.dismiss();
                    BindPhoneActivity.start(context);
                }
            }
        };
    }

    /**
     * The event is posted only after the user, name and uid are stored and the chat session is
     * stopped; the cookie refresh comes last.
     */
    public static void saveLoginInfo(Context context,UserInfo userInfo) {
        //登陆成功，将userinfo存起来
        userInfo.save();
        UserSession.saveUserName(userInfo.getUserName());
        UserSession.saveUid(UserInfo.getUid());
        ChatManager.getInstance().stopSession();
        EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(userInfo));
        registerClient(context);
    }

    /**
     * 三方登录，登陆后调用登陆接口获取用户信息
     */
    public static void loginWithThirdParty(final Activity context, final SHARE_MEDIA media, final boolean isBindType) {
        // Both static fields are set before authorization starts, because handleThirdPartyAuth and
        // the login handler read them when the callbacks fire.
        loginType = 3;
        loginCallback = createLoginCallback(context);
        LoadingDialog.INSTANCE.show(context);
        UMShareAPI.get(context).getPlatformInfo(context, media, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> mapInfo) {
                // The dialog closes as soon as the platform answers; a null map counts as a failed
                // authorization.
                LoadingDialog.INSTANCE.dismiss();
                if (mapInfo == null) {
                    ToastUtils.showAppTextToast("授权失败");
                } else {//成功
                    handleThirdPartyAuth(context, media, mapInfo, isBindType);
                    // The success toast and RESULT_OK follow right after the bind or login request
                    // is sent, before the server has replied.
                    ToastUtils.showAppTextToast("授权成功.");
                    context.setResult(Activity.RESULT_OK);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ToastUtils.showAppTextToast("授权失败");
                LoadingDialog.INSTANCE.dismiss();
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ToastUtils.showAppTextToast("取消授权.");
                LoadingDialog.INSTANCE.dismiss();
            }
        });
    }

    /**
     * 先取得salt，再用两次加盐MD5后的密码登录
     */
    public static void submitHashedPassword(final Context context, final String account, final String pwd, final ResponseHandler responseHandler) {
        // If fetching the salts fails, this handler dismisses the dialog and shows the error
        // itself, and the caller's responseHandler is never called.
        ApiClient.getInstance().queryLogin(context, account, true, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                LoadingDialog.INSTANCE.dismiss();
                ToastHelper.showCenterToast(error.getMessage());
            }

            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                String salt = response.optString("salt", "");
                String salt2 = response.optString("salt2", "");
                // Missing salts default to empty strings. Example: with pwd "abc", salt "x" and
                // salt2 "y", the inner hash is taken of "abcx", and the outer hash of that result
                // followed by "y".
                String md5pwd = Md5Utils.md5(Md5Utils.md5(pwd + salt) + salt2);
                ApiClient.getInstance().loginWithPasswordV2(context, account, md5pwd, responseHandler);
            }
        });
    }

    public static void registerClient(Context context) {
        // The success, failure and empty outcomes of the refresh are all ignored, so callers such
        // as saveLoginInfo carry on without waiting.
        CookieHelper.refreshCookie(context, new CookieHelper.CookieCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure() {

            }

            @Override
            public void onEmpty() {

            }
        });
    }

    /**
     * Unlike ensureAccessToken, this refreshes without checking first; the result is only logged.
     */
    public static void refreshAccessToken() {
        OauthChecker.getInstance().refreshToken(AppContextHolder.getContext(), new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                Logger.debug("SJBApplication refreshAccessToken Success");
            }

            @Override
            public void onFailure(Throwable error, String extra) {
                Logger.debug("SJBApplication refreshAccessToken onCheckError  " + extra);
            }
        });
    }


    public static void sendVerifyCode(final Context context, String phoneNum, final CountDownButton countDownButton) {
        final String successText = AppContextHolder.getContext().getResources().getString(R.string.reg_fragment_send_code_success);
        ApiClient.getInstance().sendRegisterVcode(context, phoneNum, new ResultCallback() {
            @Override
            protected void onNetworkError() {
                // The no-network toast appears only when the device actually reports no network;
                // other network errors pass without a message.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    ToastHelper.showCenterToast("无法连接网络，请稍后重试");
                }
            }

            @Override
            protected void onServiceError(DorletixException error) {
                ToastHelper.showCenterToast(error.getMessage());
            }

            @Override
            protected void onSucceeded() {
                ToastHelper.showCenterToast(successText);
                // The countdown, started with 120, begins only after the server accepts the
                // request, and a null button is allowed.
                if (countDownButton != null) {
                    countDownButton.startCountDown(120);
                }
            }
        });

    }


    public static void loginWithWeixin(Context context) {
        // Same static setup as loginWithThirdParty but with loginType 4, and the request goes
        // straight to requestWeixinLogin without the share SDK.
        loginType = 4;
        loginCallback = createLoginCallback(context);
        ApiClient.getInstance().requestWeixinLogin(context,loginCallback);
    }

    public static void uploadAvatar(final Activity context,File file) {
        // On success the returned picture URL is saved and ClearHolder is posted; business errors
        // are ignored, and network errors go to the base handler.
        ApiClient.getInstance().requestWithCallback(context, MyHeadPic.class, ApiPaths.SETTING_AVATAR_PATH,JsonUtils.buildFileParams(file), new LoadStateHandler<MyHeadPic>() {

            @Override
            public void onNetworkError(int state) {
                super.onNetworkError(state);
            }

            @Override
            public void onBusinessError(ResultModel resultModel) {

            }

            @Override
            public void onDataReceived(MyHeadPic resultModel) {
                UserInfo.saveAvaUrl(resultModel.data.pic);
                EventBus.getDefault().post(new UserStatusEvent.ClearHolder());
            }
        });
    }
}
