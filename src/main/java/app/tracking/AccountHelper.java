/*
 * Validates phone, password, username and SMS code input with regular expressions. Each check
 * returns the first failing rule's message, so a form can show it directly, or null when all rules
 * pass. registerInstallation reports the installation id and the signed-in uid to the server, and
 * only logs a failure.
 */
package app.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.pojo.UserInfo;

import app.net.api.ApiClient;
import app.renlebex.callback.BaseJsonHandler;
import app.support.InstallationId;

/**
 * Checks of the account forms (each returns the message to show, or null when the input is
 * fine) and the push installation registration after login.
 */
public class AccountHelper {

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static String validatePhoneNumber(String phone) {
        // Emptiness is checked first, so null never reaches matches().
        if (TextUtils.isEmpty(phone)) {
            return "请输入手机号";
        }
        // matches() needs the whole string to fit the pattern: "13812345678" passes, while
        // "+8613812345678" or a 10-digit number fails.
        if (!phone.matches("1\\d{10}")) {
            return "手机号码格式错误";
        }
        return null;
    }

    /**
     * 6 to 20 characters, no spaces.
     */
    public static String validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return "请输入密码";
        }
        // Only the ASCII space is rejected here; tabs and other whitespace pass this check.
        if (password.contains(" ")) {
            return "密码不能包含空格";
        }
        if (password.length() < 6 || password.length() > 20) {
            return "密码长度为6-20位";
        }
        return null;
    }

    /**
     * 2 to 20 characters: letters, digits, underscores or Chinese characters.
     */
    public static String validateUsername(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "请输入用户名";
        }
        // Length is checked before the pattern, so a 21-character name gets the length message
        // even if it also has bad characters.
        if (userName.length() < 2 || userName.length() > 20) {
            return "用户名长度为2-20位";
        }
        if (!userName.matches("[A-Za-z0-9_\\u4e00-\\u9fa5]+")) {
            return "用户名只能包含字母、数字、下划线和汉字";
        }
        return null;
    }

    /**
     * The 6 digits of the SMS code.
     */
    public static String validateVerifyCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "请输入验证码";
        }
        if (!code.matches("\\d{6}")) {
            return "验证码格式错误";
        }
        return null;
    }

    /**
     * Registers this installation for push messages under the signed-in user's uid.
     */
    public static void registerInstallation(Context context) {
        long uid = 0;
        try {
            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, and either case leaves uid at 0. The installation is then still registered,
            // with uid 0.
            uid = Long.parseLong(UserInfo.getUid());
        } catch (NumberFormatException ignored) {
        }
        ApiClient.getInstance().registerInstallation(context, InstallationId.getInstallationId(context), uid, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable throwable, String errorMsg) {
                // A failure is only logged; this method does not retry the registration.
                Logger.error("registerInstallation failed: " + errorMsg);
            }
        });
    }
}
