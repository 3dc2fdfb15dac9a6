/*
 * Keeps in-memory lists of messages per chat id and outgoing SendMessage objects keyed by a
 * temporary id, as a process-wide singleton. ChatManager.getMessages reads the per-chat lists.
 * Creating the instance registers a ChatHandler with ChatUnreadListener.
 */
package app.chat;

import app.im.listener.ChatHandler;

import com.dorletix.im.listeners.listenerManager.ChatUnreadListener;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.messaging.protocol.im.SendMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCache {
    private static MessageCache instance;
    private HashMap<Long, SendMessage> pendingSends;
    private HashMap<Long, List<ChatMessage>> chatMessages;

    private MessageCache() {
        this.pendingSends = new HashMap();
        this.chatMessages = new HashMap();
        this.listener = new ChatHandler() {
            @Override
            public void onMessageLoaded(long messageId) {
            }

            @Override
            public void onChatReceived(long chatId, SJBChat chat) {
                List<ChatMessage> newMessages = new ArrayList();
                newMessages.add(chat.getLastMsg());
            }
        };

        ChatUnreadListener.getInstance().addListener(this.listener);
    }

    public static MessageCache getInstance() {
        if(instance == null) {
            synchronized(MessageCache.class) {
                if(instance == null) {
                    instance = new MessageCache();
                }
            }
        }

        return instance;
    }

    /**
     * Removes the first entry whose value equals the given one and returns its key, or -1 if none
     * matches. Returning right after the remove ends the iteration, so the map is not iterated
     * again after it changes.
     */
    private long removeByValue(HashMap<Long, SendMessage> map, SendMessage value) {
        for (Map.Entry<Long, SendMessage> entry : map.entrySet()) {
            if (entry.getValue().equals(value)) {
                long key = entry.getKey();
                map.remove(key);
                return key;
            }
        }

        return -1;
    }

    public void addMessages(long chatId, List<ChatMessage> result) {
        if(this.chatMessages.containsKey(Long.valueOf(chatId))) {
            this.chatMessages.get(Long.valueOf(chatId)).addAll(result);
        } else {
            // Stores the caller's list object itself, so later calls append to that list, which
            // must be mutable.
            this.chatMessages.put(Long.valueOf(chatId), result);
        }

    }

    public void putPendingSend(long tempId, SendMessage send) {
        // A second send under the same temporary id replaces the first.
        this.pendingSends.put(Long.valueOf(tempId), send);
    }

    public List<ChatMessage> getMessages(long chatId) {
        return this.chatMessages.get(Long.valueOf(chatId));
    }

    public long removePendingSend(SendMessage send) {
        return removeByValue(pendingSends, send);
    }

    ChatHandler listener;
}
