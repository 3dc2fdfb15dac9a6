package com.dorletix.android.renlebex.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.dns.HttpDnsResolver;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.renlebex.config.OkHttpHelper;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Http请求的类库客户端  不特指okhttp ，对外使用通用的接口
 */

public class HttpRequestClient {
  /**
   * Default timeouts: 30 s read, 20 s connect. ShortTimeoutHttpClient replaces them.
   */
  private static final long READ_TIMEOUT_MS = 30_000L;
  private static final long CONNECT_TIMEOUT_MS = 20_000L;

  InMemoryCookieJar cookieStore;
  OkHttpClient okHttpClient;

  Header defaultHeaders = new Header();

  /**
   * Posts callbacks to the main thread for requests whose tag is not "IO".
   */
  Handler mainHandler = new Handler(Looper.getMainLooper());

  public HttpRequestClient() {
    //日志打印
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
      @Override
      public void log(String message) {
        Logger.debug(message);
      }
    });

    // BODY level logs full request and response bodies, file uploads included, through
    // Logger.debug.
    interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

    cookieStore = new InMemoryCookieJar();


    // Always true here because the field starts null; the check only guards re-running this block.
    if (okHttpClient == null) {
      okHttpClient = new OkHttpClient.Builder()
        .addInterceptor(interceptor)
        .cookieJar(cookieStore)
        .dns(HttpDnsResolver.getInstance())
        .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .build();
    }
    OkHttpHelper.identity(okHttpClient);
  }


  /**
   * 检查mime  类型
   *
   * @param path 路径
   * @return Mime type
   */

  private String getMimeType(String path) {
    String mimeType = URLConnection.getFileNameMap().getContentTypeFor(path);
    if (mimeType == null) {
      return "application/octet-stream"; //generic mime = binary data
    }

    return mimeType;
  }

  /**
   * 将网络请求放入队列
   *
   * @param responseHandler 回调
   * @param request         请求
   * @param tag             为"IO"时在网络线程回调，否则在主线程回调
   */


  private void enqueueRequest(final ResponseHandler responseHandler, Request request, final String tag) {
    okHttpClient.newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, final IOException e) {

        e.printStackTrace();
        // "IO" runs the handler on the OkHttp callback thread, so it must not touch views there.
        if ("IO".equals(tag)) {
          responseHandler.onFailure(800, null, null, e);
        } else {
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              responseHandler.onFailure(800, null, null, e);
            }
          });
        }
      }

      @Override
      public void onResponse(final Call call, final Response response) throws IOException {
        if ("IO".equals(tag)) {
          if (response.isSuccessful()) {
            responseHandler.onSuccess(response.code(), new ResponseHeaders(response.headers()), response);
          } else {
            responseHandler.onFailure(
              response.code(), new ResponseHeaders(response.headers()), response, new Exception("" + response.code()));
          }
        } else {
          // The body is read later on the main thread, after onResponse has returned.
          mainHandler.post(new Runnable() {
            @Override
            public void run() {
              if (response.isSuccessful()) {
                responseHandler.onSuccess(response.code(), new ResponseHeaders(response.headers()), response);
              } else {
                responseHandler.onFailure(
                  response.code(), new ResponseHeaders(response.headers()), response, new Exception("" + response.code()));
              }
            }
          });
        }
      }
    });
  }

  /**
   * 同步Okhttp执行
   *
   * @param request Request请求
   * @return 返回值
   */
  @Nullable
  private Response executeSync(Request request) {
    try {
      return okHttpClient.newCall(request).execute();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * add a interceptor for inner client
   *
   * @param interceptor 拦截器
   */
  public void addInterceptor(Interceptor interceptor) {
    if (null != okHttpClient) {

      // OkHttpClient is immutable, so every change rebuilds the client; calls already started keep
      // the old instance.
      okHttpClient = okHttpClient.newBuilder().addInterceptor(interceptor).build();
    }
  }

  /**
   * 取消请求数据
   *
   * @param tag 需要取消数据请求的tag
   */
  public void cancelRequests(String tag) {
    try {
      if (okHttpClient != null) {
        Dispatcher dispatcher = okHttpClient.dispatcher();
        // Matches queued and running calls by request tag, the URL string or urlWithoutHost set in
        // send(). A null tag throws, and the exception is only logged.
        synchronized (dispatcher) {
          for (Call call : dispatcher.queuedCalls()) {
            if (tag.equals(call.request().tag())) {
              call.cancel();
            }
          }
          for (Call call : dispatcher.runningCalls()) {
            if (tag.equals(call.request().tag())) {
              call.cancel();
            }
          }
        }
      }
    } catch (Exception e) {
      Logger.error(e.getMessage());
    }
  }

  /**
   * 发送Get请求
   *
   * @param url      请求url
   * @param params   请求参数
   * @param headers  请求头
   * @param handler 回调
   */
  public void get(String url, Header headers, RequestParams params, ResponseHandler handler) {
    send(url, headers, params, null, null, handler);
  }

  /**
   * 发送请求
   *
   * @param url           请求url
   * @param params        请求参数
   * @param headers       请求头
   * @param responseHandler 回调
   */

  public void getWithUrl(String url, Header headers, RequestParams params, String urlwithouthost, ResponseHandler responseHandler) {
    send(url, headers, params, null, urlwithouthost, responseHandler);
  }

  /**
   * 发送请求
   *
   * @param url           请求地址
   * @param headers       请求header
   * @param params       请求参数
   * @param urlWithoutHost 请求tag，为空时使用url
   * @param tag           为"IO"时在网络线程回调，否则在主线程回调
   * @param responseHandler 回调
   */
  public void send(String url, Header headers, RequestParams params, String urlWithoutHost, String tag, ResponseHandler responseHandler) {
    //通过URL创建URL Builder
    HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
    if (null != params) {
      Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        // Null keys and values become "", e.g. put("a", null) sends "?a=".
        urlBuilder.addQueryParameter(nullToEmpty(entry.getKey()), nullToEmpty(entry.getValue()));
      }
    }
    if (null == headers) {
      headers = new Header();
    }
    // Defaults are applied last, so Host and User-Agent override the caller's values. The caller's
    // Header map is changed in place.
    headers.putAll(defaultHeaders);
    Headers requestHeaders = ResponseHeaders.toHeaders(headers);
    // The tag is what cancelRequests matches against; passing the same urlWithoutHost to several
    // requests lets them be cancelled together.
    String cancelTag = !TextUtils.isEmpty(urlWithoutHost) ? urlWithoutHost : url;
    // 请求
    Request request = new Request.Builder()
      .url(urlBuilder.build())
      .headers(requestHeaders)
      .get()
      .tag(cancelTag)
      .build();

    enqueueRequest(responseHandler, request, tag);
  }

  public InMemoryCookieJar getCookieStore() {
    return cookieStore;
  }

  /**
   * 获得OkhttpClient实例
   *
   * @return OkhttpClient
   */

  public OkHttpClient getOkHttpClient() {
    return okHttpClient;
  }


  /**
   * 头部请求数据
   *
   * @param url      请求地址
   * @param headers  请求头
   * @param responseHandler 回调监测
   */

  public void head(String url, Header headers, ResponseHandler responseHandler) {
    headWithUrl(url, headers, null, responseHandler);
  }

  /**
   * @param url           请求地址
   * @param headers       请求头
   * @param urlWithoutHost 请求tag，为空时使用url
   * @param responseHandler 返回监测数据
   */
  public void headWithUrl(String url, Header headers, String urlWithoutHost, ResponseHandler responseHandler) {
    if (null == headers) {
      headers = new Header();
    }
    // Same rules as send(): defaults win, and the caller's map is changed.
    headers.putAll(defaultHeaders);
    Headers requestHeaders = ResponseHeaders.toHeaders(headers);
    String cancelTag = TextUtils.isEmpty(urlWithoutHost) ? url : urlWithoutHost;
    // 请求
    Request request = new Request.Builder()
      .url(url)
      .headers(requestHeaders)
      .head()
      .tag(cancelTag)
      .build();

    // A null tag always calls back on the main thread; cancelTag is what cancelRequests matches.
    enqueueRequest(responseHandler, request, null);
  }


  /**
   * Sends a POST request to the specified URL, with form data
   * from specified RequestParams, or an empty body if params is null
   *
   * @param context  the Android Context which initiated the request
   * @param url      the URL of the resource to request
   * @param headers  the override headers
   * @param params   the form parameters to be submitted, or empty body if null
   * @param responseHandler 回调
   */
  public void post(
    Context context,
    String url,
    Header headers,
    RequestParams params,
    ResponseHandler responseHandler
  ) {
    RequestBody requestBody = null;

    if (null != params) {
      // Any file makes the whole body multipart, and string params then go in as form-data parts.
      if (params.hasFile()) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        //添加普通文本参数  添加普通参数
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry<String, String> entry = iterator.next();
          multipartBuilder.addFormDataPart(nullToEmpty(entry.getKey()), nullToEmpty(entry.getValue()));
        }
        //添加文件
        Iterator<Map.Entry<String, RequestParams.FileWrapper>> fileIterator = params.fileEntrySet().iterator();
        while (fileIterator.hasNext()) {
          Map.Entry<String, RequestParams.FileWrapper> entry = fileIterator.next();
          File file = entry.getValue().file;
          // The MIME type comes only from the file-name extension; an unknown extension falls back
          // to application/octet-stream. The stored contentType is not used.
          RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(file.getName())), file);
          multipartBuilder.addFormDataPart(entry.getKey(), file.getName(), fileBody);
        }
        requestBody = multipartBuilder.build();
      } else {
        FormBody.Builder httpBuilder = new FormBody.Builder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
          Map.Entry<String, String> entry = iterator.next();
          httpBuilder.add(nullToEmpty(entry.getKey()), nullToEmpty(entry.getValue()));
        }
        requestBody = httpBuilder.build();
      }
    } else {
      // Null params still send a POST with an empty form body.
      requestBody = new FormBody.Builder().build();
    }

    if (null == headers) {
      headers = new Header();
    }
    headers.putAll(defaultHeaders);
    Headers requestHeaders = ResponseHeaders.toHeaders(headers);
    // 请求
    Request request = new Request.Builder()
      .url(url)
      .headers(requestHeaders)
      .post(requestBody)
      .build();
    enqueueRequest(responseHandler, request, null);
  }


  /**
   * Sends a POST request to the specified URL, with body as JSON
   * from passed argument
   *
   * @param context 上下文
   * @param url     请求地址
   * @param headers 头部信息
   * @param body    body
   * @param responseHandler 返回回调
   */
  public void postJson(final Context context, String url, Header headers, String body, ResponseHandler responseHandler) {
    sendJson(context, url, headers, body, null, responseHandler);
  }

  /**
   * Sends a POST request to the specified URL, with body as JSON
   * from passed argument
   *
   * @param context  the Android Context which initiated the request
   * @param url      the URL of the resource to request
   * @param headers  the override headers
   * @param body     the JSON string to be submitted
   * @param tag      "IO" to get the callback on the network thread, otherwise on the main thread
   * @param responseHandler the response handler for the request
   */

  public void sendJson(Context context, String url, Header headers, String body, String tag, ResponseHandler responseHandler) {
    // A null body string is passed straight to RequestBody.create.
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);

    if (null == headers) {
      headers = new Header();
    }
    headers.putAll(defaultHeaders);
    Headers requestHeaders = ResponseHeaders.toHeaders(headers);

    // 请求
    Request request = new Request.Builder()
      .url(url)
      .headers(requestHeaders)
      .post(requestBody)
      .build();
    enqueueRequest(responseHandler, request, tag);
  }

  public void postMap(Context context, String url, Header headers, Map<String, String> postParams, ResponseHandler responseHandler) {
    if (null == headers) {
      headers = new Header();
    }
    headers.putAll(defaultHeaders);
    Headers requestHeaders = ResponseHeaders.toHeaders(headers);
    FormBody.Builder builder = new FormBody.Builder();
    if (null != postParams) {
      for (Map.Entry<String, String> entry : postParams.entrySet()) {
        System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
        // Unlike post(), there is no null mapping here: a null value throws NullPointerException.
        builder.add(entry.getKey(), entry.getValue().toString());
      }
    }
    FormBody formBody = builder.build();
    enqueueRequest(responseHandler, new Request.Builder()
      .url(url)
      .headers(requestHeaders)
      .post(formBody)
      .build(), null);
  }


  public void cancelOnActivity(Activity activity, boolean mayInterruptIfRunning) {
  }

  /**
   * Sets whether to retry on connection failure.
   *
   * @param retryOnConnectionFailure 是否重试
   */
  public void setRetryOnConnectionFailure(boolean retryOnConnectionFailure) {
    // Ignored if the client is null.
    if (null != okHttpClient) {
      okHttpClient =
        okHttpClient.newBuilder().retryOnConnectionFailure(retryOnConnectionFailure).build();
    }
  }

  public void setHost(String host) {
    // Stored in defaultHeaders, so it is sent on every later request and overrides any per-call
    // Host.
    this.defaultHeaders.put(HeaderNames.HOST, host);
  }

  public void setUserAgent(String userAgent) {
    this.defaultHeaders.put(HeaderNames.USER_AGENT, userAgent);
  }

  /**
   * Sends a GET request to the specified URL, with params if they are non null
   *
   * @param url     the URL of the resource to request
   * @param headers the override headers
   * @param params  the form parameters to be submitted
   */

  public Response getSync(String url, Header headers,
                    RequestParams params) {
    HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
    if (null != params) {
      Iterator<Map.Entry<String, String>> requestIterator = params.entrySet().iterator();
      while (requestIterator.hasNext()) {
        Map.Entry<String, String> entry = requestIterator.next();
        // No nullToEmpty here, unlike send(); null keys or values go straight to the builder.
        urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
      }
    }
    if (null == headers) {
      headers = new Header();
    }
    headers.putAll(defaultHeaders);
    Headers requestHeaders = ResponseHeaders.toHeaders(headers);
    Request request = new Request.Builder()
      .url(urlBuilder.build())
      .headers(requestHeaders)
      .get()
      .build();
    return executeSync(request);
  }

  /**
   * Sends a POST request to the specified URL, with form data
   * from specified RequestParams, or an empty body if params is null
   *
   * @param context the Android Context which initiated the request
   * @param url     the URL of the resource to request
   * @param headers the override headers
   * @param params  the form parameters to be submitted
   * @return the response of the request
   */
  public Response postSync(Context context, String url,
                         Header headers, RequestParams params) {
    // Files in params are ignored here; only string params are form-encoded.
    FormBody.Builder httpBuilder = new FormBody.Builder();
    if (null != params) {
      Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry<String, String> entry = iterator.next();
        httpBuilder.add(entry.getKey(), entry.getValue());
      }
    }
    FormBody requestBody = httpBuilder.build();
    if (null == headers) {
      headers = new Header();
    }
    headers.putAll(defaultHeaders);
    Headers requestHeaders = ResponseHeaders.toHeaders(headers);
    // 请求
    Request request = new Request.Builder()
      .url(url)
      .headers(requestHeaders)
      .post(requestBody)
      .build();
    return executeSync(request);
  }


  private String nullToEmpty(String key) {
    if (key == null) {
      return "";
    } else {
      return key;
    }
  }
}
