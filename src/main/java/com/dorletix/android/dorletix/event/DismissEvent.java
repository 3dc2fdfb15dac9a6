package com.dorletix.android.dorletix.event;

/**
 * 游记详情排序
 */
public class DismissEvent {
}
