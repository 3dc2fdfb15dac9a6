package com.dorletix.android.renlebex.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Cookie 管理
 */

public class InMemoryCookieJar implements CookieJar {

  /**
   * Keyed by host. A response's cookies are merged into its host's list, replacing stored cookies
   * with the same name, domain and path.
   */
  private final ConcurrentMap<String, List<Cookie>> cookies =
    new ConcurrentHashMap<String, List<Cookie>>();

  private synchronized void putCookies(HttpUrl url, List<Cookie> cks) {
    if (cks == null) {
      return;
    }
    List<Cookie> keepCookies = new ArrayList<Cookie>();
    List<Cookie> oldCookies = cookies.get(url.host());
    if (oldCookies != null) {
      for (Cookie old : oldCookies) {
        boolean replaced = false;
        for (Cookie ck : cks) {
          if (ck.name().equals(old.name()) && ck.domain().equals(old.domain())
            && ck.path().equals(old.path())) {
            replaced = true;
            break;
          }
        }
        if (!replaced) {
          keepCookies.add(old);
        }
      }
    }
    keepCookies.addAll(cks);
    // A new list is copied so later expiry removals don't change the caller's list.
    cookies.put(url.host(), keepCookies);
  }

  private synchronized boolean isExpired(Cookie cookie) {
    if (cookie == null) {
      return false;
    }
    return (cookie.expiresAt() < System.currentTimeMillis());
  }

  /**
   * Gets the Cookies stored in this jar for a defined uri
   *
   * @see okhttp3.CookieJar#loadForRequest(okhttp3.HttpUrl)
   */
  @Override
  public synchronized List<Cookie> loadForRequest(HttpUrl uri) {

    List<Cookie> resultCookies = new ArrayList<Cookie>();
    List<Cookie> expiredCookies = new ArrayList<Cookie>();
    // Scans every host and relies on Cookie.matches for domain and path. Expired cookies are
    // dropped here, only when cookies are loaded.
    for (String host : this.cookies.keySet()) {
      List<Cookie> lookupCookies = this.cookies.get(host);
      if (lookupCookies == null) {
        continue;
      }
      for (Cookie tmpCk : lookupCookies) {
        if (isExpired(tmpCk)) {
          expiredCookies.add(tmpCk);
        } else {
          if (tmpCk.matches(uri)) {
            resultCookies.add(tmpCk);
          }
        }
      }

      // Remove expired cookies from the jar
      for (Cookie tmpCk : expiredCookies) {
        if (lookupCookies.contains(tmpCk)) {
          lookupCookies.remove(tmpCk);
        }
      }
      expiredCookies.clear();
    }
    return resultCookies;
  }

  /**
   * @see okhttp3.CookieJar#saveFromResponse(okhttp3.HttpUrl,
   * List)
   */
  @Override
  public synchronized void saveFromResponse(HttpUrl uri, List<Cookie> cookies) {
    putCookies(uri, cookies);
  }

  /**
   * Adds a custom cookie to the cookie store
   *
   * @param cookie 要保存的cookie
   */
  public synchronized void addCookie(Cookie cookie) {
    if (null == cookie) {
      return;
    }
    // Appends to the host bucket without removing duplicates; a later response for that host
    // replaces cookies with the same name, domain and path.
    List<Cookie> existingCookies = this.cookies.get(cookie.domain());
    if (null == existingCookies) {
      existingCookies = new ArrayList<>();
    }
    existingCookies.add(cookie);
    this.cookies.put(cookie.domain(), existingCookies);
  }

  /**
   * Removes all cookies from the store
   */
  public synchronized void clearCookies() {
    this.cookies.clear();
  }

  /**
   * Removes a specific cookie from the store
   *
   * @param cookie cookie 信息
   */
  public synchronized void removeCookie(Cookie cookie) {

    if (null == cookie) {
      return;
    }

    List<Cookie> existingCookies = this.cookies.get(cookie.domain());

    if (null != existingCookies) {
      existingCookies.remove(cookie);
    }
  }

  /**
   * Gets the Cookies stored in this jar for a defined domain
   */
  public synchronized List<Cookie> getCookies(String host) {
    if (TextUtils.isEmpty(host)) {
      return new ArrayList<Cookie>();
    }

    List<Cookie> hostCookies = this.cookies.get(host);
    if (hostCookies == null) {
      return new ArrayList<Cookie>();
    }
    // Returns the stored list itself, not a copy, so changes made by the caller affect the jar.
    return hostCookies;
  }
}
