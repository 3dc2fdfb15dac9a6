package com.dorletix.im.listeners.listenerManager;

import app.im.db.ChatMessageDao;

import com.dorletix.im.packets.SJBResponse;

/**
 * Mark-as-read answers: the total unread count is posted again for the badges.
 */
public class MarkReadManager {
    private static MarkReadManager instance;

    public static MarkReadManager getInstance() {
        if (instance == null) {
            synchronized (MarkReadManager.class) {
                if (instance == null) {
                    instance = new MarkReadManager();
                }
            }
        }
        return instance;
    }

    public void onResponse(SJBResponse packet) {
        ForceLogoutManager.getInstance().notifyForceLogout(
                ChatMessageDao.getCurrentInstance().getTotalUnreadCount());
    }
}
