package com.dorletix.android.dorletix.event;

/**
 * 框架事件
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class GenericEvent {
}
