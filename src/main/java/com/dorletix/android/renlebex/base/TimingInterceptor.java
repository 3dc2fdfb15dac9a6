/*
 * Logs at debug level how many milliseconds a request took through the rest of the interceptor
 * chain.
 */
package com.dorletix.android.renlebex.base;

import java.io.IOException;

import com.dorletix.android.common.utils.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Time 拦截器打印时间
 */

public class TimingInterceptor implements Interceptor {

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    long tsStart = System.currentTimeMillis();
    Request request = chain.request();

    Response response;
    try {
      response = chain.proceed(request);
    } catch (IOException e) {
      throw e;
    }
    // Reached only when proceed returns; a thrown IOException propagates with no timing line.
    Logger.debug("request time:" + (System.currentTimeMillis() - tsStart));
    return response;
  }
}
