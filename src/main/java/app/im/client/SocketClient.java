/*
 * Keeps one MINA socket connection to the IM server and sends requests over it, falling back to an
 * HTTP post of the same request when the socket is down. Broadcast actions handled in onBroadcast
 * drive connects, closes and relogins. asyncConnect schedules connect on the scheduler pool with a
 * growing, jittered delay, and connect reports its outcome to the handler, which then asks for
 * login or retries. Sends run on sendExecutor one at a time under sendLock. The flags connecting,
 * syncConnectBusy, loggedIn, loginInProgress and httpOk are shared across these threads, and
 * setContext must run before registerActions.
 */
package app.im.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.chat.ChatConfig;
import app.chat.ChatManager;
import app.chat.net.MessageCodecFactory;
import app.im.config.ServerConfig;
import app.core.chat.callback.ImHandler;
import app.core.chat.login.LoginInfo;
import app.im.config.ImActions;
import im.diagnose.ImErrorReporter;
import im.diagnose.ImReportUtils;
import im.diagnose.IpResolver;
import im.diagnose.LogBuffer;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.renlebex.base.HttpRequestClient;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.ShortTimeoutHttpClient;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.im.analysis.IMMonitor;
import com.dorletix.im.analysis.IMMonitorManager;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.listeners.listenerManager.ResultListenerManager;
import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;
import com.dorletix.im.service.IMServiceHelper;
import com.dorletix.messaging.protocol.channel.Type;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.channels.UnresolvedAddressException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.mina.core.filterchain.DefaultIoFilterChainBuilder;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.IoFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.logging.LoggingFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TJSONProtocol;
import org.json.JSONArray;

