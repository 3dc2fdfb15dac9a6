/*
 * Shared constants referenced across the app so every caller uses the same literal: an extra key,
 * a default page size of 20, three request codes, a set of string keys, and the names of an MRZ
 * trained-data file and two JSON data files.
 */
package com.dorletix.android.dorletixBase.constants;

/**
 * 用于保存应用的常量
 */
public class AppConstants {
  public static final String BEAN_EXTRA = "bean";
  public static final int DEFAULT_PAGE_SIZE = 20;
  //请求页面
  public static final int REQUEST_CODE_FIRST = 1001;
  /**
   * The request codes are consecutive and distinct so code matching on them can tell the three
   * requests apart; keep any new code unique.
   */
  public static final int REQUEST_CODE_SECOND = 1002;
  public static final int REQUEST_CODE_THIRD = 1003;

  public static final String PASSPORT_DATA_OK_KEY = "passportDataOk";
  public static final String SHOPPING_GUIDE = "ShoppingGuide";

  public static final String SUPER_TYPE = "Super";
  public static final String POWER_TYPE = "Power";

  public static final String QUICK_MESSAGE_LIST_KEY = "qMessageList";
  public static final String QUICK_MESSAGE_CONTENT_KEY = "quickMessageContent";
  public static final String LAST_GET_QUICK_MESSAGE_TIME_KEY = "lastGetQuickMessageTime";
  public static final String HAS_OPEN_SCAN_KEY = "hasOpenScan";

  //mrz
  public static final String MRZ_TRAINED_DATA_FILE = "mrz.traineddata";

  //数据文件名
  public static final String CITY_CODE_FILE = "citycode.json";
  public static final String COUNTRY_CODE_FILE = "countrycode.json";

  public static final String IN_TRIP_KEY = "inTrip";
  public static final String HAS_ENTERED_KEY = "hasEntered";
  public static final String LAST_NOTIFICATION_TIME_KEY = "lastNotificationTime";
}
