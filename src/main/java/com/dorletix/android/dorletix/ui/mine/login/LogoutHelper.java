/*
 * Logs the user out. logout does nothing when offline; otherwise it clears the token and runs an
 * OAuth token check, and both success and failure lead to clearSession. clearSession leaves the
 * chat session when a uid exists, then wipes stored user data, cookies and one notification.
 * Finally it posts a UserCountHolder with a null user and signals a forced logout.
 */
package com.dorletix.android.dorletix.ui.mine.login;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.dorletix.event.UserStatusEvent;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;

import app.chat.ChatManager;
import app.auth.session.OauthChecker;
import app.auth.session.TokenManager;
import app.analytics.NotificationUtils;
import app.prefs.UserSession;
import de.greenrobot.event.EventBus;

/**
 * 退出登陆辅助类
 */
public class LogoutHelper {
    private static void clearSession(Context context) {
        UserInfo.getUserInfo();
        if (!TextUtils.isEmpty(UserInfo.getUid())) {
            // 退出聊天室
            ChatManager.getInstance().stopSession();
        }
        // 清除登陆账户数据
        UserInfo.clear();
        UserSession.saveUserName("");
        UserSession.saveUid("");
        final int NOTIFICATION_ID = 512;
        NotificationUtils.cancelNotification(context, NOTIFICATION_ID);

        //清除cookie
        CookieHelper.clearCookies(context);
        // 通知登录状态已清除
        EventBus.getDefault().post(new UserStatusEvent.UserCountHolder(null));
        LoadingDialog.INSTANCE.dismiss();

        ForceLogoutManager.getInstance().notifyForceLogout(0);
    }

    /**
     * 退出当前账户
     */
    public static void logout(final Context context) {
        // When offline, the method returns before anything is cleared, so the user stays logged
        // in.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.showTextToast(context, "退出失败，请检查网络环境");
            return;
        }
        TokenManager.getInstance().clearSession();
        OauthChecker.getInstance().checkToken(context, new OauthChecker.AuthCallback() {
            @Override public void onSuccess() {
                clearSession(context);
            }

            @Override public void onFailure(Throwable throwable, String message) {
                // A failed check still clears local state, so logout finishes either way.
                clearSession(context);
            }
        });
    }
}
