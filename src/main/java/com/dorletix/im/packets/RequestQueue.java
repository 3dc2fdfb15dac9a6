/*
 * Tracks socket requests that have been sent but not yet answered, keyed by their unique id, so
 * that responses can be matched to them and unanswered ones treated as failures. sendRequest
 * registers a request and then hands it to SocketClient. A Timer started in the constructor
 * periodically runs checkTimeouts, which passes stale entries to onRequestError. onRequestError
 * removes the entry and reacts by request type: it resends messages, notifies listeners or signals
 * login and heartbeat managers. resendPending drops queued LOGIN and SYNC requests and sends the
 * rest again. The methods that touch the map are synchronized on the instance, so the timer thread
 * and callers are serialized.
 */
package com.dorletix.im.packets;

import android.text.TextUtils;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.listeners.listenerManager.ChatHistoryListener;
import com.dorletix.im.listeners.listenerManager.ChatUnreadListener;
import com.dorletix.im.listeners.listenerManager.HeartbeatManager;
import com.dorletix.im.listeners.listenerManager.IMLoginManager;
import com.dorletix.messaging.protocol.channel.Type;
import com.dorletix.messaging.protocol.im.ChatHistoryRange;

import app.chat.MessageCache;
import app.im.client.SocketBase;
import app.im.client.SocketClient;
import app.im.config.ServerConfig;
import im.diagnose.ImErrorReporter;
import im.diagnose.ImReportUtils;
import im.diagnose.LogBuffer;

import com.dorletix.im.analysis.IMMonitorManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description Request队列管理器
 */
public class RequestQueue extends SocketBase {

    private static RequestQueue instance = null;

    /**
     * Pending requests keyed by uniqId; requests with uniqId 0 are never stored here, so they
     * cannot be matched or timed out.
     */
    private Map<Long, SJBRequest> requests = new Hashtable<Long, SJBRequest>();
    /**
     * The Timer runs checkTimeouts on its own background thread. Each RequestQueue instance starts
     * one.
     */
    private Timer timer = new Timer();

    public RequestQueue() {
        startTimer();
    }

    /**
     * Only the first request for a given id is kept; a later request with the same id is not
     * stored, and the first stays in the map.
     */
    private synchronized void addRequest(SJBRequest _request) {
        if (_request.getUniqId() != 0) {
            long key = _request.getUniqId();
            Logger.debug("imdebug RequestQueue UniqId add:" + _request.getType() + " uniqId:" + _request
                    .getUniqId());
            if (!requests.containsKey(key))
                requests.put(key, _request);
        } else {
            Logger.debug("imdebug error 1: _request =" + _request);
        }
    }

    public static RequestQueue getInstance() {
        if (instance == null) {
            synchronized (RequestQueue.class) {
                if (instance == null) {
                    instance = new RequestQueue();
                }
            }
        }

        return instance;
    }

    private synchronized void startTimer() {
        // The first check runs one timeout period after construction and then repeats every
        // period. With a 10000 ms timeout, a request sent at 1 ms is seen at 10000 (age 9999, not
        // over) and flagged at 20000. Detection can therefore take up to about two periods.
        timer.schedule(timeoutTask, ServerConfig.connectTimeoutMillis, ServerConfig.connectTimeoutMillis);
    }

    /**
     * 处理超时的请求
     */
    private synchronized void checkTimeouts() {
        long now = System.currentTimeMillis();
        // Stale requests are gathered first because onRequestError removes entries from the map.
        // Removing them during this loop would break the Hashtable iterator.
        List<SJBRequest> timeoutRequests = new ArrayList<SJBRequest>();
        for (Map.Entry<Long, SJBRequest> entry : requests.entrySet()) {
            SJBRequest request = entry.getValue();
            if (now - request.getSendTime() > ServerConfig.connectTimeoutMillis) {
                timeoutRequests.add(request);
            }
        }

        //移除超时的request
        for (SJBRequest r : timeoutRequests) {
            onRequestError(r, "timerOut");
        }
    }

    TimerTask timeoutTask = new TimerTask() {
        @Override
        public void run() {
            LogBuffer.log("TimerTask ");
            checkTimeouts();
        }
    };

    @Override
    public void start() {
        // do nothing
    }

    /**
     * The request is registered before it is handed to the socket, so findRequest can already
     * match a reply that comes back quickly.
     */
    public synchronized boolean sendRequest(SJBRequest _request) {
        if (_request == null)
            return false;

        addRequest(_request);
        _request.setSendOK(false);  //设置成功发送标志
        SocketClient.getInstance().sendToServer(_request);
        return true;
    }

    public synchronized void clear() {
        requests.clear();
    }

