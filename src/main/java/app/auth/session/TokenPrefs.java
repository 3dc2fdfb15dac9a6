/*
 * Static helpers over two private SharedPreferences files: one holds the access-token fields
 * together with the saved "z" cookie, the other holds the IM vtoken. saveCookie persists a cookie
 * and then installs it in the WebView CookieManager and in two OkHttp in-memory cookie jars, and
 * restoreCookie replays the saved one. Because the token and the cookie share a file,
 * clearAccessToken wipes both.
 */
package app.auth.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.InMemoryCookieJar;
import com.dorletix.android.renlebex.client.HttpSingleton;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.renlebex.pojo.SjbCookie;

import java.util.List;

import okhttp3.Cookie;

public class TokenPrefs {
    public static final String PREFS_NAME = "dorletix_access_token";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_EXPIRES_TIME = "expires_time";
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_IS_LOGIN = "is_login";
    /**
     * These cookie keys live in PREFS_NAME next to the token keys, so clearing the token file
     * removes the saved cookie as well.
     */
    private static final String KEY_COOKIE_VALUE = "cookieZValue";
    private static final String KEY_COOKIE_DOMAIN = "cookieZDomain";
    private static final String KEY_COOKIE_PATH = "cookieZPath";
    private static final String KEY_COOKIE_MAX_AGE = "cookieZMaxAge";
    private static final String KEY_COOKIE_NAME = "cookieZName";
    private static final String KEY_COOKIE_EXPIRE_TIME = "cookieZExpireTime";
    public static final String IM_PREFS_NAME = "dorletix_im_vtoken";
    public static final String KEY_VTOKEN = "vtoken";


    public static void clearAccessToken(Context context) {
        if (context == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear drops every key, cookie fields included. commit writes to disk synchronously and
        // blocks the calling thread.
        editor.clear();
        editor.commit();
    }

    public static void clearCookies(Context context) {
        // The sync manager has to be created before getInstance at the end, which throws
        // IllegalStateException if it never was.
        CookieSyncManager.createInstance(context);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        CookieSyncManager.getInstance().sync();
    }

    public static void syncCookie(Context context, SjbCookie sjbCookie) {
        // A cookie with an empty domain (the case when nothing was saved) is ignored entirely.
        if (TextUtils.isEmpty(sjbCookie.domain)) {
            return;
        }
        String domain = sjbCookie.domain;
        // Example: value "abc", domain ".a.b", maxAge "3600", path "/" gives
        // "z=abc;domain=.a.b;maxAge=3600;path=/".
        String value = "z=" + sjbCookie.value + ";domain=" + sjbCookie.domain + ";maxAge=" +
                sjbCookie.maxAge + ";path=" + sjbCookie.path;

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(sjbCookie.domain, value);

        try {
            // This method never creates the sync manager, so getInstance can throw here; the
            // exception is swallowed and the OkHttp jars are still updated.
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
        }

        String okhttpDomain = sjbCookie.domain;
        // OkHttp gets the domain without its leading dot, so ".a.b" becomes "a.b", while the
        // WebView keeps ".a.b".
        if (!TextUtils.isEmpty(domain) && domain.startsWith(".")) {
            okhttpDomain = domain.substring(1);
        }

        InMemoryCookieJar webViewCookieStore = HttpSingleton.WEBVIEW_INSTANCE
                .get().getCookieStore();
        InMemoryCookieJar inMemoryCookieJar = HttpSingleton.INSTANCE.get().getCookieStore();

        // The same cookie goes into both HTTP clients' jars so that WebView and API requests send
        // the same "z" value.
        applyCookieToClients(sjbCookie, okhttpDomain, webViewCookieStore);
        applyCookieToClients(sjbCookie, okhttpDomain, inMemoryCookieJar);
    }

    public static void restoreCookie(Context context) {
        // loadCookie always returns an object, and an unsaved cookie stops at syncCookie's
        // empty-domain check.
        SjbCookie sjbCookie = loadCookie(context);
        if (sjbCookie != null) {
            syncCookie(context, sjbCookie);
        }
    }

    public static DorletixAccessToken loadAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Missing keys load as "", 0 and false, and isEmtpy then decides whether the caller gets
        // null instead of a blank token.
        DorletixAccessToken mToken = new DorletixAccessToken();
        mToken.mAccessToken = prefs.getString(KEY_ACCESS_TOKEN, "");
        mToken.mExpiresTime = prefs.getLong(KEY_EXPIRES_TIME, 0);
        mToken.mRefreshToken = prefs.getString(KEY_REFRESH_TOKEN, "");
        mToken.mOpenId = prefs.getString(KEY_OPEN_ID, "");
        mToken.isLogin = prefs.getBoolean(KEY_IS_LOGIN, false);
        return mToken.isEmtpy() ? null : mToken;
    }

