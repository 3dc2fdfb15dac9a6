/*
 * Manages session cookies. clearCookies wipes the TokenPrefs store and the cookie jars of both
 * shared HTTP clients. getCookie reads the WebView cookies for the domain and returns them only
 * when they contain "z=". refreshCookie fetches a ticket through AccountApiHolder, saves the first
 * returned cookie with its expiry via TokenPrefs, and reports the outcome through an optional
 * CookieCallback.
 */
package com.dorletix.android.renlebex.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;

import app.api.AccountApiHolder;
import app.auth.session.TokenPrefs;
import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.google.gson.Gson;
import com.dorletix.android.renlebex.base.InMemoryCookieJar;
import com.dorletix.android.renlebex.pojo.SjbCookie;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CookieHelper {

    //清除cookie
    public static void clearCookies(Context context) {
        TokenPrefs.clearCookies(context);
        // INSTANCE and WEBVIEW_INSTANCE each own their own HttpRequestClient, so both jars must be
        // cleared.
        InMemoryCookieJar webViewCookieStore = HttpSingleton.WEBVIEW_INSTANCE.get().getCookieStore();
        InMemoryCookieJar cookieStore = HttpSingleton.INSTANCE.get().getCookieStore();
        webViewCookieStore.clearCookies();
        cookieStore.clearCookies();
    }

    public static String getCookie() {
        /**
         * 检查cookie
         */
        Log.d("pdq", "checkCookie ");
        String cookieStr = "";
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on before the read.
        cookieManager.setAcceptCookie(true);
        cookieStr = cookieManager.getCookie("tripco.example");
        Log.d("pdq", "cookieStr empty: " + TextUtils.isEmpty(cookieStr));
        // Returns "" rather than null both when no cookies exist and when "z=" is absent, so
        // callers need only an emptiness check.
        if (TextUtils.isEmpty(cookieStr) || !cookieStr.contains("z=")) {
            return "";
        } else {
            return cookieStr;
        }
    }

    /**
     * refreshCookie calls onFailure when the ticket request fails, onEmpty when the reply has no
     * cookies, and onSuccess after a cookie is saved.
     */
    public interface CookieCallback {
        void onFailure();
        void onEmpty();
        void onSuccess();
    }

    public static void refreshCookie(final Context context, final CookieCallback callback) {
        AccountApiHolder.instance.fetchTicket(context, new BaseJsonHandler() {
            @Override public void onFailure(Throwable throwable, String errorMsg) {
                super.onFailure(throwable, errorMsg);
                if (callback!=null){
                    callback.onFailure();
                }
            }

            @Override public void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                super.onJsonSuccess(jsonObject);
                // optLong yields 0 when "expireTime" is missing, and that 0 is stored as the
                // expiry.
                long expireTime = jsonObject.optLong("expireTime");
                JSONArray cookies = jsonObject.optJSONArray("cookies");
                if (cookies != null && cookies.length() > 0) {
                    // Only the first array element is used; it holds a JSON string that Gson
                    // parses into SjbCookie.
                    String cookie = cookies.getString(0).toString();
                    Gson gson = GsonProvider.getInstance().getGson();
                    SjbCookie sjbCookie =
                            gson.fromJson(cookie, SjbCookie.class);
                    // The expiry from the outer reply overrides whatever the parsed cookie
                    // carried.
                    sjbCookie.mExpireTime = expireTime;
                    TokenPrefs.saveCookie(context, sjbCookie);
                    if (callback!=null){
                        callback.onSuccess();
                    }
                } else {
                    if (callback!=null){
                        callback.onEmpty();
                    }
                }
            }

        });
    }
}
