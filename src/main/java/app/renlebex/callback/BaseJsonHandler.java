/*
 * Base callback for API requests whose JSON bodies wrap a result in code, msg and data fields. On
 * an HTTP success the code is checked first. A non-success code, a JSON error or a Gson parse
 * failure goes to onFailure(Throwable, String) plus an error report. A success dispatches data by
 * its type to onJsonSuccess, onStringSuccess or onNoDataSuccess. Transport failures go through
 * invokeListenerAndFail, which tells a static listener shared by every handler about the failure,
 * then finishes, fails and reports. onFailureReport builds the reports, and failureReport sends
 * them only while the network is available.
 */
package app.renlebex.callback;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.renlebex.base.BaseApiHandler;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.error.ErrorCodes;
import com.dorletix.android.renlebex.error.ErrorHelper;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.renlebex.pojo.ShijibangCode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.AccountApi;
import app.auth.session.OauthChecker;
import app.renlebex.config.AppHolder;
import app.support.ErrorListener;
import com.dorletix.android.renlebex.client.ApiPaths;
import com.dorletix.android.renlebex.error.ErrorConstants;

public class BaseJsonHandler extends BaseApiHandler {

    public static final String UNAUTHORIZED = "Unauthorized";

    final static String CODE = "code";
    final static String MSG = "msg";
    final static String DATA = "data";

    /**
     * getRequestUrl and getUrl turn a null value into an empty string, so contains checks and
     * report building never receive null.
     */
    private String mRequestUrl;
    private String url;
    static ErrorListener sINetFailListener;

