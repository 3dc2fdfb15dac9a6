/*
 * Holds the SharedPreferences file name and the key strings used to track new content that was
 * clicked or shown today, plus the key for the clicked trip recommendation.
 */
package com.dorletix.android.dorletix.utils;

public class NewContentPrefs {
    /**
     * 新内容sp文件名
     */
    public static final String NEW_CONTENT_KEY = "sp_new_content";
    /**
     * 点过的内容sp key前缀
     */
    public static final String CLICKED_KEY_PREFIX = "sp_new_content_clicked_";
    /**
     * 当日展示的内容 key前缀
     */
    public static final String TODAY_SHOWED_KEY_PREFIX = "sp_new_content_today_showed_";

    /**
     * 被点击的行程推荐 key
     */
    public static final String TRIP_COMMEND_KEY = "sp_trip_id_commend";
}
