package app.im.listener;

/**
 * 网络连接相关
 */
public interface ActionListener {
    /**
     * 连接打开
     */
    void onOpen();
    /**
     * 连接关闭
     */
    void onClose();
}
