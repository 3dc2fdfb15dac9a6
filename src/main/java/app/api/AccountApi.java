/*
 * Builds and sends the app's account and OAuth requests: password, verification-code, third-party
 * and ticket logins, token refresh and client-credentials tokens, user and order queries, device
 * registration and account binding. One AccountApi holds the current access token, which callers
 * set through setAccessToken. getOpenId and the header builders read that token on every call, so
 * requests built after a token change carry the new bearer value and open id. Most calls start
 * from createBaseParams, attach headers from buildAuthHeaders and hand off to the inherited
 * getWithHeaders or putWithHeaders. Those two send directly, without the token check that
 * BaseApiClient applies in get, post and delete.
 */
package app.api;

import android.content.Context;
import android.util.Base64;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.renlebex.base.Header;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.client.ApiPaths;
import com.dorletix.android.renlebex.client.CookieHelper;
import com.dorletix.android.renlebex.client.ProductionHttpClient;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.renlebex.pojo.UserInfo;

import app.config.AuthConstants;
import app.renlebex.callback.OpenIdHandler;
import app.renlebex.callback.TokenHandler;
import app.support.AppInfo;

import java.io.File;
import java.net.URLDecoder;

public class AccountApi extends BaseApiClient {
    /**
     * Parameter keys grouped as sensitive; most match keys that methods below put into requests,
     * such as password, access_token and refresh_token.
     */
    public static final String[] SENSITIVE_PARAM_NAMES = {
            "username",
            "password",
            "device_token",
            "oauth_token",
            "access_token",
            "grant_type",
            "client_id",
            "refresh_token",
            "nick",
            "mobile",
            "vcode",
            "user_open_id",
    };
    /**
     * Current session token; null means no session. Only setAccessToken assigns it, and getOpenId,
     * hasAccessToken, refreshToken and every header builder read it at call time.
     */
    private DorletixAccessToken accessToken;

    /**
     * Uses URLDecoder's single-argument form, which turns percent escapes into characters and '+'
     * into a space with the platform default charset; for example "a%20b+c" becomes "a b c".
     */
    public static String decodeUrl(String url) {
        return URLDecoder.decode(url);
    }

    /**
     * Creates the static client shared through BaseApiClient only on the first construction; the
     * check is repeated inside the lock so that a thread which waited there does not replace a
     * client that another thread has just created. Later instances reuse the same client.
     */
    public AccountApi() {
        if (client == null) {
            synchronized (AccountApi.class) {
                if (client == null) {
                    client = new ProductionHttpClient();
                }
            }
        }
    }

    /**
     * Returns "" when no token is set; otherwise returns the token's mOpenId unchanged.
     */
    public String getOpenId() {
        return getAccessToken() == null ? "" : getAccessToken().mOpenId;
    }

    /**
     * Needs a non-null token, because accessToken.mAccessToken is read without a check; sends it
     * as access_token to the path that buildPath makes from ApiPaths.OAUTH and ApiPaths.ME.
     */
    public void fetchCurrentUser(Context context, OpenIdHandler handler) {
        RequestParams params = new RequestParams();
        params.put("access_token", accessToken.mAccessToken);
        String path = buildPath(ApiPaths.OAUTH, ApiPaths.ME);
        getWithHeaders(context, path, params, buildAuthHeaders(), handler);
    }

    /**
     * Starting point for most requests below: a fresh parameter set that holds only open_id, or
     * nothing at all when the open id is blank.
     */
    public RequestParams createBaseParams() {
        RequestParams params = new RequestParams();
        addOpenId(params);
        return params;
    }

    /**
     * Sends substat under the key "indent", together with login and the base open_id.
     */
    public void queryLogin(Context context, String login, boolean substat, ResponseHandler handler) {
        RequestParams params = createBaseParams();
        params.put("login", login);
        params.put("indent", substat);
        getWithHeaders(context, ApiPaths.PLOGIN_PATH, params, buildAuthHeaders(), handler);
    }

    public void fetchTourList(Context context, ResponseHandler handler) {
        getWithHeaders(context, ApiPaths.USER_TOUR_PATH, createBaseParams(), buildAuthHeaders(), handler);
    }

    public void fetchUnfinishedOrder(Context context, ResponseHandler handler) {
        RequestParams params = createBaseParams();
        params.put("uid", UserInfo.getUserInfo().uid);
        getWithHeaders(context, ApiPaths.UNFINISHED_ORDER_PATH, params, buildAuthHeaders(), handler);
    }

    /**
     * user_open_id is the caller's argument, while open_id, added after it, comes from the current
     * token.
     */
    public void fetchUserInfo(Context context, String userOpenId, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("user_open_id", userOpenId);
        addOpenId(params);
        getWithHeaders(context, buildPath(ApiPaths.USER, ApiPaths.INFO), params, buildAuthHeaders(), handler);
    }

