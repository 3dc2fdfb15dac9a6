/*
 * Plain public fields with no behaviour; maxAge is kept as a string while mExpireTime is a long.
 */
package com.dorletix.android.renlebex.pojo;

/**
 * The "z" session cookie the server hands out (see CookieHelper.refreshCookie); mExpireTime is
 * set from the reply's expireTime.
 */
public class SjbCookie {
    public String name;
    public String value;
    public String domain;
    public String path;
    public String maxAge;
    public long mExpireTime;
}
