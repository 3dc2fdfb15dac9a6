package com.dorletix.im.packets;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.listeners.listenerManager.ChatInsertManager;
import com.dorletix.im.listeners.listenerManager.ChatListListenerManager;
import com.dorletix.im.listeners.listenerManager.ChatListManager;
import com.dorletix.im.listeners.listenerManager.ChatUnreadListener;
import com.dorletix.im.listeners.listenerManager.ChatUnreadManager;
import com.dorletix.im.listeners.listenerManager.ChatHistoryListener;
import com.dorletix.im.listeners.listenerManager.ChildUidListenerManager;
import com.dorletix.im.listeners.listenerManager.HeartbeatManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.MarkReadManager;
import com.dorletix.im.listeners.listenerManager.MessageReceiptManager;
import com.dorletix.im.listeners.listenerManager.OnlineStatusListener;
import com.dorletix.im.listeners.listenerManager.ReadStateManager;
import com.dorletix.im.listeners.listenerManager.SyncUnreadCounterListener;
import com.dorletix.im.listeners.listenerManager.SyncMessageStateListener;
import com.dorletix.im.pojo.RequestResponse;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.Chat;
import com.dorletix.messaging.protocol.im.ChatUnread;
import com.dorletix.messaging.protocol.im.Message;
import com.dorletix.messaging.protocol.im.MessageState;
import com.dorletix.messaging.protocol.im.PushData;
import com.dorletix.messaging.protocol.im.SendMessage;
import com.dorletix.messaging.protocol.im.SyncMessageState;

import app.chat.ChatManager;
import app.chat.MessageCache;
import app.im.client.ImRequestSender;
import app.im.client.ResponseDispatcher;
import com.dorletix.im.analysis.IMMonitorManager;

import java.util.List;

/**
 * @description 统一监听IM推送过来的消息，分列处理，通知. 只负责“解包”
 */
public class ResponseHandlerThread extends HandlerThread implements Handler.Callback {

    private List<Chat> chatList = null;
    private ChatUnread lastUnread = null;

    public ResponseHandlerThread(String name) {
        super(name);
    }

    /**
     * UID对应的用户不存在
     */
    private void handleUidNotFound(SJBResponse response, SJBRequest request) {
        // Always inserts chat id -1 as a marker for a missing user; the response and request are
        // not read.
        final long chatId = -1L;
        ChatInsertManager.getInstance().insertChat(chatId);
    }

