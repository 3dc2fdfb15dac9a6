/*
 * Fetches the profile of the logged-in account by its token's open id. When the callback returns,
 * it saves the profile and posts a SyncHolder event, then a UserHolder event carrying the profile,
 * and finally registers the installation.
 */
package com.dorletix.android.dorletix.ui.mine;

import android.content.Context;

import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.event.UserStatusEvent;

import de.greenrobot.event.EventBus;

import app.api.AccountApiHolder;
import app.auth.session.TokenManager;
import app.renlebex.callback.UserInfoHandler;
import app.prefs.UserSession;
import app.tracking.AccountHelper;

public class UserInfoRefresher {
    /**
     * 刷新用户信息
     */
    public static void refreshUserInfo(final Context context) {

        DorletixAccessToken dorletixAccessToken = TokenManager.getInstance().getToken();
        // Without a token or a logged-in session, no request is made and nothing is posted.
        if (dorletixAccessToken == null || !UserSession.isLoggedIn(context)) {
            return;
        }
        String openId = dorletixAccessToken.mOpenId;
        AccountApiHolder.instance.fetchUserInfo(context, openId,
                new UserInfoHandler() {
                    @Override
                    public void onUserInfo(final UserInfo userInfo) {
                        // The profile is saved before the events are posted, so every subscriber
                        // is notified only after the save has run.
                        userInfo.save();
                        EventBus.getDefault().post(new UserStatusEvent.SyncHolder());
                        EventBus.getDefault().post(new UserStatusEvent.UserHolder(userInfo));
                        AccountHelper.registerInstallation(context);
                    }

                });

    }
}
