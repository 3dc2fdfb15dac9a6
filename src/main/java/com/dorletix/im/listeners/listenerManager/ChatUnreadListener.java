package com.dorletix.im.listeners.listenerManager;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import app.chat.ChatConfig;
import app.chat.ChatManager;
import app.im.client.ImNotificationManager;
import app.im.client.ResponseDispatcher;
import app.im.db.ChatMessageDao;
import app.im.listener.ChatHandler;
import app.im.config.ImActions;

import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.ChatEntry;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.messaging.protocol.im.ChatUnread;

/**
 * A chat's new state from the server: its last message (stored), its unread count (stored and
 * posted), message 1006 with the chat, and, for another user's message in a chat that is not
 * open, the ACTION_PUSH_SESSION_MESSAGE broadcast that ImNotificationManager turns into a
 * notification.
 */
public class ChatUnreadListener extends BaseListenerManager<ChatHandler> {
    private static ChatUnreadListener instance;

    public static ChatUnreadListener getInstance() {
        if (instance == null) {
            synchronized (ChatUnreadListener.class) {
                if (instance == null) {
                    instance = new ChatUnreadListener();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // nothing
    }

    /**
     * @param receipt the local id of the user's own send this answers, or -1
     */
    public void handleChatUnread(ChatUnread unread, long receipt) {
        long chatId = unread.getChatId();
        ChatMessageDao dao = ChatMessageDao.getCurrentInstance();
        long maxId = unread.getMessageState().getMaxMessageId();
        long readId = unread.getMessageState().getLastReadId();
        // The open chat is read as messages arrive.
        if (ChatManager.getInstance().getSelectedChatId() == chatId) {
            readId = maxId;
        }
        int unreadNum = (int) Math.max(0, maxId - readId);

        // A sync's placeholder carries a message with empty content (only the chat's newest id):
        // it is the chat's last message for listeners but is not stored.
        ChatMessage chatMessage = null;
        boolean realMessage = false;
        com.dorletix.messaging.protocol.im.Message message = unread.getMessage();
        if (message != null) {
            chatMessage = new ChatMessage().bindMessage(chatId, message);
            // The server's copy of a send is sent: it keeps temp id -1, so the chat screen no
            // longer counts it as unsent once it replaces the local copy (same uuid).
            chatMessage.setSent(true);
            realMessage = !TextUtils.isEmpty(message.getContent());
            if (realMessage) {
                dao.saveMessage(chatMessage);
            }
        }
        dao.insertOrUpdateChat(chatId, unreadNum);
        dao.setChatLastMessage(chatId, maxId);
        ChatUnreadManager.getInstance().notifyUnreadCount(chatId, unreadNum);

        SJBChat chat = dao.getChat(chatId);
        if (chat == null) {
            chat = new SJBChat();
            chat.setChatId(chatId);
        }
        if (chatMessage != null) {
            chat.setLastMsg(chatMessage);
        }
        if (realMessage) {
            chat.setTimeStamp(chatMessage.getTimeStamp());
        }
        chat.setNewMessageNumber(unreadNum);
        Message msg = new Message();
        msg.what = 1006;
        msg.obj = new ChatEntry(chatId, chat);
        ResponseDispatcher.getInstance().handler.sendMessage(msg);

        if (realMessage && chatMessage.getSenderId() != AuthConfig.getInstance().getUid()
                && ChatManager.getInstance().getSelectedChatId() != chatId
                && ChatConfig.appContext != null) {
            Intent intent = new Intent(ImActions.ACTION_PUSH_SESSION_MESSAGE);
            intent.putExtra(ImNotificationManager.CHAT_ID_KEY, chatId);
            intent.putExtra(ImNotificationManager.SEND_ID_KEY, chatMessage.getSenderId());
            intent.putExtra(ImNotificationManager.CONTENT_KEY, chatMessage.getText());
            ChatConfig.appContext.sendBroadcast(intent);
        }
    }

    /**
     * A send was given up: message 1017 with its local id.
     */
    public void notifyChatEvent(long messageId) {
        Message msg = new Message();
        msg.what = 1017;
        msg.obj = messageId;
        ResponseDispatcher.getInstance().handler.sendMessage(msg);
    }
}