    /**
     * 收到服务端的推送
     */
    private void handlePush(SJBResponse response, SJBRequest request) {
        long responseUid = response.getUserId();
        // Only a positive uid from the server overwrites the stored uid; 0 or negative leaves it
        // unchanged.
        if (responseUid > 0) {
            AuthConfig.getInstance().setUid(responseUid);
        }
        if (response.isSetImPushData()) {
            PushData pushData = response.getImPushData();

            if (pushData.isSetSyncChatList()) {
                ChatListManager.getInstance().notifyChatList(pushData.getSyncChatList(), pushData
                        .getSyncMessageState());
            }

            if (pushData.isSetChatUnread()) {
                long receipt = -1L;
                // A chat-unread push that answers an IM_SEND_MESSAGE clears that pending send and
                // passes its local id as the receipt; otherwise receipt stays -1.
                if (request != null && request.getType() == Type.IM_SEND_MESSAGE) {
                    receipt = MessageCache.getInstance().removePendingSend(request
                            .getImSendMessage());
                }
                // 只处理带有消息体的未读消息
                if (pushData.getChatUnread().getMessage() != null) {
                    ChatUnreadListener.getInstance().handleChatUnread(pushData.getChatUnread(),
                            receipt);
                }
            }
            if (pushData.isSetSyncUnreadCounter()) {
                //更新全局未读总数
                SyncUnreadCounterListener.getInstance().updateUnreadCounts(pushData
                        .syncUnreadCounter);
                //未读消息为0时，清除该会话的未读数
                if (pushData.getSyncUnreadCounter().getUnreadCounter() == 0) {
                    // Only the chat named in this same push is reset to 0, and only when the
                    // global counter reached 0.
                    if (pushData.isSetChatUnread()) {
                        long curChatId = pushData.getChatUnread().getChatId();
                        ChatUnreadManager.getInstance().notifyUnreadCount(curChatId, 0);
                    }
                }

                SyncMessageState syncMessageState = pushData.getSyncMessageState();
                if (syncMessageState != null) {
                    // Stored in a field, so the list stays reachable after this call until the
                    // next push replaces it.
                    chatList = syncMessageState.getChats();
                    if (chatList != null && chatList.size() > 0) {
                        ChatListListenerManager.getInstance().notifyChatList(chatList);
                        //从后向前遍历
                        for (int i = chatList.size() - 1; i >= 0; i--) {
                            Chat chat = chatList.get(i);
                            // getMessageState() is assumed non-null for every chat in the sync
                            // list.
                            long lastMsgTime = chat.getMessageState().getLastMsgTime();
                            //过滤过期的会话（过期时间120天），会话少于30个时不过滤
                            if ((System.currentTimeMillis() - lastMsgTime <=
                                    120L * 24 * 60 * 60 * 1000) ||
                                    (chatList.size() < 30)) {
                                long chatId = chat.getChatId();
                                long msgMax = chat.getMessageState().getMaxMessageId();
                                long readId = chat.getMessageState().getLastReadId();
                                //本地已读消息点
                                long localReadId = ChatManager.getInstance().getReadPosition(chatId);

                                Logger.debug("imdebug lastReadId:"+readId+" localLastReadId:"+
                                        localReadId);
                                // A placeholder unread with empty content and the server's max
                                // message id, so listeners update the chat's unread state without
                                // the real body.
                                lastUnread = new ChatUnread(chatId, new MessageState(msgMax,
                                        readId));
                                Message message = new Message();
                                message.setContent("");
                                message.setMessageId(msgMax);
                                lastUnread.setMessage(message);
                                ChatUnreadListener.getInstance().handleChatUnread(lastUnread, -1);

                                //加载聊天历史记录
                                if (localReadId > 0) {
                                    // At most the last 10 messages are fetched: with msgMax 150
                                    // and a read point of 100 the range is 140–150; with a read
                                    // point of 145 it is 145–150.
                                    if (msgMax - localReadId > 10L) {
                                        ImRequestSender.getInstance().requestChatMessages(chatId, msgMax -
                                                10L, msgMax);
                                    } else {
                                        ImRequestSender.getInstance().requestChatMessages(chatId, localReadId,
                                                msgMax);
                                    }
                                } else {
                                    if (msgMax - readId > 10L) {
                                        ImRequestSender.getInstance().requestChatMessages(chatId, msgMax -
                                                10L, msgMax);
                                    } else {
                                        ImRequestSender.getInstance().requestChatMessages(chatId, readId,
                                                msgMax);
                                    }
                                }

                                //每个会话的请求之间暂停30毫秒
                                try {
                                    // Runs on this handler thread, so each kept chat delays every
                                    // later message by 30 ms; 50 chats hold the queue for about
                                    // 1.5 s.
                                    sleep(30);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }

            if (pushData.isSetSyncOnlineStatus()) {
                OnlineStatusListener.getInstance().handleOnlineStatus(pushData
                        .getSyncOnlineStatus());
            }

            if (pushData.isSetSyncMessageState()) {
                SyncMessageStateListener.getInstance().handleSyncMessageState(pushData
                        .getSyncMessageState());
            }
        } else if (response.isSetImChatHistory()) {
            handleChatHistory(response);
        } else {
            Type type = response.type;
            switch (type) {
                case SYNC: //心跳
                    HeartbeatManager.getInstance().updateHeartbeat();
                    break;
                case IM_CREATE_CHAT:
                    ChatInsertManager.getInstance().onResponse(response);
                    break;
                case IM_SEND_MESSAGE:
                    ReadStateManager.getInstance().onResponse(response);
                    break;
                case IM_MARK_AS_READ:
                    MarkReadManager.getInstance().onResponse(response);
                    break;
                case IM_LOAD_CHAT_HISTORY:
                    handleChatHistory(response);
                    break;
                case LOGIN:
                    handleLogin(response);
                    break;
                case IM_QUERY_PARENT_ACCOUNT:
                    handleParentAccount(response);
                    break;
            }
        }
    }

    /**
     * Only a rejected send is handled: its pending copy is removed and the read state is reported
     * for that local id.
     */
    private void handleBadRequest(SJBResponse response, SJBRequest request) {
        if (request != null && request.getType() == Type.IM_SEND_MESSAGE) {
            SendMessage sendMessage = request.getImSendMessage();
            long tmpMsgId = MessageCache.getInstance().removePendingSend(sendMessage);
            ReadStateManager.getInstance().notifyReadState(sendMessage.getChatId(), tmpMsgId);
        }
    }

    /**
     * 处理SENSE应答
     */
    private void handleSense(SJBResponse response, SJBRequest request) {
        if (request != null && request.getType() == Type.IM_SEND_MESSAGE) {
            SendMessage sendMessage = request.getImSendMessage();
            long tmpMsgId = MessageCache.getInstance().removePendingSend(sendMessage);
            MessageReceiptManager.getInstance().notifyMessageReceipt(sendMessage.getChatId(),
                    tmpMsgId);
        }
    }

    /**
     * 处理用户加载聊天历史记录包
     */
    private void handleChatHistory(SJBResponse response) {
        ChatHistoryListener.getInstance().onResponse(response);
    }

    /**
     * 处理用户登录数据包
     */
    private void handleLogin(SJBResponse response) {
        IMLoginManager.getInstance().onResponse(response);
    }

    /**
     * 处理用户查询家长uid的数据包
     */
    private void handleParentAccount(SJBResponse response) {
        ChildUidListenerManager.getInstance().onResponse(response);
    }

    @Override
    public boolean handleMessage(android.os.Message msg) {
        // Always returns false, so after this callback the Handler still calls its own
        // handleMessage.
        if (msg.obj == null || !(msg.obj instanceof RequestResponse)) {
            return false;
        }
        RequestResponse obj = (RequestResponse) msg.obj;
        int what = msg.what;
        // Every branch ends monitoring before dispatch, so a listener failure does not leave a
        // request being monitored.
        if (what == ResponseDispatcher.WHAT_OK) { //服务端返回信息
            IMMonitorManager.getInstance().endMonitor(obj.getRequest(), "OK");
            handlePush(obj.getResponse(), obj.getRequest());
        } else if (what == ResponseDispatcher.WHAT_SENSITIVE_WORD) {
            IMMonitorManager.getInstance().endMonitor(obj.getRequest(), "SENSE");
            handleSense(obj.getResponse(), obj.getRequest());
        } else if (what == ResponseDispatcher.WHAT_UID_NOT_EXIST) { //UID对应的用户不存在
            IMMonitorManager.getInstance().endMonitor(obj.getRequest(), "UID_NOT");
            handleUidNotFound(obj.getResponse(), obj.getRequest());
        } else if (what == 3) {
            IMMonitorManager.getInstance().endMonitor(obj.getRequest(), "UID_NOT");
            handleBadRequest(obj.getResponse(), obj.getRequest());
        } else if (what == ResponseDispatcher.WHAT_BAD_REQUEST) {
            IMMonitorManager.getInstance().endMonitor(obj.getRequest(), "BAD_REQUEST");
            handleBadRequest(obj.getResponse(), obj.getRequest());
        }
        return false;
    }
}
