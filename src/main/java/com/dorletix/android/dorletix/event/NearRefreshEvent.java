package com.dorletix.android.dorletix.event;

import java.io.Serializable;

/**
 * 下拉刷新event
 */
public class NearRefreshEvent implements Serializable {
}
