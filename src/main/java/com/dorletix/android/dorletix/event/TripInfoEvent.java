/*
 * Holds a position, a title and content in public fields, which default to 0 and null.
 */
package com.dorletix.android.dorletix.event;

/**
 * 存储游记搜索事件
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TripInfoEvent {
    public int position;
    public String title;
    public String content;
}
