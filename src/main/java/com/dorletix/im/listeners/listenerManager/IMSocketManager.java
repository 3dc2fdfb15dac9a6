/*
 * Tracks the socket connection state and broadcasts each change. Each callback sets the state,
 * logs, and posts message 1021 to the response dispatcher's handler. The payload is the string
 * name of the new state. A disconnect or failed connect also resets the login manager's state to
 * NULL.
 */
package com.dorletix.im.listeners.listenerManager;

import android.os.Message;

import app.im.client.ResponseDispatcher;
import app.im.listener.StateListener;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.packets.SJBResponse;

/**
 * StateChange
 */
public class IMSocketManager extends BaseListenerManager<StateListener> {
    private static IMSocketManager instance;

    public static IMSocketManager getInstance() {
        if (instance == null) { //  little optimization
            synchronized (IMSocketManager.class) {
                if (instance == null) {
                    instance = new IMSocketManager();
                }
            }
        }
        return instance;
    }

    /**
     * Begins as NULL. After that it holds the state set by the most recent callback.
     */
    private State state = State.NULL;

    @Override public void onResponse(SJBResponse packet) {
    }

    public State getState() {
        return state;
    }

    public enum State {
        CONNECTED,
        CONNECTING,
        DISCONNECT,
        DISCONNECTFAIL,
        NULL
    }

    public void onDisconnect() {
        state = State.DISCONNECT;
        // Without this reset, the login manager would still report SUCCESS for a socket that has
        // closed.
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        Logger.verbose("onSockectClose");
        Message message = new Message();
        message.what = 1021;
        message.obj = "DISCONNECT";
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void onConnecting() {
        state = State.CONNECTING;
        Logger.verbose("onSockectConnecting");
        Message message = new Message();
        message.what = 1021;
        message.obj = "CONNECTING";
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    /**
     * Does not touch the login state, which stays NULL until a login response sets SUCCESS.
     */
    public void onConnected() {
        state = State.CONNECTED;
        Logger.verbose("onSockectCreated");
        Message message = new Message();
        message.what = 1021;
        message.obj = "CONNECTED";
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void onConnectFail() {
        state = State.DISCONNECTFAIL;
        // Resets the login state to NULL, as onDisconnect does. The payload string matches the
        // enum name DISCONNECTFAIL.
        IMLoginManager.getInstance().setState(IMLoginManager.State.NULL);
        Logger.verbose("onSocketConnectFail");
        Message message = new Message();
        message.what = 1021;
        message.obj = "DISCONNECTFAIL";
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }
}
