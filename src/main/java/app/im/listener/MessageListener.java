/*
 * Callbacks for one chat's loaded message list, identified by chatId, and for the id of a message
 * that was read.
 */
package app.im.listener;

import com.dorletix.im.pojo.ChatMessage;

import java.util.List;

/**
 * 消息相关
 */
public interface MessageListener {
    /**
     * 获取到消息列表回调
     */
    void onMessagesLoaded(List<ChatMessage> messages, long chatId);

    void onMessageRead(long messageId);
}
