/*
 * Keeps server-driven switches and texts in a preference store named by PREF_CONFIG. fetchConfig
 * asks ApiClient for the switcher config and writes each field to that store; the getters read the
 * values back with defaults, so before the first fetch the native switches and HTTP IM read as on
 * and VoIP as off. After a fetch, the in-memory ChatConfig.enabled flag is also updated.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;

import app.chat.ChatConfig;
import app.net.api.ApiClient;
import app.renlebex.callback.BaseJsonHandler;
import com.dorletix.android.common.utils.PrefsHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchConfig {


    /**
     * Every read and write uses this store name, so changing it leaves values saved under the old
     * name unread.
     */
    public static final String PREF_CONFIG = "congig_switcher";
    public static final String KEY_ADVISOR_NATIVE = "advisorNative";
    public static final String KEY_PRODUCT_NATIVE = "productNative";


    public static final String KEY_VOIP_SWITCHER = "voip_switcher";
    public static final String KEY_OPEN_HTTP_IM = "open_http_im";
    public static final String KEY_INTERNATIONAL_PHONE = "international_phone";
    public static final String KEY_NATIVE_PHONE = "native_phone";
    public static final String KEY_VOIP_AGENT_PHONE = "voip_agent_phone";
    public static final String KEY_ALIPAY_NATIVE = "aliPayNative";
    /**
     * The second-confirmation texts are stored under combined keys, for example
     * "sec_confirm_context" + "title" = "sec_confirm_contexttitle".
     */
    public static final String KEY_SEC_CONFIRM_CONTEXT = "sec_confirm_context";
    public static final String KEY_TITLE = "title";
    public static final String KEY_ITEMS = "items";

    /**
     * 获取二次确认的确认内容
     */
    public static String getSecConfirmItems(Context context) {
        // Returns "" until a fetch has stored the items.
        return PrefsHelper.getInstance(context, PREF_CONFIG).getString(KEY_SEC_CONFIRM_CONTEXT + KEY_ITEMS, "");
    }

    public static String getSecConfirmTitle(Context context) {
        // Falls back to the built-in title until a fetch has stored one.
        return PrefsHelper.getInstance(context, PREF_CONFIG).getString(KEY_SEC_CONFIRM_CONTEXT + KEY_TITLE, "须二次确认提示");
    }


    /**
     * Plain string read with a "" default; TelPhoneDialog uses it for the service phone numbers.
     */
    public static String getConfigString(Context context, String key) {
        return PrefsHelper.getInstance(context, PREF_CONFIG).getString(key, "");
    }

    /**
     * 获取开关配置
     */
    public static void fetchConfig(final Context context) {
        // Missing integer fields are stored with their defaults (0 for VoIP, 1 for the others) and
        // missing strings as "", so a reply without a field overwrites the earlier value.
        ApiClient.getInstance().getSwitcherConfig(context, new BaseJsonHandler() {
            @Override
            protected void onJsonSuccess(JSONObject resObj) throws JSONException {
                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putInt(KEY_VOIP_SWITCHER, resObj.optInt(KEY_VOIP_SWITCHER, 0));

                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putString(KEY_INTERNATIONAL_PHONE, resObj.optString(KEY_INTERNATIONAL_PHONE, ""));
                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putString(KEY_NATIVE_PHONE, resObj.optString(KEY_NATIVE_PHONE, ""));
                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putString(KEY_VOIP_AGENT_PHONE, resObj.optString(KEY_VOIP_AGENT_PHONE, ""));

                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putInt(KEY_OPEN_HTTP_IM, resObj.optInt(KEY_OPEN_HTTP_IM, 1));
                // Read back from the store right after the write, so the in-memory chat flag
                // matches the value the server just sent.
                ChatConfig.enabled = isOpenHttpIm(context);

                //存储配置是否与app兼容的开关
                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putInt(KEY_ADVISOR_NATIVE, resObj.optInt(KEY_ADVISOR_NATIVE, 1));
                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putInt(KEY_PRODUCT_NATIVE, resObj.optInt(KEY_PRODUCT_NATIVE, 1));
                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putInt(KEY_ALIPAY_NATIVE, resObj.optInt(KEY_ALIPAY_NATIVE, 1));


                //二次确认内容
                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putString(KEY_SEC_CONFIRM_CONTEXT + KEY_TITLE, resObj.getJSONObject(KEY_SEC_CONFIRM_CONTEXT).getString(KEY_TITLE));
                // getJSONObject and getString throw JSONException when sec_confirm_context or its
                // fields are absent, unlike the opt calls above; every value written before that
                // point is already stored by then.
                PrefsHelper.getInstance(context, PREF_CONFIG)
                        .putString(KEY_SEC_CONFIRM_CONTEXT + KEY_ITEMS, resObj.getJSONObject(KEY_SEC_CONFIRM_CONTEXT).getString(KEY_ITEMS));
            }
        });
    }


    public static boolean isAdvisorNative(Context context) {
        return isSwitchOn(context, KEY_ADVISOR_NATIVE);
    }



    public static boolean isAliPayNative(Context context) {
        return isSwitchOn(context, KEY_ALIPAY_NATIVE);
    }

    public static boolean isOpenHttpIm(Context context) {
        // Defaults to 1, so HTTP IM counts as open until the server sends another value.
        return PrefsHelper.getInstance(context, PREF_CONFIG).getInt(KEY_OPEN_HTTP_IM, 1) == 1;
    }



    /**
     * Only a stored 1 means on; a missing key defaults to 1, while stored values such as 0 or 2
     * both read as off.
     */
    private static boolean isSwitchOn(Context context, String key) {
        return PrefsHelper.getInstance(context, PREF_CONFIG)
                .getInt(key, 1) == 1;
    }


    public static boolean isProductNative(Context context) {
        return isSwitchOn(context, KEY_PRODUCT_NATIVE);
    }



    /**
     * 开关默认 0 (关),1为全开
     */
    public static boolean isVoipSwitchOn(Context context) {
        // Defaults to 0, so VoIP stays off until the server stores exactly 1.
        return PrefsHelper.getInstance(context, PREF_CONFIG).getInt(KEY_VOIP_SWITCHER, 0) == 1;
    }

}
