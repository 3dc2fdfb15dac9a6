package com.dorletix.android.dorletix.event;

/**
 * 加载更多
 */
public class LoadMoreEvent {
}
