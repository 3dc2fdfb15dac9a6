/*
 * Wraps ChatMessageDao so chat reads and writes go through one shared ChatRepository. Each method
 * fetches the current DAO instance on every call instead of keeping one. Only updateStatus also
 * recomputes the total unread count and passes it to ForceLogoutManager, and only updateStatus is
 * synchronized.
 */
package app.im.client;

import app.im.db.ChatMessageDao;

import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import com.dorletix.im.pojo.ChatMessage;

/**
 * 处理数据的存取
 */
 public class ChatRepository {
    private static ChatRepository instance;

    private ChatRepository() {
    }

    /**
     * Lazily creates the single instance, checking again under the class lock so two first callers
     * do not both construct it.
     */
    public static ChatRepository getInstance() {
        if (instance == null) {
            synchronized (ChatRepository.class) {
                if (instance == null) {
                    instance = new ChatRepository();
                }
            }
        }
        return instance;
    }

    public synchronized boolean updateStatus(final long _chatId, final int status) {
        // 首先在数据库中更新内容
        ChatMessageDao chatMessageDao = ChatMessageDao.getCurrentInstance();
        // The result is whether the DAO reported an update; the unread total below is pushed to
        // ForceLogoutManager whether or not it did.
        boolean ok = chatMessageDao.updateChatUnreadIfExists(_chatId, status);

        //notify listeners
        long unread = chatMessageDao.getTotalUnreadCount();
        ForceLogoutManager.getInstance().notifyForceLogout(unread);
        return ok;
    }

    public boolean deleteChat(final long chatId) {
        return ChatMessageDao.getCurrentInstance().deleteChat(chatId);
    }

    public void updateOrInsertChat(final long chatId, final long messageId) {
        ChatMessageDao.getCurrentInstance().updateOrInsertChat(chatId, messageId);
    }

    public ChatMessage getMessage(final long chatId, final long messageId) {
        return ChatMessageDao.getCurrentInstance().findMessage(chatId, messageId);
    }



}
