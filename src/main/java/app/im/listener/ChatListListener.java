/*
 * Callback that receives a loaded list of protocol Chat objects.
 */
package app.im.listener;

import com.dorletix.messaging.protocol.im.Chat;

import java.util.List;

public interface ChatListListener {
    /**
     * 获取到聊天列表回调
     */
    void onChatsLoaded(List<Chat> chats);
}