    /**
     * Reads the index-th type argument of the class's direct generic superclass: for class A
     * extends B<String, Integer>, index 1 gives Integer.class. Object.class is returned in three
     * cases: the superclass has no type arguments, the index is out of range, or the argument is
     * not a plain Class, such as List<String>.
     */
    public static Class<Object> getSuperClassGenricType(final Class clazz, final int index) {

        //返回表示此 Class 所表示的实体（类、接口、基本类型或 void）的直接超类的 Type。
        Type genType = clazz.getGenericSuperclass();

        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        //返回表示此类型实际类型参数的 Type 对象的数组

        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();

        if (index >= params.length || index < 0) {
            return Object.class;
        }
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class<Object>) params[index];
    }

    public static void setINetFailListener(ErrorListener listener) {
        sINetFailListener = listener;
    }

    /**
     * Reports the body as a failure with HTTP state 200 and the body's code. For codes that
     * ErrorCodes.isSecondaryCode accepts, it then asks OauthChecker for a token refresh whose
     * callback ignores the outcome. A null body does nothing.
     */
    public void authorFailure(JSONObject response) {
        if (response == null) {
            return;
        }
        Logger.debug("mjk______authorFailure: "+response.toString());
        int code = response.optInt(CODE);

        onFailureReport(null, 200, code, response.toString());
        if (ErrorCodes.isSecondaryCode(code)) {
            OauthChecker.getInstance().refreshToken(AppHolder.application.getApplicationContext(), new OauthChecker.AuthCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(Throwable t, String msg) {

                }
            });
        }

    }


    protected void failureReport(Throwable t, int code, String info) {
        Context context = AppHolder.application.getApplicationContext();
        //network is fine
        if (NetworkUtils.isNetworkAvailable(context)) {
            // URLs containing ApiPaths.LOG_ERRORS_PATH are skipped, so a failing request to that
            // path does not lead to another report from here.
            if (!getRequestUrl().contains(ApiPaths.LOG_ERRORS_PATH)) {
                // Codes below 500000 are shifted into that range, so 401 becomes 500401. Codes at
                // or above 500000 pass through unchanged.
                if (code < 500000) {
                    code += 500000;
                }
                String errorType = ErrorConstants.TYPE_NETWORK;
                String errorModule = ErrorConstants.MODULE_OTHER;
                ErrorHelper.reportErrorByType(errorType, errorModule, code, info, t);
            }
        }
    }

    public String getRequestUrl() {
        return mRequestUrl == null ? "" : mRequestUrl;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    protected void invokeListenerAndFail(int statusCode, Throwable error, String response) {
        if (sINetFailListener != null) {
            // Each sensitive parameter value in the URL is masked before the listener sees it. The
            // listener's info is masked, and the later failure report masks the request URL as
            // well.
            String request = maskSensitiveParams(getRequestUrl());
            String info = "URL=" + request + "\nResponse=" + response;
            sINetFailListener.onError(error, info);
        }
        // The listener runs first, and only when one is set. Then come reqFinish(false), the
        // subclass's onFailure, and finally a report with message code -1.
        reqFinish(false);
        onFailure(error, response);
        onFailureReport(error, statusCode, -1, response);
    }

    @Override
    public final void onFailure(int statusCode, ResponseHeaders headers, Throwable error, JSONArray response) {
        // A null body is passed on as the text [no response], which onFailureReport recognises and
        // does not report.
        Logger.errorThrowable(error, "BaseApiHandler  Tripnest Api Request Error : response = %s", response);
        //返回一个错误信息 并且reportError
        invokeListenerAndFail(statusCode, error, response == null ? "[no response]" : response.toString());
    }

    /**
     * Skips reporting when msgcode passes ErrorCodes.isPrimaryCode or the message contains 'no
     * response', and replaces any HTML body with 'html page'. Otherwise it packs the URL, HTTP
     * state, message code, masked request and response into a JSON string. failureReport receives
     * msgcode rather than the HTTP state as its code.
     */
    public void onFailureReport(Throwable t, int code, int msgcode, String msg) {
        if (t != null) {
            t.printStackTrace();
        }
        if (ErrorCodes.isPrimaryCode(msgcode)) {
            return;
        }
        if (msg.contains("no response")) {
            return;
        }
        if (msg.contains("html>"))
            msg = "html page";
        JSONObject info = new JSONObject();
        try {
            info.put("url", getUrl());
            info.put("HttpState", code);
            info.put("msgcode", msgcode);
            info.put("request", maskSensitiveParams(getRequestUrl()));
            info.put("response", msg);
            if (t != null) {
                info.put("caused_by", t.toString());

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        failureReport(t, msgcode, info.toString());
    }

    /**
     * reqFinish(true) runs before the body is inspected, so it fires even when the code turns out
     * to be an error. If the code field is missing, getInt throws and the report carries retCode
     * 0.
     */
    public final void onSuccess(int code, JSONObject contents) {
        reqFinish(true);
        int retCode = 0;
        try {
            retCode = contents.getInt(CODE);
            // Any code other than the success constant is thrown as an exception carrying the code
            // and msg, and the catch below handles it.
            if (retCode != ShijibangCode.SUCCESS) {
                String msg = contents.optString(MSG);
                throw new DorletixException(retCode, msg);
            }

            // JSONObject.NULL, numbers and booleans are none of the three checked types, so they
            // fall through to onNoDataSuccess.
            Object o = contents.opt(DATA);
            if (o != null && (o instanceof JSONObject)) { // has content
                JSONObject jDataObj = contents.getJSONObject(DATA);
                onJsonSuccess(jDataObj);

            } else if (o != null && (o instanceof JSONArray)) {
                JSONArray jDataArray = contents.getJSONArray(DATA);
                onJsonSuccess(jDataArray);
            } else if (o != null && (o instanceof String)) {
                String str = (String) o;
                onStringSuccess(str);

            } else {
                onNoDataSuccess();
            }
        } catch (JSONException e) {
            onFailure(e, "JsonParse error_");
            onFailureReport(e, 200, retCode, "JsonParse error_" + contents.toString());
        } catch (DorletixException e) {
            onFailure(e, "Tripnest Error_");
            onFailureReport(e, 200, retCode, "Tripnest Error_" + contents.toString());
        } catch (JsonParseException e) {//gson parse fail
            onFailure(e, "Gson Parse error_");
            onFailureReport(e, 200, retCode, "Gson Parse error_" + contents.toString());
        }
    }

    public void setRequestUrl(String requestUrl) {
        mRequestUrl = requestUrl;
    }

    /**
     * For each name in AccountApi.SENSITIVE_PARAM_NAMES, the value up to the next '&' is replaced:
     * for a listed name p, p=abc&x=1 becomes p=<hidden>&x=1. The name is used as a regex pattern
     * as written, and a null request stays null.
     */
    private static String maskSensitiveParams(String request) {
        for (String param : AccountApi.SENSITIVE_PARAM_NAMES) {
            if (request != null) {
                // hide the values of sensitive query parameters
                request = request.replaceAll(param + "=([^&]+)", param + "=<hidden>");
            }
        }
        return request;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable error) {

        Logger.errorThrowable(error, "BaseApiHandler  Tripnest Api Request Error : response = %s", responseString);

        //Handled by fail method.
        invokeListenerAndFail(statusCode, error, responseString == null ? "[no response]" : responseString);
    }

    @Override
    public final void onFailure(int statusCode, ResponseHeaders headers, Throwable throwable, JSONObject
            errorMsg) {
        // Status 800 is handled like a transport failure. Any other status goes to authorFailure
        // with the JSON body and then to onFailure with 'Http Error', skipping both the listener
        // and reqFinish.
        if (statusCode == 800) {
            invokeListenerAndFail(statusCode, throwable, errorMsg == null ? "[no response]" : errorMsg.toString());
        } else {
            authorFailure(errorMsg);
            String message = throwable.getMessage();
            if (!TextUtils.isEmpty(message)) {
                message.equals(UNAUTHORIZED);
            }
            onFailure(throwable, "Http Error");
        }

    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {

    }

    /**
     * The envelope is parsed first, and only then does onDataLoad receive the whole raw body.
     * onDataLoad also runs after error codes.
     */
    @Override
    public final void onSuccess(int statusCode, ResponseHeaders headers, JSONObject response) {
        //后台数据最外层通过code来判断结果，所以onSuccess要先解析一下
        onSuccess(statusCode, response);
        onDataLoad(statusCode, headers, response.toString());
    }

    @Override
    public final void onSuccess(int statusCode, ResponseHeaders headers, JSONArray response) {
        // Array and plain-text bodies skip the code check and go straight to the base handler.
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public final void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
        super.onSuccess(statusCode, headers, responseString);
    }


    protected void onJsonSuccess(JSONObject response) throws JSONException {

    }

    protected void onDataLoad(int statuCode, ResponseHeaders headers, String dataString) {

    }

    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {

    }

    protected void onStringSuccess(String str) {

    }

    protected void onNoDataSuccess() {

    }

    protected void reqFinish(boolean result) {

    }

    public void onFailure(Throwable throwable, String errorMsg) {

    }

}
