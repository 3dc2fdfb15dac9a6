/*
 * Lazily created singleton that turns history replies and locally found messages into MessageBatch
 * objects. onResponse stores each history message before dispatching it, so the store is current
 * by the time listeners react. All three entry points end in send, which posts the batch as
 * message 1009 to the ResponseDispatcher handler. Listeners therefore get batches on that
 * handler's thread, not on the caller's.
 */
package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.db.ChatMessageDao;
import app.im.listener.MessageListener;

import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.MessageBatch;
import com.dorletix.messaging.protocol.im.ChatHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * Loaded chat history: the messages are stored and posted as message 1009 with the chat id.
 */
public class ChatHistoryListener extends BaseListenerManager<MessageListener> {
    private static ChatHistoryListener instance;

    /**
     * Double-checked locking: the lock is taken only while the instance is still null.
     */
    public static ChatHistoryListener getInstance() {
        if (instance == null) {
            synchronized (ChatHistoryListener.class) {
                if (instance == null) {
                    instance = new ChatHistoryListener();
                }
            }
        }
        return instance;
    }

    @Override public void onResponse(SJBResponse packet) {
        // Responses without chat history are ignored, so this handler can be handed every
        // response.
        if (!packet.isSetImChatHistory()) {
            return;
        }
        ChatHistory history = packet.getImChatHistory();
        List<ChatMessage> messages = new ArrayList<>();
        ChatMessageDao dao = ChatMessageDao.getCurrentInstance();
        // With no message list, an empty batch is still sent, so listeners always get a reply for
        // the chat.
        if (history.getMessages() != null) {
            for (com.dorletix.messaging.protocol.im.Message m : history.getMessages()) {
                ChatMessage chatMessage = new ChatMessage().bindMessage(history.getChatId(), m);
                // Messages coming from server history are marked as sent before they are stored.
                chatMessage.setSent(true);
                dao.saveMessage(chatMessage);
                messages.add(chatMessage);
            }
        }
        send(new MessageBatch(messages, history.getChatId()));
    }

    /**
     * A history load failed: listeners get onMessageRead for the chat, so they stop waiting.
     */
    public void notifyEmptyHistory(long chatId) {
        // The batch holds null, not an empty list, so receivers must allow a null message list.
        send(new MessageBatch(null, chatId));
    }

    /**
     * Hands messages found in the local store to the listeners as a loaded batch of the chat.
     */
    public void dispatchHistory(List<ChatMessage> messages, long chatId) {
        send(new MessageBatch(messages, chatId));
    }

    private void send(MessageBatch batch) {
        Message message = new Message();
        // Receivers on the handler side tell this batch apart by what code 1009.
        message.what = 1009;
        message.obj = batch;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }
}
