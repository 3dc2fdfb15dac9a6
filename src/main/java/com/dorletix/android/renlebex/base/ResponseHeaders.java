/*
 * Wraps OkHttp response headers for lookup by name, and turns a Header map into OkHttp Headers.
 */
package com.dorletix.android.renlebex.base;

import okhttp3.Headers;

/**
 * 解析返回头部数据
 */

public class ResponseHeaders {

  Headers headers;

  public ResponseHeaders(Headers value) {
    this.headers = value;
  }

  public static Headers toHeaders(Header headers) {
    return Headers.of(headers);
  }

  /**
   * Returns null when no Headers were given.
   */
  public String getHeader(String key) {
    if (null != headers) {
      return headers.get(key);
    }
    return null;
  }

}
