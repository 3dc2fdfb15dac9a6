package com.dorletix.android.dorletix.event;

/**
 * 发布事件。显示加载进度框
 *
 */
public class TabEvent {
}
