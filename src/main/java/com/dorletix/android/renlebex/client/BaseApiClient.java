/*
 * Sends every request through the HttpRequestClient that HttpSingleton holds at call time, to a
 * target built from a host and a path. executeRequest chooses the transport by RequestType. GET
 * and form POST use the client's own methods, and JSON_POST turns the params into a JSON string.
 * DELETE and PUT are built here on the client's OkHttpClient. Every path calls handler.onStart
 * before sending and passes on a DelegatingResponseHandler that wraps the caller's handler and
 * this client. Uploads reuse the form POST path with a single file param.
 */
package com.dorletix.android.renlebex.client;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorletix.android.renlebex.base.Header;
import com.dorletix.android.renlebex.base.HttpRequestClient;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.base.ResponseHeaders;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests through the shared HttpRequestClient (HttpSingleton.INSTANCE) to a host plus a
 * path; subclasses pick the default host.
 */
public class BaseApiClient {
    /**
     * Default host, e.g. "https://ms.tripco.example"; paths are appended to it.
     */
    protected String host;

    /**
     * Fetched on every call rather than kept in a field, so each request uses whatever instance
     * the singleton holds at that moment.
     */
    protected HttpRequestClient getHttpClient() {
        return HttpSingleton.INSTANCE.get();
    }

    protected String buildUrl(String microServiceHost, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        return (microServiceHost == null ? "" : microServiceHost) + (url == null ? "" : url);
    }

    /**
     * onStart fires before the request is queued; getWithUrl gets both the joined URL and the raw
     * path as given.
     */
    protected void executeGet(Context context, String microServiceHost, String url, RequestParams params, Header header, boolean autoRefresh, ResponseHandler handler) {
        String fullUrl = buildUrl(microServiceHost, url);
        handler.onStart();
        getHttpClient().getWithUrl(fullUrl, header, params, url, new DelegatingResponseHandler(this, handler));
    }

    /**
     * Form-style POST, reached for POST, FORM and any other type, and also by uploads and
     * requestWithBase.
     */
    protected void executePost(Context context, String microServiceHost, String url, RequestParams params, Header header, boolean autoRefresh, ResponseHandler handler) {
        handler.onStart();
        getHttpClient().post(context, buildUrl(microServiceHost, url), header, params, new DelegatingResponseHandler(this, handler));
    }

    protected void executeRequest(Context context, RequestType type, String microServiceHost, String url, RequestParams params, Header header, boolean autoRefresh, ResponseHandler handler) {
        // The enum constant names double as HTTP method strings, because DELETE and PUT pass
        // type.name() straight to the request builder.
        switch (type) {
            case GET:
                executeGet(context, microServiceHost, url, params, header, autoRefresh, handler);
                break;
            case JSON_POST:
                // Values always go out as JSON strings, e.g. params {a=1} send the body {"a":"1"}.
                handler.onStart();
                getHttpClient().postJson(context, buildUrl(microServiceHost, url), header, toJson(params), new DelegatingResponseHandler(this, handler));
                break;
            case DELETE:
            case PUT:
                handler.onStart();
                sendWithMethod(type.name(), buildUrl(microServiceHost, url), header, params, new DelegatingResponseHandler(this, handler));
                break;
            case POST:
            case FORM:
            // Any type not matched above falls back to a form POST.
            default:
                executePost(context, microServiceHost, url, params, header, autoRefresh, handler);
                break;
        }
    }

    /**
     * Uploads the file at filePath as the multipart field "file".
     */
    protected void executeUpload(Context context, String microServiceHost, String url, String filePath, Header header, ResponseHandler handler, boolean autoRefresh) {
        // The params hold only the file, under the field name "file", with null as the third
        // argument to put.
        RequestParams params = new RequestParams();
        try {
            params.put("file", new File(filePath), null);
        } catch (FileNotFoundException e) {
            // A missing file ends the upload here, before onStart, with failure code 800 and no
            // headers or body; nothing is sent.
            handler.onFailure(800, null, null, e);
            return;
        }
        executePost(context, microServiceHost, url, params, header, autoRefresh, handler);
    }

    /**
     * Same as requestTypedWithBase with POST; the host comes second here.
     */
    public void requestWithBase(Context context, String url, String microServiceHost, RequestParams requestParams, Header header, boolean autoRefresh, ResponseHandler handler) {
        executePost(context, microServiceHost, url, requestParams, header, autoRefresh, handler);
    }

    /**
     * Copies every param into a flat JSON object of string values; null params give "{}". An entry
     * that JSONObject.put rejects, such as a null key, is skipped so the remaining entries still
     * go out.
     */
    private String toJson(RequestParams params) {
        JSONObject json = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                try {
                    json.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignored) {
                }
            }
        }
        return json.toString();
    }

    /**
     * DELETE and PUT: the params go in the query of a DELETE and in a form body of a PUT; the
     * callback runs on the main thread like the other requests.
     */
    private void sendWithMethod(String method, String url, Header headers, RequestParams params, final ResponseHandler handler) {
        // The URL is parsed so DELETE params can be appended as encoded query pairs; the form body
        // built alongside is used only for PUT.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Null keys and values are sent as empty strings, so a null never reaches the
                // query or form builders.
                String key = entry.getKey() == null ? "" : entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue();
                if ("DELETE".equals(method)) {
                    urlBuilder.addQueryParameter(key, value);
                } else {
                    form.add(key, value);
                }
            }
        }
        // The tag is the URL as passed in, without the DELETE query pairs added above.
        Request.Builder builder = new Request.Builder().url(urlBuilder.build()).tag(url);
        if (headers != null) {
            // Supplied headers replace the builder's whole header set.
            builder.headers(ResponseHeaders.toHeaders(headers));
        }
        // DELETE is sent without a body; PUT always carries the form body, even when it has no
        // fields.
        builder.method(method, "DELETE".equals(method) ? null : form.build());
        // OkHttp runs enqueue callbacks on its own threads; posting each result to the main looper
        // puts handler calls on the UI thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        getHttpClient().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any I/O failure, such as no connection or a timeout, is reported as code
                        // 800 with no headers or response.
                        handler.onFailure(800, null, null, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // isSuccessful covers codes 200–299. Any other code, e.g. 404, goes to
                        // onFailure with the headers, the response and an exception whose message
                        // is "404". The body is handed over unread in both branches.
                        if (response.isSuccessful()) {
                            handler.onSuccess(response.code(), new ResponseHeaders(response.headers()), response);
                        } else {
                            handler.onFailure(response.code(), new ResponseHeaders(response.headers()), response, new Exception("" + response.code()));
                        }
                    }
                });
            }
        });
    }
}
