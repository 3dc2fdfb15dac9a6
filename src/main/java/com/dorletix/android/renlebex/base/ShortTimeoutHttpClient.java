/*
 * Builds on the parent's client a copy that resolves hosts with system DNS instead of the parent's
 * resolver and uses shorter timeouts, 10 seconds each by default. The superclass constructor runs
 * first, so okHttpClient already exists when these constructors rebuild it, and newBuilder carries
 * over its interceptors and cookie jar.
 */
package com.dorletix.android.renlebex.base;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dns;

/**
 * 短超时的Http请求客户端
 */

public class ShortTimeoutHttpClient extends HttpRequestClient {
  private static final long SHORT_READ_TIMEOUT_MS = 10_000L;
  private static final long SHORT_CONNECT_TIMEOUT_MS = 10_000L;

  public ShortTimeoutHttpClient() {
    this.okHttpClient =
      this.okHttpClient.newBuilder().dns(new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
          return Dns.SYSTEM.lookup(hostname);
        }
      }).connectTimeout(SHORT_CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
        .readTimeout(SHORT_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS).build();
  }

  /**
   * Both values are milliseconds; for example (5000, 15000) gives a 5 s connect and a 15 s read
   * timeout.
   */
  public ShortTimeoutHttpClient(long connecect, long read) {
    this.okHttpClient =
      this.okHttpClient.newBuilder().dns(new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
          return Dns.SYSTEM.lookup(hostname);
        }
      }).connectTimeout(connecect, TimeUnit.MILLISECONDS).readTimeout(read, TimeUnit.MILLISECONDS).build();
  }
}
