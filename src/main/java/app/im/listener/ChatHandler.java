/*
 * Callback base for one chat: holds a chatId that stays -1 until setChatId, and receives
 * message-loaded and chat-received events.
 */
package app.im.listener;

import com.dorletix.im.pojo.SJBChat;

public abstract class ChatHandler {
    private long chatId = -1;

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public abstract void onMessageLoaded(long messageId);
    public abstract void onChatReceived(long chatId, SJBChat chat);
}