    public static SjbCookie loadCookie(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SjbCookie sjbCookie = new SjbCookie();
        sjbCookie.domain = prefs.getString(KEY_COOKIE_DOMAIN, "");
        sjbCookie.value = prefs.getString(KEY_COOKIE_VALUE, "");
        sjbCookie.path = prefs.getString(KEY_COOKIE_PATH, "");
        sjbCookie.maxAge = prefs.getString(KEY_COOKIE_MAX_AGE, "");
        sjbCookie.name = prefs.getString(KEY_COOKIE_NAME, "");
        sjbCookie.mExpireTime = prefs.getLong(KEY_COOKIE_EXPIRE_TIME, 0);
        return sjbCookie;
    }

    /**
     * 取得IM的vtoken
     */
    public static String loadVToken(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(IM_PREFS_NAME, Context.MODE_PRIVATE);
        // Returns "" when nothing is saved, but null for a null context.
        return prefs.getString(KEY_VTOKEN, "");
    }

    public static void saveAccessToken(Context context, DorletixAccessToken token) {
        if (context == null || token == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Writes the same five fields that loadAccessToken reads back.
        editor.putString(KEY_ACCESS_TOKEN, token.mAccessToken);
        editor.putLong(KEY_EXPIRES_TIME, token.mExpiresTime);
        editor.putString(KEY_REFRESH_TOKEN, token.mRefreshToken);
        editor.putString(KEY_OPEN_ID, token.mOpenId);
        editor.putBoolean(KEY_IS_LOGIN, token.isLogin);
        editor.commit();
    }

    public static void saveCookie(Context context, SjbCookie sjbCookie) {
        if (context == null || sjbCookie == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_COOKIE_DOMAIN, sjbCookie.domain);
        editor.putString(KEY_COOKIE_VALUE, sjbCookie.value);
        editor.putString(KEY_COOKIE_PATH, sjbCookie.path);
        editor.putString(KEY_COOKIE_MAX_AGE, sjbCookie.maxAge);
        editor.putString(KEY_COOKIE_NAME, sjbCookie.name);
        editor.putLong(KEY_COOKIE_EXPIRE_TIME, sjbCookie.mExpireTime);
        editor.commit();

        // Persisted before installing, so restoreCookie can replay the same cookie later.
        syncCookie(context, sjbCookie);
    }

    /**
     * 存储认证过的IM vToken
     */
    public static void saveVToken(Context context, String vToken) {
        // The value is masked as "***", so only whether a vtoken was given reaches the log.
        Log.e("saveVToken", "vToken=" + (TextUtils.isEmpty(vToken) ? "" : "***"));
        if (context == null || TextUtils.isEmpty(vToken)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(IM_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_VTOKEN, vToken);
        editor.commit();
    }

    /**
     * Replaces the "z" cookie for the domain in the given jar rather than adding a second one.
     */
    private static void applyCookieToClients(SjbCookie sjbCookie, String domain, InMemoryCookieJar
            cookieJar) {
        // Remove the old "z" cookie before adding the new one
        List<Cookie> cookies = cookieJar.getCookies(domain);

        // Only the first "z" cookie for the domain is removed before the replacement is added.
        Cookie okCookie = null;
        for (int i = 0; i < cookies.size(); i++) {
            Cookie candidate = cookies.get(i);
            if (candidate != null && candidate.name().equals("z")) {
                okCookie = candidate;
                break;
            }
        }

        if (okCookie != null) {
            cookieJar.removeCookie(okCookie);
        }

        try {
            // The path is always "/" whatever sjbCookie.path says, and the expiry is taken from
            // mExpireTime. If the builder throws, on a null value or a bad domain, the old cookie
            // is already removed and the jar is left with no "z" cookie.
            okCookie = new Cookie.Builder().domain(domain).path("/").name("z")
                    .value(sjbCookie.value).expiresAt(sjbCookie.mExpireTime).build();
            cookieJar.addCookie(okCookie);
        } catch (Exception e) {
            Logger.error("setCookie" + e.getMessage());
        }
    }
}
