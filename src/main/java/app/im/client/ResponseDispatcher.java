/*
 * Routes IM server responses and client events to listener sets across two threads.
 * dispatchResponse sorts a response by its code and drops the request from RequestQueue for most
 * codes. It then posts a RequestResponse to a background looper, whose messages go to
 * ResponseHandlerThread as the handler callback. DispatchHandler runs on the main looper and turns
 * messages posted to the public handler field into calls on the listeners held by various manager
 * singletons, switching on integer what codes and casting msg.obj to the type each code expects.
 * The single instance is created lazily and starts its worker thread once.
 */
package app.im.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.im.listener.ActionListener;
import app.im.listener.ChatHandler;
import app.im.listener.ChatListListener;
import app.im.listener.CompletionListener;
import app.im.listener.ConnectionListener;
import app.im.listener.LifecycleListener;
import app.im.listener.MessageListener;
import app.im.listener.PairListener;
import app.im.listener.ProgressCallback;
import app.im.listener.RefreshListener;
import app.im.listener.StateListener;
import app.im.listener.SyncListener;
import app.im.listener.TimeListener;
import app.im.listener.UserListener;
import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.listeners.listenerManager.ChatHistoryListener;
import com.dorletix.im.listeners.listenerManager.ChatInsertManager;
import com.dorletix.im.listeners.listenerManager.ChatListListenerManager;
import com.dorletix.im.listeners.listenerManager.ChatListManager;
import com.dorletix.im.listeners.listenerManager.ChatListenerManager;
import com.dorletix.im.listeners.listenerManager.ChatUnreadListener;
import com.dorletix.im.listeners.listenerManager.ChatUnreadManager;
import com.dorletix.im.listeners.listenerManager.ChildUidListenerManager;
import com.dorletix.im.listeners.listenerManager.ForceLogoutManager;
import com.dorletix.im.listeners.listenerManager.GroupMemberListenerManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.listeners.listenerManager.MessageReceiptManager;
import com.dorletix.im.listeners.listenerManager.OnlineStatusListener;
import com.dorletix.im.listeners.listenerManager.ReadStateManager;
import com.dorletix.im.listeners.listenerManager.ResultListenerManager;
import com.dorletix.im.listeners.listenerManager.SyncStateManager;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.ResponseHandlerThread;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.pojo.ChatEntry;
import com.dorletix.im.pojo.ChatListSnapshot;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.LongPair;
import com.dorletix.im.pojo.MessageBatch;
import com.dorletix.im.pojo.RequestResponse;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.UnreadCount;
import com.dorletix.messaging.protocol.channel.ResponseCode;
import im.diagnose.ImReportUtils;
import im.diagnose.LogBuffer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ResponseDispatcher
{
    private static ResponseDispatcher instance;

    /**
     * Bound to the main looper, so every listener call made from DispatchHandler runs on the UI
     * thread, whichever thread posts the message.
     */
    public DispatchHandler handler;
    /**
     * Worker thread and its handler for the WHAT_ codes; both are created once in the constructor
     * and nothing here ever stops them.
     */
    private ResponseHandlerThread responseThread;
    private Handler responseHandler;
    private Looper mainLooper = null;

    /**
     * what values for messages sent to responseHandler, one for each response code
     * dispatchResponse handles; they are separate from the 1001 to 1022 codes that DispatchHandler
     * reads.
     */
    public static final int WHAT_OK = 1;
    public static final int WHAT_SENSITIVE_WORD = 2;
    public static final int WHAT_UID_NOT_EXIST = 3;
    public static final int WHAT_RETRY_LATER = 4;
    public static final int WHAT_BAD_REQUEST = 5;


    private ResponseDispatcher()
    {
        // The main looper is fetched explicitly, so the dispatcher can be created on any thread
        // and still deliver listener calls on the main thread.
        mainLooper = Looper.getMainLooper();
        handler = new DispatchHandler(mainLooper);

        // The field is always null in a new instance, so this branch always runs and starts the
        // thread before its looper is asked for.
        if(responseThread == null)
        {
            responseThread = new ResponseHandlerThread("responseQueueThread");
            responseThread.start();
            // The thread object itself is passed as the Handler.Callback, so it receives each
            // posted message before the handler's own handleMessage, which does nothing by
            // default.
            responseHandler = new Handler(responseThread.getLooper(), responseThread);
        }
    }

    /**
     * Creation runs under the class lock with a second null check, so concurrent first calls build
     * one dispatcher and start one worker thread.
     */
    public static ResponseDispatcher getInstance(){
        if(instance == null)
        {
            synchronized(ResponseDispatcher.class)
            {
                // 双重检测机制
                if(null == instance)
                {
                    instance = new ResponseDispatcher();
                }
            }
        }
        return instance;
    }


    public void dispatchResponse(SJBResponse response, SJBRequest request)
    {
        // A null responseCode throws in this log line before any branch runs; codes other than the
        // five tested below post nothing and leave the request in RequestQueue.
        LogBuffer.log("Response dispatchListeners responseType:" + response.type + " responseCode:" + response.responseCode.name() + " uniqId:" + response.uniqId);
        //处理收到的消息，把它放到响应队列中

        ResponseCode code = response.responseCode;

        // removeRequest runs before the message is posted, so the queue no longer holds the
        // request when the worker thread sees it; only this branch skips
        // ImReportUtils.countReceived.
        if(code == ResponseCode.OK){
            RequestQueue.getInstance().removeRequest(request);
            Logger.debug("SJBResponse dispatchListeners %s  %s",response,request);
            // A fresh Message is built in each branch, and its obj pairs the response with the
            // request that produced it so the worker has both.
            Message msg = new Message();
            msg.what = WHAT_OK;
            msg.obj = new RequestResponse(response,request);
            responseHandler.sendMessage(msg);

        }else if(code == ResponseCode.SENSITIVE_WORD){
            ImReportUtils.getInstance().countReceived(request);
            RequestQueue.getInstance().removeRequest(request);
            Message msg = new Message();
            msg.what = WHAT_SENSITIVE_WORD;
            msg.obj = new RequestResponse(response,request);
            responseHandler.sendMessage(msg);
        }else if(code == ResponseCode.UID_NOT_EXIST){
            // This branch counts the response but leaves the request in RequestQueue, unlike the
            // sensitive-word, retry-later and bad-request branches.
            ImReportUtils.getInstance().countReceived(request);
            Message msg = new Message();
            msg.what = WHAT_UID_NOT_EXIST;
            msg.obj = new RequestResponse(response,request);
            responseHandler.sendMessage(msg);
        }else if(code == ResponseCode.RETRY_LATER){
            ImReportUtils.getInstance().countReceived(request);
            RequestQueue.getInstance().removeRequest(request);
            Message msg = new Message();
            msg.what = WHAT_RETRY_LATER;
            msg.obj = new RequestResponse(response,request);
            responseHandler.sendMessage(msg);
        }else if(code == ResponseCode.BAD_REQUEST){
            ImReportUtils.getInstance().countReceived(request);
            RequestQueue.getInstance().removeRequest(request);
            Message msg = new Message();
            msg.what = WHAT_BAD_REQUEST;
            msg.obj = new RequestResponse(response,request);
            responseHandler.sendMessage(msg);
        }

    }


    /**
     * Each case casts msg.obj to a fixed type, so an obj of the wrong type throws
     * ClassCastException, and a null obj in an unboxing case such as (Long) throws
     * NullPointerException; what values with no case are ignored.
     */
    public class DispatchHandler extends Handler
    {
        DispatchHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Handler's default handleMessage does nothing, so the switch below does all the work.
            super.handleMessage(msg);
            switch(msg.what)
            {
                // obj is a String. "success" first starts the heartbeat by broadcast and then
                // calls onConnected; any other value, null included, calls onDisconnected.
                case 1011:
                {
                    String stateMsg = (String) msg.obj;
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_LOGIN :" + stateMsg);

                    if("success".equals(stateMsg))
                    {
                        // 登陆成功 开启心跳
                        LogBuffer.log("IM登陆成功后,建立心跳");
                        // The start request goes out as a broadcast before any listener is told,
                        // and only on success.
                        HeartbeatManager.getInstance().sendStartHeartbeat();
                    }

                    // Listener sets are HashSets, so the order in which listeners are called is
                    // not defined here or in the other cases.
                    for(ConnectionListener connectionListener : IMLoginManager.getInstance().getListeners())
                    {

                        if("success".equals(stateMsg))
                        {
                            connectionListener.onConnected();
                        }
                        else
                        {
                            connectionListener.onDisconnected();
                        }
                    }
                }
                break;
                // obj is a LongPair of chat id and local message id, passed on to
                // MessageReceiptManager listeners.
                case 1012:
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_SENSITIVE");
                    LongPair longPair = (LongPair) msg.obj;
                    long chatId = longPair.getFirst();
                    long localMessageId = longPair.getSecond();
                    for(ProgressCallback callback : MessageReceiptManager.getInstance().getListeners())
                    {
                        callback.onUpdate(chatId, localMessageId);
                    }
                }
                break;
                case 1016:
                {
                    String stateMsg = (String) msg.obj;
                    // "sync_success" calls onOpen on every SyncStateManager listener; any other
                    // string, null included, calls onClose.
                    for(ActionListener actionListener : SyncStateManager.getInstance().getListeners())
                    {

                        if("sync_success".equals(stateMsg))
                        {
                            actionListener.onOpen();
                        }
                        else
                        {
                            actionListener.onClose();
                        }
                    }

                }
                break;
                case 1021:
                {
                    String stateMsg = (String) msg.obj;
                    HashSet<StateListener> setlist = IMSocketManager.getInstance().getListeners();
                    // Each state string maps to one callback: CONNECTED to onSessionReset,
                    // DISCONNECT to onLogin, CONNECTING to onReconnect and DISCONNECTFAIL to
                    // onLogout. The strings differ, so at most one loop runs, and any other value
                    // calls nothing.
                    if("CONNECTED".equals(stateMsg))
                    {
                        for(StateListener stateListener : setlist)
                        {
                            stateListener.onSessionReset();
                        }
                    }
                    if("DISCONNECT".equals(stateMsg))
                    {
                        for(StateListener stateListener : setlist)
                        {
                            stateListener.onLogin();
                        }
                    }
                    if("CONNECTING".equals(stateMsg))
                    {
                        for(StateListener stateListener : setlist)
                        {
                            stateListener.onReconnect();
                        }
                    }
                    if("DISCONNECTFAIL".equals(stateMsg))
                    {
                        for(StateListener stateListener : setlist)
                        {
                            stateListener.onLogout();
                        }
                    }
                }
                break;
                case 1008:
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_ONLINESTATE");
                    // obj is the IMUser whose state changed, passed unchanged to every
                    // OnlineStatusListener listener.
                    IMUser imUser = (IMUser) msg.obj;
                    for(UserListener userListener : OnlineStatusListener.getInstance().getListeners())
                    {
                        userListener.onUserChanged(imUser);
                    }
                }
                break;
                case 1015:
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_SENDMESSAGE_ERROR");
                    // The chat id and local message id from the LongPair go to onProgress on the
                    // same ReadStateManager set that case 1010 calls with onSuccess.
                    LongPair longPair = (LongPair) msg.obj;
                    long chatId = longPair.getFirst();
                    long localMessageId = longPair.getSecond();
                    for(CompletionListener completionListener : ReadStateManager.getInstance().getListeners())
                    {
                        completionListener.onProgress(chatId, localMessageId);
                    }
                }
                break;
                case 1010: //发送信息
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_SENDMESSAGE");
                    // obj is not read here; every ReadStateManager listener gets onSuccess with no
                    // arguments.
                    HashSet<CompletionListener> set = ReadStateManager.getInstance().getListeners();
                    for(CompletionListener completionListener : set)
                    {
                        completionListener.onSuccess();
                    }
                }
                break;
                case 1006: //未读信息
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_UNREAD");
                    // The ChatEntry supplies both the conversation id and its SJBChat, and every
                    // ChatUnreadListener listener receives the pair.
                    ChatEntry chatEntry = (ChatEntry) msg.obj;
                    HashSet<ChatHandler> set = ChatUnreadListener.getInstance().getListeners();
                    long conversationId = chatEntry.getChatId();
                    SJBChat chat = chatEntry.getChat();
                    for(ChatHandler stateListener : set)
                    {
                        stateListener.onChatReceived(conversationId, chat);
                    }
                }
                break;
                case 1007:
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_UNREAD_COUT");
                    // Each ChatUnreadManager listener receives the chat id and its unread count,
                    // both taken from the UnreadCount object.
                    UnreadCount unreadCount = (UnreadCount) msg.obj;
                    HashSet<PairListener> set = ChatUnreadManager.getInstance().getListeners();
                    for(PairListener pairListener : set)
                    {
                        pairListener.onPair(unreadCount.getChatId(), unreadCount.getUnreadCount());
                    }
                }
                break;
                case 1017:
                {
                    // obj must be a Long message id; it goes to onMessageLoaded on the same
                    // ChatUnreadListener set that case 1006 uses.
                    long messageId = (Long) msg.obj;
                    for(ChatHandler chatHandler : ChatUnreadListener.getInstance().getListeners())
                    {
                        chatHandler.onMessageLoaded(messageId);
                    }
                }
                break;
                case 1004: // Group change
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_GROUP_UPDATE");
                    long groupId = (Long) msg.obj;
                    // Calling listeners is left to GroupMemberListenerManager, which receives only
                    // the group id.
                    GroupMemberListenerManager.getInstance().notifyMemberUpdated(groupId);
                }
                break;
                case 1018: // Group change
                {
                    // Cases 1018 and 1019 both read the sync time and user list from a
                    // ChatListSnapshot; 1018 reports them as joined members and 1019 as updated
                    // members.
                    ChatListSnapshot snapshot = (ChatListSnapshot) msg.obj;
                    GroupMemberListenerManager.getInstance().notifyMembersJoined(snapshot.getSyncTime(), snapshot.getUsers());
                }
                break;
                case 1019: // Group change
                {
                    ChatListSnapshot snapshot = (ChatListSnapshot) msg.obj;
                    GroupMemberListenerManager.getInstance().notifyMembersUpdated(snapshot.getSyncTime(), snapshot.getUsers());
                }
                break;
                case 1002: // Group change
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_GROUP_DEL");
                    long gid = (Long) msg.obj;
                    // Only the group id reaches notifyMemberKicked; the manager handles the
                    // listeners.
                    GroupMemberListenerManager.getInstance().notifyMemberKicked(gid);
                }
                break;
                case 1003: // Chat change
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_CHAT_DEL");
                    // The deleted chat id is handed to ChatListenerManager, which notifies its own
                    // listeners.
                    long chatId = (Long) msg.obj;
                    ChatListenerManager.getInstance().notifyListeners(chatId);
                }
                break;
                case 1001: // Chat change
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_CREATCHAT");
                    long chatId = (Long) msg.obj;

                    // Each ChatInsertManager listener gets onTick with the new chat id.
                    for(TimeListener timeListener : ChatInsertManager.getInstance().getListeners())
                    {
                        timeListener.onTick(chatId);
                    }

                }
                break;
                case 1005: //会话列表
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_CHAT_LISTCHANGE");
                    ChatListSnapshot snapshot = (ChatListSnapshot) msg.obj;
                    HashSet<SyncListener> set = ChatListManager.getInstance().getListeners();

                    // The snapshot's three lists are read once, and each listener then gets them
                    // in a fixed order: contacts, groups, then chats.
                    ArrayList<SJBContacts> contacts = snapshot.getContacts();
                    ArrayList<SJBGroup> groups = snapshot.getGroups();
                    ArrayList<SJBChat> chats = snapshot.getChats();

                    for(SyncListener stateListener : set)
                    {
                        stateListener.onContactsSynced(contacts);
                        stateListener.onGroupsSynced(groups);
                        stateListener.onChatsSynced(chats);
                    }
                }
                break;
                case 1009: //获取聊天记录
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_CHAT_HISTORY");
                    MessageBatch messageBatch = (MessageBatch) msg.obj;
                    List<ChatMessage> chatMessages = messageBatch.getMessages();
                    long chatId = messageBatch.getChatId();
                    HashSet<MessageListener> set = ChatHistoryListener.getInstance().getListeners();
                    for(MessageListener messageListener : set)
                    {
                        // A null list leads to onMessageRead(chatId), an empty list calls nothing,
                        // and a non-empty list calls onMessagesLoaded with the messages and chat
                        // id.
                        if(chatMessages == null)
                        {
                            messageListener.onMessageRead(chatId);
                        }
                        else
                        {
                            if(ListUtils.isNotEmpty(chatMessages))
                            {
                                messageListener.onMessagesLoaded(chatMessages, chatId);
                            }
                        }
                    }
                }
                break;

                case 1014://会话变化
                {
                    LogBuffer.log("Response handleMessage msg.what:MSG_WHAT_IM_CHAT_LIST_CHANGE");
                    // The raw List is passed unchecked to onChatsLoaded, so its element type is
                    // whatever the poster put in it.
                    List chatList = (List) msg.obj;
                    HashSet<ChatListListener> set = ChatListListenerManager.getInstance().getListeners();
                    for(ChatListListener chatListListener : set)
                    {
                        chatListListener.onChatsLoaded(chatList);
                    }
                }
                break;

                case 1020: //通知获取父id
                {
                    // obj holds the parent uid, which is handed to notifyChildUid.
                    long parentUid = (Long) msg.obj;
                    ChildUidListenerManager.getInstance().notifyChildUid(parentUid);
                }
                break;
                // The unread count must still be an Integer for the cast, but listeners get
                // onRefresh with no argument.
                case 1013: //强制下线
                {
                    int unread = (Integer) msg.obj;
                    HashSet<RefreshListener> set = ForceLogoutManager.getInstance().getListeners();
                    for(RefreshListener refreshListener : set)
                    {
                        refreshListener.onRefresh();
                    }
                }
                break;

                case 1022:
                {
                    String stateMsg = (String) msg.obj;
                    // "success" calls onPause on each ResultListenerManager listener, and any
                    // other value, null included, calls onResume.
                    HashSet<LifecycleListener> set = ResultListenerManager.getInstance().getListeners();
                    for(LifecycleListener lifecycleListener : set)
                    {
                        if("success".equals(stateMsg))
                        {
                            lifecycleListener.onPause();
                        }
                        else
                        {
                            lifecycleListener.onResume();
                        }
                    }
                }

            }
        }
    }
}