    /**
     * Same headers as buildAuthHeaders plus a filename header that holds only the file's name, not
     * its path, so file must be non-null.
     */
    public Header buildUploadHeader(File file) {
        Header headers = new Header();
        DorletixAccessToken token = accessToken;
        headers.put("Authorization", token == null ? "" : toBearerValue(token));
        headers.put("X-Sjb-Asid", AppUtils.randomUuid(AppContextHolder.getContext()));
        headers.put("X-Sjb-Ocid", getOpenId() + ",8");
        headers.put("filename", file.getName());
        return headers;
    }

    public Header getBasicAuthHeader() {
        return buildBasicAuthHeaders();
    }

    /**
     * True only for a non-null token that isEmtpy does not report as empty; refreshToken relies on
     * this before reading the token's refresh value.
     */
    public boolean hasAccessToken() {
        return accessToken != null && !accessToken.isEmtpy();
    }

    @Deprecated
    public void loginWithPassword(Context context, String userName, String password, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("client_id", AuthConstants.CLIENT_ID);
        params.put("grant_type", "password");
        params.put("username", userName);
        params.put("password", password);
        getWithHeaders(context, buildPath(ApiPaths.OAUTH, ApiPaths.CLIENT_LOGIN_V2), params, buildAuthHeaders(), handler);
    }

    public void loginWithVcode(Context context, String mobile, String vcode, ResponseHandler handler) {
        RequestParams params = createBaseParams();
        // Adds access_token only when a token is set, so the request can be built with or without
        // an existing session.
        if (getAccessToken() != null) {
            params.put("access_token", getAccessToken().mAccessToken);
        }
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        // putWithHeaders forwards to client.post.
        putWithHeaders(context, buildPath(ApiPaths.OAUTH, ApiPaths.VCODE_LOGIN), params, buildAuthHeaders(), handler);
    }

    public void loginWithPasswordV2(Context context, String userName, String password, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("client_id", AuthConstants.CLIENT_ID);
        params.put("grant_type", "password");
        params.put("username", userName);
        params.put("password2", password);
        getWithHeaders(context, buildPath(ApiPaths.OAUTH, ApiPaths.CLIENT_LOGIN_V2), params, buildAuthHeaders(), handler);
    }

    /**
     * expires is parsed as a long and divided by 1000 before it is sent as expire_in: "7200000"
     * becomes 7200, and integer division drops any remainder. A null or non-numeric value makes
     * Long.valueOf throw NumberFormatException before anything is sent.
     */
    public void loginWithOauth(Context context, String siteType, String accessToken, String openId, String uname, String expires, String unionId, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("client_id", AuthConstants.CLIENT_ID);
        params.put("oauth_nick", uname);
        params.put("oauth_token", accessToken);
        params.put("oauth_openId", openId);
        params.put("oauth_unionid", unionId);
        params.put("expire_in", Long.valueOf(expires).longValue() / 1000);
        params.put("site_type", siteType);
        getWithHeaders(context, buildPath(ApiPaths.OAUTH, ApiPaths.CLIENT_LOGIN_V2), params, buildAuthHeaders(), handler);
    }

    /**
     * Adds open_id only when StringUtils.isBlank does not report getOpenId() as blank.
     */
    protected void addOpenId(RequestParams params) {
        RequestParams p = params == null ? new RequestParams() : params;
        if (!StringUtils.isBlank(getOpenId())) {
            p.put("open_id", getOpenId());
        }
    }

    /**
     * When hasAccessToken is false, sends an empty refresh_token instead of skipping the request.
     * Authenticates with the client basic header rather than the bearer header, as
     * fetchClientCredentialsToken also does.
     */
    public void refreshToken(Context context, TokenHandler handler) {
        RequestParams params = new RequestParams();
        params.put("grant_type", "refresh_token");
        params.put("client_id", AuthConstants.CLIENT_ID);
        params.put("refresh_token", hasAccessToken() ? getAccessToken().mRefreshToken : "");
        getWithHeaders(context, buildPath(ApiPaths.OAUTH, ApiPaths.TOKEN_V2), params, buildBasicAuthHeaders(), handler);
    }