public class SocketClient extends SocketBase implements IMServiceHelper.IMServiceListener {
    /**
     * Handler message codes: MSG_RECONNECT leads to asyncConnect and MSG_LOGIN leads to
     * requestLogin.
     */
    public static final int MSG_RECONNECT = 1;
    public static final int MSG_LOGIN = 2;
    public static final int MSG_LOGIN_RETRY = 2;
    // 填充的 filter 名称
    public static final String LOGGER_FILTER_NAME = "LOGGER_NAME";
    public static final String CODEC_FILTER_NAME = "CODEC_NAME";
    private static SocketClient instance;
    // 重连次数
    private long reconnectCount = 0;
    // 连接服务
    private NioSocketConnector connector;
    // 广播服务
    private IMServiceHelper service = new IMServiceHelper();
    // 广播接收的 action 表
    private List<String> actions = new ArrayList<>();
    // 正在连接
    private AtomicBoolean connecting = new AtomicBoolean(false);
    // 连接同步
    private volatile boolean syncConnectBusy = false;
    // 登录成功
    private volatile boolean loggedIn = false;
    /**
     * Set when requestLoginViaHttp starts a login sync, so later calls return early; within this
     * class only setLoginInProgress clears it again.
     */
    private volatile boolean loginInProgress = false;
    /**
     * Outcome of the latest HTTP exchange: true after a success callback, false after a failure
     * callback or an exception while posting; isHttpReady returns it.
     */
    private volatile boolean httpOk = false;
    // 信息处理器
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message clears connecting, so an attempt counts as in progress only from
            // connect() until its result message is handled; ACTION_CONNECT_SERVER and
            // ACTION_RELOGIN check this flag.
            connecting.getAndSet(false);
            if (msg.what == MSG_RECONNECT) {
                asyncConnect();
            } else if (msg.what == MSG_LOGIN) {
                requestLogin();
            } else if (msg.what == MSG_LOGIN_RETRY) {
                scheduler.submit(new Runnable() {
                    @Override
                    public void run() {
                        closeSession();
                        ChatManager.getInstance().setupSession();
                    }
                });
            }
        }
    };
    // 在线程池中同步发送消息
    Object sendLock = new Object();
    /**
     * Current MINA session: set by connect, set to null by closeSession after a close, and checked
     * through isConnected before each socket write.
     */
    private IoSession session;
    /**
     * Local host address captured after each successful connect and returned by getLocalIp.
     */
    private String localIp;
    /**
     * Runs connect attempts, delayed reconnects, session closes and dispose, away from the
     * caller's thread.
     */
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(10);
    /**
     * Runs socket sends; sendLock lets only one of them proceed at a time even though the pool has
     * ten core threads.
     */
    private ScheduledThreadPoolExecutor sendExecutor = new ScheduledThreadPoolExecutor(10);

    /**
     * Builds the connector once, with one I/O processor, the logging filter added ahead of the
     * codec filter, ImHandler for incoming events, and receive and read buffers of 1024 * 1024
     * bytes.
     */
    private SocketClient() {
        // 创建连接服务
        connector = new NioSocketConnector(1);
        // 处理配置过滤器
        DefaultIoFilterChainBuilder chain = connector.getFilterChain();
        if (!chain.contains(LOGGER_FILTER_NAME))
            chain.addLast(LOGGER_FILTER_NAME, new LoggingFilter());
        if (!chain.contains(CODEC_FILTER_NAME))
            chain.addLast(CODEC_FILTER_NAME, new ProtocolCodecFilter(new MessageCodecFactory()));
        // 20 ms
        connector.setConnectTimeoutCheckInterval(20);
        connector.setHandler(new ImHandler());
        connector.getSessionConfig().setReceiveBufferSize(1024 * 1024);
        connector.getSessionConfig().setReadBufferSize(1024 * 1024);
    }

    /**
     * Starts a login sync through ImRequestSender only while not logged in and no such attempt is
     * already running. connect calls it after every failed attempt, so repeated failures start at
     * most one sync until loginInProgress is cleared.
     */
    private void requestLoginViaHttp() {
        if (!loggedIn) {
            if (loginInProgress) {
                return;
            } else {
                loginInProgress = true;
            }
            LogBuffer.log("server requestLogin 尝试http登录");
            ImRequestSender.getInstance().requestSyncOnLogin();
        }
    }

    private void resetSessionInfo() {
        LogBuffer.log("server resetSessioInfo");
    }

    /**
     * Runs closeSession on the scheduler so the broadcast path that calls it does not block for up
     * to ten seconds waiting for the close.
     */
    private void closeSessionAsync() {
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                closeSession();
            }
        });
    }
    // 异步连接
    private void asyncConnect() {
        // Returns at once while a connect is running; that attempt posts its own follow-up message
        // from its finally block when it ends.
        if (syncConnectBusy) {
            String name = Thread.currentThread().getName();
            long id = Thread.currentThread().getId();
            LogBuffer.log("asyncConnect syncConnectBusy"," ThreadName:"+name," id"+id);
            return;
        }
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // The delay is computed here, before reconnectCount is raised, so after a success
                // (count 0) the first attempt runs at once and later ones wait longer.
                scheduler.schedule(new Runnable() {
                    @Override
                    public void run() {
                        LogBuffer.log("asyncConnect "," reconnectCount:"+reconnectCount," getConnectTime:"+getConnectDelay());
                        connect();
                    }
                }, getConnectDelay(), TimeUnit.SECONDS);
                // The count stops at 5, so the base delay 2^count in getConnectDelay never exceeds
                // 32 before jitter and the cap.
                if (reconnectCount < 5) {
                    reconnectCount++;
                }
            }
        });
    }

    /**
     * Shares the instance lock with connect's check; when not connected it does nothing and leaves
     * session as it is.
     */
    private synchronized void closeSession() {
        LogBuffer.log("server closeSession");
        if (isConnected()) {
            resetSessionInfo();
            // Marks the session with SESSION_TYPE = SESSION_CLOSE before closing, so anything
            // reading that attribute during the close sees it.
            session.setAttribute("SESSION_TYPE", "SESSION_CLOSE");
            IoFuture close_future = session.getCloseFuture();
            // close(false) lets queued writes flush before the close. The wait caps the block at
            // 10 seconds, after which session is cleared even if the close has not finished.
            close_future.getSession().close(false);
            close_future.awaitUninterruptibly(10, TimeUnit.SECONDS);
            session = null;
        }
        LogBuffer.log("server closeSessioned");
    }

    // 同步连接
    private void connect() {
        // The connected check and the busy flag are handled under the instance lock, so only one
        // thread at a time passes into an attempt; the others return without connecting.
        synchronized (this) {
            if (isConnected())
                return;
            if (syncConnectBusy) {
                String name = Thread.currentThread().getName();
                long id = Thread.currentThread().getId();
                LogBuffer.log("connect syncConnectBusy"," ThreadName:"+name," id"+id);
                return;
            }
            syncConnectBusy = true;
        }
        connecting.getAndSet(true);
        LogBuffer.log("connect syncConnectBusy true");
        IMSocketManager.getInstance().onConnecting();
        Message msg = new Message();
        // The host is read from ServerConfig on every attempt, so a changed host applies to the
        // next retry.
        final String ip = ServerConfig.getHost();
        LogBuffer.log("server connect", " ip:" + ip);
        try {
            Logger.debug("---- server connecting ip:" + ip);
            // 尝试去连接 ip 底下得服务器地址
            InetSocketAddress address = new InetSocketAddress(ip, ServerConfig.port);
            ConnectFuture future = connector.connect(address);
            // Blocks this thread until the attempt ends. A failed attempt surfaces as an exception
            // from getSession and lands in one of the catch blocks.
            future.awaitUninterruptibly();
            session = future.getSession();
            // Resetting the count makes getConnectDelay return 0, so the MSG_LOGIN below is posted
            // with no delay and the first reconnect after a later drop starts with no wait.
            reconnectCount = 0;
            localIp = InetAddress.getLocalHost().getHostAddress();
            Logger.debug("---- server connected ip:" + ip);
            LogBuffer.log("server connect success"," ip:"+ip);
            msg.what = MSG_LOGIN;
        } catch (UnresolvedAddressException e) {
            IpResolver.getInstance().requestGoogleIp();
            IMSocketManager.getInstance().onConnectFail();
            Logger.errorThrowable(e,"connect server fail UnresolvedAddressException ip:" + ip);
            LogBuffer.log("server connect error UnresolvedAddressException"," e:"+e.getMessage());
            msg.what = MSG_RECONNECT;
        } catch (UnknownHostException e2) {
            e2.printStackTrace();
            IpResolver.getInstance().requestGoogleIp();
            IMSocketManager.getInstance().onConnectFail();
            Logger.errorThrowable(e2, "connect server fail UnknownHostException ip:" + ip);
            LogBuffer.log("server connect error UnknownHostException"," e:"+e2.getMessage());
            msg.what = MSG_RECONNECT;
        } catch (Exception e1) {
            IMSocketManager.getInstance().onConnectFail();
            msg.what = MSG_RECONNECT;
            LogBuffer.log("server connect error Exception"," e:"+e1.getMessage());
        } finally {
            // After any failure a login sync is also tried. Busy is cleared before posting, so the
            // asyncConnect triggered by MSG_RECONNECT is not turned away by the syncConnectBusy
            // check.
            if (msg.what == MSG_RECONNECT) {
                requestLoginViaHttp();
            }
            LogBuffer.log("connect syncConnectBusy false");
            syncConnectBusy = false;
            // Success posts MSG_LOGIN and failure posts MSG_RECONNECT, each delayed by a fresh
            // getConnectDelay value.
            handler.sendMessageDelayed(msg, getConnectDelay());
        }
    }
    // 延时处理的事件
    private long getConnectDelay() {
        // Backoff with jitter: 0 when reconnectCount is 0, otherwise a random whole value from 1
        // to 2^count, capped at ServerConfig.maxConnectRetries. Example: count 3 gives 2^3 = 8,
        // Math.random() * 8 = 5.3 truncates to 5, plus 1 is 6, and the result is
        // min(maxConnectRetries, 6).
        long delay = reconnectCount;
        if (reconnectCount == 0)
            return 0;

        delay = (long) Math.pow(2, reconnectCount); // delay=2^ reconnectCount
        double dela = Math.random() * delay; // jitter
        delay = Math.min(ServerConfig.maxConnectRetries, (long) dela + 1);
        return delay;
    }

    /**
     * Lazily creates the one SocketClient, checking again under the class lock so two first
     * callers do not both construct it.
     */
    public static SocketClient getInstance() {
        if (instance == null) {
            synchronized (SocketClient.class) {
                if (instance == null)
                    instance = new SocketClient();
            }
        }
        return instance;
    }

    @Override
    public void start() {
    }

    @Override
    public void onConnected() {
    }
    // 注册广播
    public void registerActions() {
        // Needs setContext first, because context is passed to the receiver registration. Each
        // call appends the five actions to the same list again.
        actions.add(ImActions.ACTION_SESSION_CONVERSATIONS);
        actions.add(ImActions.ACTION_LOGOUT);
        actions.add(ImActions.ACTION_RELOGIN);
        actions.add(ImActions.ACTION_CONNECT_SERVER);
        actions.add(ConnectivityManager.CONNECTIVITY_ACTION);
        service.registerReceiver(context, actions, -1, this);
    }

    /**
     * Unlike requestLoginViaHttp it has no loggedIn or loginInProgress guard; the handler calls it
     * after each successful connect and after a socket write fails with an exception.
     */
    public void requestLogin() {
        LogBuffer.log("server requestLogin");
        ImRequestSender.getInstance().requestSyncOnLogin();
    }

    /**
     * Hands the request to RequestQueue instead of writing it here; sendToServer is the method
     * that writes to the session.
     */
    public void sendRequest(SJBRequest request) {
        RequestQueue.getInstance().sendRequest(request);
    }

    /**
     * Does nothing before setContext. ACTION_CONNECT_SERVER is among the actions registerActions
     * passes on, and onBroadcast handles it by starting asyncConnect.
     */
    public void sendConnectBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ImActions.ACTION_CONNECT_SERVER);
        if (context != null)
            context.sendBroadcast(intent);
    }

    /**
     * Same pattern for ACTION_LOGOUT, which onBroadcast handles by closing the session on the
     * delivering thread.
     */
    public void sendLogoutBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ImActions.ACTION_LOGOUT);
        if (context != null)
            context.sendBroadcast(intent);
    }

    /**
     * Same pattern for ACTION_RELOGIN, which onBroadcast handles by clearing loggedIn, closing the
     * session and setting it up again.
     */
    public void sendReloginBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ImActions.ACTION_RELOGIN);
        if (context != null)
            context.sendBroadcast(intent);
    }

    /**
     * Returns at once; the send runs later on sendExecutor, and failures are recorded on the
     * request through setErrorInfo and ImErrorReporter instead of being thrown to the caller.
     */
    public void sendToServer(final SJBRequest request) {
        sendExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Holding sendLock means only one request at a time runs these checks and waits on
                // its write.
                synchronized (sendLock) {
                    IMMonitor mimMonitor = new IMMonitor(request.type + "");
                    mimMonitor.setReqType("socket");
                    mimMonitor.setUniqId(request.uniqId);
                    IMMonitorManager.getInstance().startMonitor(request, mimMonitor);
                    LogBuffer.log("sendToServer", " _request:" + request.type+" uniqId:"+request.uniqId+" imSendMessage:"+request.imSendMessage);
                    // Each attempt starts with send-OK set to false; nothing in this method sets
                    // it back to true.
                    request.setSendOK(false);
                    ImReportUtils.getInstance().countSent(request);
                    boolean checkNetwork = NetworkUtils.isNetworkAvailable(context);
                    // With no network the request is only reported: there is no HTTP fallback and
                    // no reconnect.
                    if (!checkNetwork) { // 检测网络可用
                        LogBuffer.log("sendToServer error", " checkNetwork:" + checkNetwork);
                        request.setErrorInfo("NONET");
                        ImErrorReporter.reportSocketError(request, "NONET","checkNetwork false");
                        return;
                    }
                    //发送
                    if (session == null || !isConnected()) { // 检测连接可用
                        // Without a live session the request goes over HTTP instead, and a
                        // MSG_RECONNECT is posted so the handler starts asyncConnect.
                        LogBuffer.log("sendToServer error", " session:" + session, " isConnected()" + isConnected());
                        Logger.error("imdebug sendToServer error request:"+String.valueOf(request));
                        //尝试通过http发出去.
                        sendViaHttp(request);
                        //需要重连
                        Message msg = new Message();
                        msg.what = MSG_RECONNECT;
                        handler.sendMessage(msg);
                    } else {
                        WriteFuture future = session.write(request); // 往服务器发送消息
                        // The wait is capped by ServerConfig.maxConnectRetries seconds, the same
                        // value that caps the reconnect delay.
                        future.awaitUninterruptibly(ServerConfig.maxConnectRetries, TimeUnit.SECONDS);//等待写入完成，或者超时
                        if (!future.isWritten()) { //写不进去
                            Throwable e = future.getException();
                            // A write that timed out without an exception is left as it is; only a
                            // write that failed with an exception records the error and posts
                            // MSG_LOGIN.
                            if (e != null) {
                                Logger.error("imdebug sendToServer error Exception:"+future.getException()+" request:"+String.valueOf(request));
                                LogBuffer.log("sendToServer error", " e:" + future.getException());
                                request.setErrorInfo(e.getClass().getSimpleName());
                                Message msg = new Message();
                                msg.what = MSG_LOGIN;
                                handler.sendMessage(msg);
                                ImErrorReporter.reportSocketErrorWithCause(request, e.getClass().getSimpleName(),"sendError:"+e.getMessage(),e);
                            }
                        }
                    }
                }
            }
        });
    }
    // http 方式进行数据的交换
    public void sendViaHttp(final SJBRequest request) {
        // Nothing is sent, monitored or reported when ChatConfig.enabled is false.
        if(!ChatConfig.enabled)
            return;
        IMMonitor mimMonitor = new IMMonitor(request.type + "");
        mimMonitor.setReqType("http");
        mimMonitor.setUniqId(request.uniqId);
        IMMonitorManager.getInstance().startMonitor(request, mimMonitor);
        boolean checkNetwork = NetworkUtils.isNetworkAvailable(context);
        if (!checkNetwork) { // 检测网络可用
            request.setErrorInfo("NONET");
            ImErrorReporter.reportHttpError(request, "NONET","checkNetwork false");
            return;
        }
        //如果已经登陆过，不进行重复登录操作.
        if (request.type == Type.LOGIN && !TextUtils.isEmpty(LoginInfo.getInstance().getOauthToken()) && loggedIn) {
            return;
        }
        TSerializer serializer = new TSerializer(new TJSONProtocol.Factory());
        try {
            String data = serializer.toString(request);
            //协议头部
            final StringBuilder builder = new StringBuilder();
            // Wraps the Thrift JSON encoding of the request in a JSON array with four fixed
            // leading entries, giving [1,"Request",1,0,<request>]; the reply is read the same way,
            // with its payload at index 4.
            builder.append("[1,\"Request\",1,0,");
            builder.append(data);
            builder.append("]");

            HttpRequestClient http = new ShortTimeoutHttpClient(100000L, 100000L);
            // The URL carries the request type and the OAuth uid from AuthConfig as query
            // parameters, alongside the JSON body.
            String url = ServerConfig.getBaseUrl() + "/?type=" + request.getType() + "&openid=" + (AuthConfig.getInstance()).getOauthUid();
            LogBuffer.log("sendToServer http", " _request:" + request.toString());
            http.sendJson(null, url, null, builder.toString(), "IO", new TextResponseHandler() {
                @Override
                public void onFailure(int statusCode, ResponseHeaders headers, String responseBody, Throwable e) {
                    // e may be null. In that case the message falls back to fixed text, and both
                    // the error report and setErrorInfo are skipped.
                    final String errorMsg = e != null ? e.getMessage() : " throwable null";
                    httpOk = false;
                    ResultListenerManager.getInstance().notifyError();
                    LogBuffer.log("sendToServer http error",  request.type+" e:"+errorMsg);
                    if (e != null) {
                        ImErrorReporter.reportHttpErrorWithCause(request, e.getClass().getSimpleName(),"post onFailure:"+errorMsg,e);
                        request.setErrorInfo(e.getClass().getSimpleName());
                    }
                }

                @Override
                public void onSuccess(int statusCode, ResponseHeaders headers, String responseBody) {
                    try {
                        // httpOk and notifySuccess are set before parsing, so a reply that fails
                        // to parse still counts as an HTTP success and is only reported by the
                        // catch below.
                        httpOk = true;
                        ResultListenerManager.getInstance().notifySuccess();
                        JSONArray resArray = new JSONArray(responseBody);
                        //下标为 4 的元素就是返回的消息
                        final String msgResId = resArray.getString(4);
                        TDeserializer response = new TDeserializer(new TJSONProtocol.Factory());
                        SJBResponse sjbResp = new SJBResponse();
                        response.deserialize(sjbResp, msgResId, "utf-8");
                        // Looks up the pending request for this response in RequestQueue, then
                        // passes both to ResponseDispatcher after markFromHttp.
                        SJBRequest final_request = RequestQueue.getInstance().findRequest(sjbResp);
                        sjbResp.markFromHttp();
                        //根据type 进行分发
                        ResponseDispatcher.getInstance().dispatchResponse(sjbResp, final_request);
                        // Any reply whose type is not SYNC also triggers a heartbeat request.
                        if (sjbResp.type != Type.SYNC) // 不是同步的
                            HeartbeatManager.getInstance().sendHeartbeatRequest();
                    } catch (Exception e) {
                        e.printStackTrace();
                        request.setErrorInfo(e.getClass().getSimpleName());
                        ImErrorReporter.reportHttpErrorWithCause(request, e.getClass().getSimpleName(),"post JSONException:"+e.getMessage()+" -request:"+builder.toString(),e);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            httpOk = false;
            ResultListenerManager.getInstance().notifyError();
            request.setErrorInfo(e.getClass().getSimpleName());
            ImErrorReporter.reportHttpErrorWithCause(request, e.getClass().getSimpleName(),"post Exception:"+e.getMessage(),e);
        }

    }

    /**
     * Synchronized setters for flags that other code reads without locking; volatile keeps those
     * reads current.
     */
    public synchronized void setLoginInProgress(boolean loginInProgress) {
        this.loginInProgress = loginInProgress;
    }

    public synchronized void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    @Override
    public void onBroadcast(String action, Intent intent, BroadcastReceiver receiver) {
        switch (action) {
            // Network loss closes the session on the scheduler. Network return starts a reconnect
            // without checking connecting, relying on connect's own connected and busy checks.
            case ConnectivityManager.CONNECTIVITY_ACTION:
                LogBuffer.log("server ConnectivityManager.CONNECTIVITY_ACTION:"," checkNetwork:"+NetworkUtils.isNetworkAvailable(context));
                Logger.debug("网络发生改变  ，现在状态----》 %b", NetworkUtils.isNetworkAvailable(context));
                //logout
                if (!NetworkUtils.isNetworkAvailable(context)) {
                  closeSessionAsync();
                } else {
                    //connect
                    asyncConnect();
                }
                break;
            case ImActions.ACTION_CONNECT_SERVER:
                LogBuffer.log("server IMActions.CONTECT_SERVER");
                // Skipped while an attempt is in progress, that is, between connect starting and
                // its result message being handled.
                if (!connecting.get()) {
                    asyncConnect();
                }
                break;
            case ImActions.ACTION_LOGOUT:
                LogBuffer.log("server IMActions.ACTION_LOGOUT");
                // Runs on the thread delivering the broadcast and may block there for up to ten
                // seconds while the session closes.
                closeSession();
                break;

            case ImActions.ACTION_RELOGIN:
                LogBuffer.log("server IMActions.ACTION_RELOGIN");
                if (!connecting.get()) {
                    // With loggedIn cleared, requestLoginViaHttp and the LOGIN check in
                    // sendViaHttp no longer treat the client as logged in before ChatManager sets
                    // up a new session.
                    scheduler.submit(new Runnable() {
                        @Override
                        public void run() {
                            SocketClient.getInstance().setLoggedIn(false);
                            closeSession();
                            ChatManager.getInstance().setupSession();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the scheduler. Once the connector is disposed and set to null, isConnected always
     * returns false.
     */
    public  void dispose() {
        scheduler.submit(new Runnable() {
            @Override
            public void run() {
                // The null check turns repeated dispose calls into no-ops after the first has run.
                // closeSession runs before connector.dispose, so the session closes while its
                // connector still exists.
                if (connector != null) {
                    LogBuffer.log("server dispose");
                    Logger.debug(" //等待连接断开");
                    closeSession();
                    connector.dispose();
                    connector = null;
                }
            }
        });
    }

    public String getLocalIp() {
        return localIp;
    }

    /**
     * Needs a connector that has not been disposed and a session that MINA reports as connected; a
     * null session counts as not connected.
     */
    public  boolean isConnected() {
        if (connector != null && session != null && session.isConnected())
            return true;
        return false;
    }

    /**
     * Returns false until an HTTP reply succeeds, and again after any HTTP failure.
     */
    public boolean isHttpReady() {
        return httpOk;
    }
}
