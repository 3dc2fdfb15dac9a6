/*
 * Sits between the text response handler and callers that want parsed JSON. The Response forms of
 * onSuccess and onFailure read the body as text with the handler's charset and let parseResponse
 * decide its shape. They then call the overload for a JSONObject, a JSONArray or a String. All
 * overloads are empty here, so subclasses override only the ones they need. On success a body that
 * looks like JSON but fails to parse becomes a string failure; on failure a parse error is
 * ignored.
 */
package com.dorletix.android.renlebex.base;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import okhttp3.Response;

/**
 * Parses the response body as JSON and hands an object, an array or, when the body is not JSON,
 * the plain string to the matching callback.
 */
public class BaseApiHandler extends TextResponseHandler {

    public void onSuccess(int statusCode, ResponseHeaders headers, JSONObject response) {
    }

    public void onSuccess(int statusCode, ResponseHeaders headers, JSONArray response) {
    }

    @Override
    public void onSuccess(int statusCode, ResponseHeaders headers, String responseString) {
    }

    public void onFailure(int statusCode, ResponseHeaders headers, Throwable throwable, JSONObject errorResponse) {
    }

    public void onFailure(int statusCode, ResponseHeaders headers, Throwable throwable, JSONArray errorResponse) {
    }

    @Override
    public void onFailure(int statusCode, ResponseHeaders headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, ResponseHeaders headers, Response response) {
        String body = getResponseString(getBytes(response), getCharset());
        Object json;
        try {
            json = parseResponse(body);
        } catch (JSONException e) {
            // A malformed JSON body on a success still counts as a failure, carrying the body text
            // and the parse exception. A body of {"a": ends here.
            onFailure(statusCode, headers, body, e);
            return;
        }
        if (json instanceof JSONObject) {
            onSuccess(statusCode, headers, (JSONObject) json);
        } else if (json instanceof JSONArray) {
            onSuccess(statusCode, headers, (JSONArray) json);
        } else {
            // Reached for a body that is neither an object nor an array, or for an empty body. The
            // untrimmed body is passed, not the trimmed text.
            onSuccess(statusCode, headers, body);
        }
    }

    @Override
    public void onFailure(int statusCode, ResponseHeaders headers, Response response, Throwable throwable) {
        // response may be null; body is then null and reaches the string failure callback as null.
        String body = response == null ? null : getResponseString(getBytes(response), getCharset());
        Object json = null;
        try {
            // parseResponse(null) returns null without throwing. A parse error is swallowed so
            // that the original throwable, not the parse error, reaches the callback.
            json = parseResponse(body);
        } catch (JSONException ignored) {
        }
        if (json instanceof JSONObject) {
            onFailure(statusCode, headers, throwable, (JSONObject) json);
        } else if (json instanceof JSONArray) {
            onFailure(statusCode, headers, throwable, (JSONArray) json);
        } else {
            onFailure(statusCode, headers, body, throwable);
        }
    }

    /**
     * Returns a JSONObject or JSONArray for a JSON body, the trimmed string for a body that is
     * not an object or array, and null for an empty body.
     */
    protected Object parseResponse(String body) throws JSONException {
        // TextUtils.isEmpty covers both null and empty, so a missing body never reaches trim.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        String text = body.trim();
        // Only a leading brace or bracket goes to JSONTokener after trimming. A body such as OK or
        // 42 comes back as text, never as a number.
        if (text.startsWith("{") || text.startsWith("[")) {
            // nextValue reads only the first value, so anything after a complete object is
            // ignored: {} junk gives an empty JSONObject.
            return new JSONTokener(text).nextValue();
        }
        return text;
    }
}
