/*
 * Base for API classes: every subclass sends through the one static RequestApi in client, which
 * must be assigned before any request method runs. get, post and delete first ask OauthChecker to
 * check the token and send only once it reports success. The other helpers, including
 * getWithHeaders and putWithHeaders, call client directly. put and putWithHeaders reach
 * client.post, and the host-based helpers forward to client methods that take a separate host.
 * Every helper passes false for client's boolean flag except requestWithPathAndFlag, which
 * forwards its autoRefresh argument.
 */
package app.api;

import android.content.Context;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.Header;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.client.RequestApi;
import com.dorletix.android.renlebex.client.RequestType;

import app.auth.session.OauthChecker;

public abstract class BaseApiClient {
    /**
     * Static, so all subclasses share it; AccountApi's constructor sets it when it is null.
     */
    public static RequestApi client;
    /**
     * Failure code for callers.
     */
    public static final int FAILURE_CODE = -1;

    public void delete(Context context, String path, RequestParams params, Header headers, ResponseHandler handler) {
        sendWithSecurityCheck(context, RequestType.DELETE, path, params, headers, handler);
    }

    public void get(Context context, String path, RequestParams params, Header headers, ResponseHandler handler) {
        sendWithSecurityCheck(context, RequestType.GET, path, params, headers, handler);
    }

    public void post(Context context, String path, RequestParams params, Header headers, ResponseHandler handler) {
        sendWithSecurityCheck(context, RequestType.POST, path, params, headers, handler);
    }

    /**
     * Runs the request inside the OauthChecker callback, so it is sent later and only after the
     * check succeeds. On failure nothing is sent, and handler gets FAILURE_CODE with two null
     * arguments plus the throwable.
     */
    public void sendWithSecurityCheck(final Context context, final RequestType requestType, final String path,
                                      final RequestParams params, final Header header, final ResponseHandler handler) {
        OauthChecker.getInstance().checkToken(context, new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                Logger.debug(path + "  onCheckSuccess  ");
                client.requestTyped(context, requestType, path, params, header, false, handler);
            }

            @Override
            public void onFailure(Throwable throwable, String message) {
                Logger.error(path + "  onCheckError  " + message);
                handler.onFailure(FAILURE_CODE, null, null, throwable);
            }
        });
    }

    public void getWithoutParams(Context context, String path, ResponseHandler handler) {
        getWithHeaders(context, path, null, null, handler);
    }

    public void getWithParams(Context context, String path, RequestParams params, ResponseHandler handler) {
        getWithHeaders(context, path, params, null, handler);
    }

    public void getWithHeaders(Context context, String path, RequestParams params, Header headers, ResponseHandler handler) {
        client.get(context, path, params, headers, false, handler);
    }

    public void requestWithPath(Context context, String microServiceHost, String url, RequestParams params, Header headers, ResponseHandler handler) {
        client.getWithBase(context, microServiceHost, url, params, headers, false, handler);
    }

    public void requestWithIds(Context context, String microServiceHost, String url, String filePath, Header headers, ResponseHandler handler) {
        client.uploadFile(context, microServiceHost, url, filePath, headers, false, handler);
    }

    /**
     * Takes url before microServiceHost, the reverse of requestWithPath, and hands both to
     * client.requestWithBase in that same order.
     */
    public void requestWithPathAndParams(Context context, String url, String microServiceHost, RequestParams params, Header headers, ResponseHandler handler) {
        client.requestWithBase(context, url, microServiceHost, params, headers, false, handler);
    }

    public void put(Context context, String path, ResponseHandler handler) {
        putWithHeaders(context, path, null, null, handler);
    }

    public void putWithHeaders(Context context, String path, RequestParams params, Header headers, ResponseHandler handler) {
        client.post(context, path, params, headers, false, handler);
    }

    public void requestWithPathAndFlag(Context context, String microServiceHost, String url, RequestParams params, Header headers, boolean autoRefresh, ResponseHandler handler) {
        client.postWithBase(context, microServiceHost, url, params, headers, autoRefresh, handler);
    }

    /**
     * Wraps both parts in slashes: ("oauth", "token") gives "/oauth/token/"; a null part becomes
     * the text "null".
     */
    public String buildPath(String type, String value) {
        return String.format("/%s/%s/", type, value);
    }
}
