/*
 * Receives the socket events of the IM connection and passes them on. A decoded SJBResponse is
 * paired with its pending request from RequestQueue, and both go to ResponseDispatcher. Session
 * creation and closing are reported to IMSocketManager as onConnected and onDisconnect. On close,
 * SocketClient is asked to broadcast a reconnect unless the session was marked with the
 * SESSION_CLOSE type, and only while the network is up. Failures inside these callbacks are logged
 * and swallowed rather than rethrown.
 */
package app.core.chat.callback;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.im.listeners.listenerManager.IMSocketManager;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.packets.SJBResponse;

import app.chat.ChatConfig;
import app.im.client.ResponseDispatcher;
import app.im.client.SocketClient;
import im.diagnose.LogBuffer;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

/**
 * MINA handler for the IM socket session.
 */
public class ImHandler extends IoHandlerAdapter {
    public ImHandler(){
        super();
    }

    /**
     * Only records the error in the logger and in LogBuffer, both as a log entry and as extra
     * info; the session is left as it is.
     */
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        Logger.errorThrowable(cause, "imdebug error 13 MINA IoSession exceptionCaught: %s", session + cause.getMessage());
        LogBuffer.log("ImHandler exceptionCaught", " session:" + session + " Throwable:" + cause.getMessage() );
        LogBuffer.setExtraInfo("ImHandler exceptionCaught" + " session:" + session + " Throwable:" + cause.getMessage() );
    }

    public void inputClosed(IoSession session) throws Exception {
        super.inputClosed(session);
    }
    /**
     *
     * @param session   正在接受消息的session
     * @param message   从服务器端解码后的消息(这里是SJBResponse)
     * @throws Exception
     */
    public void messageReceived(IoSession session, Object message) throws Exception {
         Logger.debug("imdebug receive: " + message);
        try {
            // Anything other than an SJBResponse is logged above and then dropped.
            if (message instanceof SJBResponse) {
                SJBResponse response = (SJBResponse) message;

                // The request is looked up from the response, so the dispatcher gets both the
                // reply and what RequestQueue returns as its originating request.
                SJBRequest request = RequestQueue.getInstance().findRequest(response);
                ResponseDispatcher.getInstance().dispatchResponse(response, request);
                try {
                    // After each dispatched response the handling thread sleeps for 500 ms before
                    // this callback returns.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {
            // Dispatch failures are caught here, so they do not escape messageReceived.
            Logger.error("imdebug error 9: messageReceived message =" + message + e.getMessage());
            e.printStackTrace();
        }
    }

    public void messageSent(IoSession session, Object message) throws Exception {
        try {
            Logger.debug("imdebug sent: " + message);
            if (message instanceof SJBRequest) {

            }
        } catch (Exception e) {
            Logger.error("imdebug error 8: messageSent message =" + message + e.getMessage());
            e.printStackTrace();
        }
    }

    public void sessionClosed(IoSession session) throws Exception {
        LogBuffer.log("ImHandler sessionClosed"," session:" + session);
        try {
            Logger.error("imdebug error 14: sessionClosed session =" + session);
            // Works on the session that owns the close future, and reads its service's
            // managed-session count and attributes.
            IoSession mSession = session.getCloseFuture().getSession();

            Logger.debug("imdebug count  %d", new Long(mSession.getService().getManagedSessionCount()));

            Object extra = mSession.getAttribute("SESSION_TYPE");
            LogBuffer.log("ImHandler sessionClosed", " session type:" + extra);

            // String.valueOf turns a missing attribute into "null", so a session without
            // SESSION_TYPE counts as an unplanned close and may trigger a reconnect.
            if (!"SESSION_CLOSE".equals(String.valueOf(extra))) {
                // The reconnect broadcast is skipped when no network is available.
                if (NetworkUtils.isNetworkAvailable(ChatConfig.appContext)) {
                    SocketClient.getInstance().sendConnectBroadcast();
                }
            }

            // Runs whether or not a reconnect was requested, but only if none of the earlier steps
            // threw.
            IMSocketManager.getInstance().onDisconnect();

        } catch (Exception e) {

            Logger.error("imdebug error 11: sessionClosed session =" + session + e.getMessage());
            e.printStackTrace();
        }
    }

    public void sessionCreated(IoSession session) throws Exception {
        Logger.debug("imdebug sessionCreated");
        LogBuffer.log("ImHandler sessionCreated"," session:" + session );
        try {
            // The manager is told the connection is up as soon as MINA creates the session, before
            // sessionOpened.
            IMSocketManager.getInstance().onConnected();
        } catch (Exception e) {
            Logger.error("imdebug error 12: sessionCreated session =" + session + e.getMessage());
            e.printStackTrace();
        }
    }

    public void sessionIdle(IoSession session, IdleStatus status) throws Exception {
        Logger.debug("imdebug sessionIdle");
    }

    public void sessionOpened(IoSession session) throws Exception {
        Logger.debug("imdebug sessionOpened");
    }
}
