package com.dorletix.android.renlebex.base;

import java.io.UnsupportedEncodingException;

import okhttp3.Response;

/**
 * Handles the responses from requests and converts the response body into a string,
 * decoded with the charset returned by {@link #getCharset()}.
 */
public abstract class TextResponseHandler extends ResponseHandler {
    private static final String LOG_TAG = "TextHttpRH";

    /**
     * Creates a new String from the given byte array and tries to encode it using the given
     * encoding.
     * In case that the byte array is null or encoding is not applicable, null is returned
     *
     * @param stringBytes Response bytes
     * @param charset     Response charset
     * @return Resulting String or null
     */
    public static String getResponseString(byte[] stringBytes, String charset) {
        try {
            // A null body yields null rather than an empty string, so subclasses must handle null
            // in both callbacks.
            return stringBytes == null ? null : new String(stringBytes, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name also yields null, which looks the same as a missing body to
            // the caller.
            return null; // unsupported encoding
        }
    }

    /**
     * Called when the HTTP response is successful, with the response body decoded as a string.
     *
     * @param statusCode      the status code of the response
     * @param responseHeaders return headers, if any
     * @param responseBody    the body of the HTTP response from the server
     */
    public abstract void onSuccess(int statusCode, ResponseHeaders responseHeaders, String responseBody);

    @Override
    public void onSuccess(int statusCode, ResponseHeaders headers, Response response) {

        // Decodes the raw body with getCharset() before handing it to the string-based callback;
        // override getCharset() to change decoding.
        onSuccess(statusCode, headers, getResponseString(getBytes(response), getCharset()));
    }

    /**
     * Called when the HTTP response is unsuccessful or an error occurred, with the response
     * body (if available) decoded as a string.
     *
     * @param statusCode      the status code of the response
     * @param responseHeaders return headers, if any
     * @param responseBody    the response body, if any
     * @param error           the underlying cause of the failure
     */
    public abstract void onFailure(int statusCode, ResponseHeaders responseHeaders, String responseBody, Throwable error);

    @Override
    public void onFailure(int statusCode, ResponseHeaders headers, Response response, Throwable error) {

        // The failure path decodes the body the same way, so the string may be null when there is
        // no body.
        onFailure(statusCode, headers, TextResponseHandler.getResponseString(getBytes(response), getCharset()), error);
    }

    /**
     * Charset used to decode the response bytes
     *
     * @return the charset name, "UTF-8"
     */
    public String getCharset() {
        // Default decoding charset; subclasses may override it for servers that send another
        // encoding.
        return "UTF-8";
    }
}
