/*
 * Declares the string values that name IM actions: logout, relogin, connecting to the server,
 * server disconnect notices, starting, sending and cancelling heartbeats, fetching conversation
 * lists, and pushing or entering session messages. Each value equals its field name except
 * ACTION_CONNECT_SERVER, whose value is spelled differently. Code that matches actions must
 * compare against these constants, not retyped names.
 */
package app.im.config;

public class ImActions {

    /**
     * 退出登陆
     */
    public static final String ACTION_LOGOUT = "ACTION_LOGOUT";

    /**
     * 重新登陆
     */
    public static final String ACTION_RELOGIN = "ACTION_RELOGIN";

    /**
     * 链接服务器
     */
    public static final String ACTION_CONNECT_SERVER = "CONTECT_SERVER";

    /**
     * 服务器Disconnect 通知
     */
    public static final String ACTION_SERVER_DISCONNECTED = "ACTION_SERVER_DISCONNECTED";

    /**
     * 发送心跳
     */
    public static final String ACTION_HEART_BEAT = "ACTION_HEART_BEAT";

    /**
     * 开始心跳
     */
    public static final String ACTION_START_HEART_BEAT = "ACTION_START_HEART_BEAT";

    /**
     * 取消心跳
     */
    public static final String ACTION_CANCEL_HEART_BEAT = "ACTION_CANCEL_HEART_BEAT";

    /**
     * 获取对话列表
     */
    public static final String ACTION_RECENT_CONVERSATIONS = "ACTION_RECENT_CONVERSATIONS";

    /**
     * 获取对话列表
     */
    public static final String ACTION_SESSION_CONVERSATIONS = "ACTION_SESSION_CONVERSATIONS";

    /**
     * 发送消息
     */
    public static final String ACTION_PUSH_SESSION_MESSAGE = "ACTION_PUSH_SESSION_MESSAGE";

    public static final String ACTION_ENTER_SESSION_MESSAGE = "ACTION_ENTER_SESSION_MESSAGE";
}