    public void setAccessToken(DorletixAccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Uses buildTicketHeaders, the only builder that also adds the Cookie value from CookieHelper.
     */
    public void loginWithTicket(Context context, ResponseHandler handler) {
        putWithHeaders(context, buildPath(ApiPaths.OAUTH, ApiPaths.TICKET_LOGIN), createBaseParams(), buildTicketHeaders(), handler);
    }

    /**
     * app_version joins the version name and code with an underscore; for example, name "2.1.0"
     * and code 35 give "2.1.0_35". A uid of 0 leaves the uid key out of the request.
     */
    public void registerInstallation(Context context, String deviceToken, long uid, ResponseHandler handler) {
        RequestParams params = createBaseParams();
        params.put("app_id", AppUtils.getPackageName(context));
        params.put("app_version", AppInfo.getVersionName(context) + "_" + AppInfo.getVersionCode(context));
        params.put("device_token", deviceToken);
        params.put("device_type", "android");
        if (uid != 0) {
            params.put("uid", uid);
        }
        putWithHeaders(context, ApiPaths.NOTIFY_INSTALLATION_ADD_PATH, params, buildAuthHeaders(), handler);
    }

    public void bindMobile(Context context, String mobile, String vcode, ResponseHandler handler) {
        RequestParams params = createBaseParams();
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        putWithHeaders(context, ApiPaths.SETTING_MOBILE_PATH, params, buildAuthHeaders(), handler);
    }

    /**
     * Unlike loginWithOauth, starts from the base open_id, sends no client_id and goes through
     * putWithHeaders to USER_BIND_PATH. expires is divided by 1000 in the same way.
     */
    public void bindOauthAccount(Context context, String siteType, String accessToken, String openId, String uname, String expires, String unionId, ResponseHandler handler) {
        RequestParams params = createBaseParams();
        params.put("oauth_nick", uname);
        params.put("oauth_token", accessToken);
        params.put("oauth_openid", openId);
        params.put("expire_in", Long.valueOf(expires).longValue() / 1000);
        params.put("site_type", siteType);
        params.put("oauth_unionid", unionId);
        putWithHeaders(context, ApiPaths.USER_BIND_PATH, params, buildAuthHeaders(), handler);
    }

    public void fetchTicket(Context context, ResponseHandler handler) {
        getWithHeaders(context, ApiPaths.USER_TICKET_PATH, createBaseParams(), buildAuthHeaders(), handler);
    }

    /**
     * Needs no session: sends no open_id or bearer token, authenticates with the basic header
     * only, and passes a null Context to getWithHeaders.
     */
    public void fetchClientCredentialsToken(TokenHandler handler) {
        RequestParams params = new RequestParams();
        params.put("grant_type", AuthConstants.GRANT_TYPE_CLIENT_CREDENTIALS);
        params.put("client_id", AuthConstants.CLIENT_ID);
        getWithHeaders(null, buildPath(ApiPaths.OAUTH, ApiPaths.TOKEN_V2), params, buildBasicAuthHeaders(), handler);
    }

    public DorletixAccessToken getAccessToken() {
        return accessToken;
    }

    /**
     * The prefix is a lowercase "bearer "; string concatenation turns a null mAccessToken into
     * "bearer null". Each builder checks the token itself for null before calling this.
     */
    public String toBearerValue(DorletixAccessToken accessToken) {
        return "bearer " + accessToken.mAccessToken;
    }

    public void fetchTourSummaries(Context context, ResponseHandler handler) {
        getWithHeaders(context, ApiPaths.USER_TOUR_PATH, createBaseParams(), buildAuthHeaders(), handler);
    }

    /**
     * Authorization is set to an empty string, not left out, when no token is set. X-Sjb-Ocid is
     * the open id followed by ",8": "abc" gives "abc,8", and no token gives ",8".
     */
    public Header buildAuthHeaders() {
        Header headers = new Header();
        DorletixAccessToken token = accessToken;
        headers.put("Authorization", token == null ? "" : toBearerValue(token));
        headers.put("X-Sjb-Asid", AppUtils.randomUuid(AppContextHolder.getContext()));
        headers.put("X-Sjb-Ocid", getOpenId() + ",8");
        return headers;
    }

    public Header buildBasicAuthHeaders() {
        // Client id and secret joined by "::", Base64-encoded with flag 8
        String authenticateString = String.format("%s::%s", AuthConstants.CLIENT_ID, AuthConstants.CLIENT_SECRET);
        // getBytes uses the platform default charset.
        byte[] bytes = authenticateString.getBytes();
        // Without NO_WRAP, Android's Base64 breaks long output into lines and ends it with a
        // newline; the next step strips those before the value goes into a header. URL_SAFE writes
        // '-' and '_' in place of '+' and '/'.
        String encoded = new String(Base64.encode(bytes, 0, bytes.length, Base64.URL_SAFE));
        if (encoded.contains("\n")) {
            encoded = encoded.replace("\n", "");
        }
        Header header = new Header();
        // Uses a lowercase "basic " prefix. No X-Sjb-Ocid is added, so this header does not depend
        // on the session token.
        header.put("Authorization", "basic " + encoded);
        header.put("X-Sjb-Asid", AppUtils.randomUuid(AppContextHolder.getContext()));
        return header;
    }

    public Header buildTicketHeaders() {
        Header headers = new Header();
        DorletixAccessToken token = accessToken;
        headers.put("Authorization", token == null ? "" : toBearerValue(token));
        headers.put("X-Sjb-Asid", AppUtils.randomUuid(AppContextHolder.getContext()));
        headers.put("X-Sjb-Ocid", getOpenId() + ",8");
        headers.put("Cookie", CookieHelper.getCookie());
        return headers;
    }
}
