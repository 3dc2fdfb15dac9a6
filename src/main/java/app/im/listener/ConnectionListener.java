/*
 * Callback pair notified when a connection is made or lost.
 */
package app.im.listener;

public interface ConnectionListener {
    /**
     * 连接成功
     */
    void onConnected();

    /**
     * 连接断开
     */
    void onDisconnected();
}
