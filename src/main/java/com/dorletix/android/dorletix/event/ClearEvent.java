package com.dorletix.android.dorletix.event;

/**
 * 发布事件。清空数据
 */
public class ClearEvent {
}
