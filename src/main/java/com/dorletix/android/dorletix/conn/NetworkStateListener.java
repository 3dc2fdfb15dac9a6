/*
 * Receives the three connectivity outcomes NetworkStatusChangedReceiver reports from each
 * broadcast.
 */
package com.dorletix.android.dorletix.conn;

/**
 * 网络状态接口，wifi连接，移动网络连接，断开
 */
public interface NetworkStateListener {

    void onWifiConnected();

    void onMobileConnected();

    void onDisconnected();
}