    public synchronized void onRequestError(SJBRequest _request, String errorRevMsg) {
        Logger.error("imdebug errorRevMsg: " + _request + " --msg:" + errorRevMsg);
        ImReportUtils.getInstance().countReceived(_request);
        // The entry is removed before the type handling below, so a retry through sendRequest
        // re-adds it with the same id.
        removeRequest(_request);

        Type type = _request.type;
        // "TIMEOUT" is set and reported only when no error info exists yet. On later failures of
        // the same resent request the info is already set, so the report is not repeated.
        if (TextUtils.isEmpty(_request.getErrorInfo())) {
            _request.setErrorInfo("TIMEOUT");
            //发送超时埋点
            ImErrorReporter.reportSocketError(_request, "TIMEOUT", "local " +
                    "timeout");
        }

        switch (type) {
            case SYNC:
                LogBuffer.log("Request errorRevMsg SYNC:"+errorRevMsg);
                HeartbeatManager.getInstance().checkTimeout();
                break;

            case IM_SEND_MESSAGE:
                // If addRetryTime returns 1 and then 2, the message is sent again. When it returns
                // 3 the message is abandoned, its pending copy is dropped from MessageCache and
                // the resulting id is passed to ChatUnreadListener.
                int retryTime = _request.addRetryTime();
                if (retryTime > 2) {
                    LogBuffer.log("Request errorRevMsg IM_SEND_MESSAGE", " addRetryTime count:" +
                            retryTime+ " uniqId:"+_request.uniqId);
                    long msgId = MessageCache.getInstance().removePendingSend(_request
                            .getImSendMessage ());
                    ChatUnreadListener.getInstance().notifyChatEvent(msgId);
                } else {//重发两次，两次以内如果都没收到回复，放弃
                    LogBuffer.log("Request errorRevMsg IM_SEND_MESSAGE retry", " addRetryTime " +
                            "count:" + retryTime);
                    Logger.debug("imdebug IM_SEND_MESSAGE retry: " + retryTime +" _request =" + _request);
                    sendRequest(_request);
                }
                break;

            case IM_MARK_AS_READ:
               //标注消息已读没有其他领域的影响

                LogBuffer.log("Request errorRevMsg IM_MARK_AS_READ");
                break;

            case IM_LOAD_CHAT_HISTORY:
                LogBuffer.log("Request errorRevMsg IM_MARK_AS_READ");
                ChatHistoryRange range = _request.imChatHistoryRange;
                if (range != null) {
                    // Failed history loads are reported as an empty history for that chat, so
                    // listeners still get an answer.
                    ChatHistoryListener.getInstance().notifyEmptyHistory(range.chatId);
                }
            break;
            case LOGIN:
                LogBuffer.log("Request errorRevMsg LOGIN");
                IMLoginManager.getInstance().onLoginError();
                break;
            case IM_QUERY_PARENT_ACCOUNT:
                LogBuffer.log("Request errorRevMsg IM_QUERY_PARENT_ACCOUNT");
                //不处理
                break;

            default:
                break;
        }
        IMMonitorManager.getInstance().endMonitor(_request, "ERROR");
    }

    /**
     * Looks up the request without removing it. It returns null for a null response, an id of 0,
     * an unknown id or any exception thrown during the lookup.
     */
    public synchronized SJBRequest findRequest(SJBResponse response) {
        if (response == null)
            return null;

        try {
            long key = response.getUniqId();
            if (key == 0) {
                Logger.debug("imdebug error 5: never happen!! response =" + response);
                return null;
            }

            SJBRequest tempRequest = requests.get(key);
            if (tempRequest == null)
                return null;

            return tempRequest;
        } catch (Exception e) {
            Logger.error("imdebug error 7: never happen!! response =" + response + " " + e.getMessage());
        }
        return null;
    }

    public synchronized boolean isEmpty() {
        if (requests.size() <= 0)
            return true;

        return false;
    }

    /**
     * Requests with id 0 or ids that are no longer present are only logged. This keeps repeated
     * removal harmless, for example after a timeout and a late reply.
     */
    public synchronized void removeRequest(SJBRequest _request) {
        if (_request == null)
            return;

        if (_request.getUniqId() != 0) {
            long key = _request.getUniqId();
            if (requests.containsKey(key)) {
                Logger.debug("imdebug RequestQueue UniqId remove:" + _request.getType() + " "
                        + _request.getUniqId());
                requests.remove(key);
            } else {
                Logger.debug("imdebug error 4: _request =" + _request);
            }
        } else {
            Logger.debug("imdebug error 3: _request =" + _request);
        }
    }

    /**
     * 丢弃队列中的登录和心跳请求，重发其余请求
     */
    public synchronized void resendPending() {
        LogBuffer.log("Request sendRequestMap");
        Logger.debug("imdebug sendRequestMap");
        // Work is done in two passes, collecting first and then removing and sending, so the map
        // is not changed while its entries are being iterated.
        List<SJBRequest> requestList = new ArrayList<>();
        List<Long> removeList = new ArrayList<>();
        for (final Map.Entry<Long, SJBRequest> entry : requests.entrySet()) {
            SJBRequest request = entry.getValue();
            if (request == null) {
                continue;
            }
            Type type = request.type;
            if (type == Type.LOGIN || type == Type.SYNC) {
                removeList.add(entry.getKey());
                continue;
            }
            requestList.add(request);
        }
        for (Long key : removeList) {
            requests.remove(key);
        }
        // These entries are still in the map, so addRequest leaves them as they are. sendRequest
        // only clears the send flag and posts each one to the socket again.
        for (SJBRequest request : requestList) {
            sendRequest(request);
        }

    }
}
