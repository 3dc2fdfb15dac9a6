/*
 * Header name constants used as keys in the client's default headers.
 */
package com.dorletix.android.renlebex.base;

/**
 * Header列表 自定义,内部逻辑定义
 */

public class HeaderNames {
  public static final String USER_AGENT = "User-Agent";

  public static final String HOST = "Host";
}
