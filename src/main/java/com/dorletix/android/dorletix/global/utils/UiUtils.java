/*
 * Small UI and identity helpers: dash-free random ids, badge text and visibility, and the
 * signed-in user as an IMUser.
 */
package com.dorletix.android.dorletix.global.utils;

import android.view.View;
import android.widget.TextView;

import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.pojo.IMUser;

import java.util.UUID;

/**
 * 这个类包含了UI相关的操作
 */
public class UiUtils {

    public static String generateUuid() {
        // Strips the four dashes from the standard UUID string, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static void setBadgeCount(TextView tv, int count){
        // Zero or negative counts set "0" and use INVISIBLE rather than GONE, so the badge keeps
        // its layout space.
        if (count <= 0) {
            tv.setText("0");
            tv.setVisibility(View.INVISIBLE);
        } else if (count < 100) {
            tv.setVisibility(View.VISIBLE);
            tv.setText("" + count);
        } else {
            tv.setVisibility(View.VISIBLE);
            // Counts of 100 and above are capped in the text. For example, 250 shows "99+".
            tv.setText("99+");
        }
    }

    /**
     * The signed-in user as the sender of chat messages: the IM uid with the account's nick and
     * avatar.
     */
    public static IMUser getCurrentUser() {
        UserInfo info = UserInfo.getUserInfo();
        // Builds a new IMUser on each call, mixing the uid from AuthConfig with nick and pic from
        // UserInfo.
        return new IMUser().setUid(AuthConfig.getInstance().getUid()).setName(info.nick)
                .setHeadImageURL(info.pic);
    }
}
