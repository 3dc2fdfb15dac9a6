package app.im.listener;

/**
 * Im 状态
 */
public interface StateListener {
    /**
     * Login and logout events, plus reconnect and session-reset notices.
     */
    void onLogin();

    void onLogout();
    /**
     * IM 连接成功回调
     */
    void onReconnect();
    /**
     * session 被重置
     */
    void onSessionReset();
}
