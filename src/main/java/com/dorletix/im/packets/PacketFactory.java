package com.dorletix.im.packets;

import android.text.TextUtils;

import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.ProtocolMessage;
import com.dorletix.messaging.protocol.DeviceType;
import com.dorletix.messaging.protocol.Sync;
import com.dorletix.messaging.protocol.channel.Authentication;
import com.dorletix.messaging.protocol.channel.AuthenticationOAuth;
import com.dorletix.messaging.protocol.channel.AuthenticationVisitor;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;
import com.dorletix.messaging.protocol.im.MarkAsRead;
import com.dorletix.messaging.protocol.im.Message;
import com.dorletix.messaging.protocol.im.OnlineStatusQuery;
import com.dorletix.messaging.protocol.im.SendMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import app.chat.MessageCache;
import app.im.config.VersionHolder;
import app.im.db.ContactStore;
import com.dorletix.im.pojo.SJBContacts;
import im.prefs.ImStateStore;

/**
 * Builds the requests the client sends. Every request gets its own uniqId, by which RequestQueue
 * pairs the server's answer with it.
 */
public class PacketFactory {
    private static final AtomicLong nextUniqId = new AtomicLong(System.currentTimeMillis());

    private static SJBRequest create(Type type) {
        SJBRequest request = new SJBRequest();
        request.setVersion(VersionHolder.getSessionVersion());
        request.setType(type);
        request.setDeviceType(DeviceType.ANDROID);
        request.setUniqId(nextUniqId.incrementAndGet());
        long uid = AuthConfig.getInstance().getUid();
        if (uid > 0) {
            request.setMyuid(uid);
        }
        return request;
    }

    /**
     * Logs in with the account's OAuth open id and token, or with the visitor token when no
     * account is logged in.
     */
    public static SJBRequest login() {
        SJBRequest request = create(Type.LOGIN);
        AuthConfig config = AuthConfig.getInstance();
        Authentication authentication = new Authentication();
        if (!TextUtils.isEmpty(config.getOauthUid())) {
            authentication.setOauth(new AuthenticationOAuth(config.getOauthUid(),
                    config.getOauthToken() == null ? "" : config.getOauthToken()));
        } else {
            authentication.setVisitor(new AuthenticationVisitor(
                    config.getVisitorId() == null ? "" : config.getVisitorId()));
        }
        request.setAuthentication(authentication);
        request.setSync(currentSync());
        return request;
    }

    /**
     * The heartbeat: carries the sync states the client holds, so the server pushes what changed.
     */
    public static SJBRequest sync() {
        SJBRequest request = create(Type.SYNC);
        request.setSync(currentSync());
        return request;
    }

    private static Sync currentSync() {
        ImStateStore store = ImStateStore.getInstance();
        Sync sync = new Sync();
        sync.setChatListState(store.getChatListState());
        sync.setMessageState(store.getMessageState());
        sync.setUnreadState(store.getUnreadState());
        return sync;
    }

    /**
     * Asks the server for the chat with a user.
     */
    public static SJBRequest createChat(long uid) {
        SJBRequest request = create(Type.IM_CREATE_CHAT);
        request.setUid(uid);
        return request;
    }

    public static SJBRequest loadChatHistory(long chatId, long minMessageId, long maxMessageId) {
        SJBRequest request = create(Type.IM_LOAD_CHAT_HISTORY);
        request.setImChatHistoryRange(new ChatHistoryRange(chatId, minMessageId, maxMessageId));
        return request;
    }

    public static SJBRequest markAsRead(long chatId, long messageId) {
        SJBRequest request = create(Type.IM_MARK_AS_READ);
        request.setImMarkAsRead(new MarkAsRead(chatId, messageId));
        return request;
    }

    /**
     * Asks for the online status of every contact the client holds.
     */
    public static SJBRequest queryOnlineStatus() {
        SJBRequest request = create(Type.IM_QUERY_ONLINE_STATUS);
        List<Long> uids = new ArrayList<>();
        for (SJBContacts contacts : ContactStore.getInstance().getContacts()) {
            if (contacts.getIMUser() != null) {
                uids.add(contacts.getUid());
            }
        }
        request.setOnlineStatusQuery(new OnlineStatusQuery(uids));
        return request;
    }

    public static SJBRequest queryParentAccount(long uid, long parentUid) {
        SJBRequest request = create(Type.IM_QUERY_PARENT_ACCOUNT);
        request.setUid(uid);
        request.setParentUid(parentUid);
        return request;
    }

    /**
     * Sends a chat message. The message's own id is a local one until the server answers; the
     * send is kept in MessageCache under it so the answer can replace it.
     */
    public static SJBRequest sendMessage(long chatId, ChatMessage chatMessage) {
        Message message = new Message();
        message.setSenderId(AuthConfig.getInstance().getUid());
        message.setContent(ProtocolMessage.toJson(chatMessage));
        // The chat screen's temp id is the send time and the message's local id until the
        // server answers (as in sendRawMessage).
        message.setUtcTimestamp(chatMessage.getTempId());
        SendMessage send = new SendMessage(chatId, message);
        SJBRequest request = create(Type.IM_SEND_MESSAGE);
        request.setImSendMessage(send);
        MessageCache.getInstance().putPendingSend(chatMessage.getTempId(), send);
        return request;
    }

    /**
     * Sends plain text; the timestamp is the message's local id until the server answers.
     */
    public static SJBRequest sendRawMessage(long chatId, String text, long timestamp) {
        Message message = new Message();
        message.setSenderId(AuthConfig.getInstance().getUid());
        message.setContent(ProtocolMessage.toJSON(text));
        message.setUtcTimestamp(timestamp);
        SendMessage send = new SendMessage(chatId, message);
        SJBRequest request = create(Type.IM_SEND_MESSAGE);
        request.setImSendMessage(send);
        MessageCache.getInstance().putPendingSend(timestamp, send);
        return request;
    }
}
