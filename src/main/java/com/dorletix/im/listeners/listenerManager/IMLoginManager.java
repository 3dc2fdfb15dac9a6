/*
 * Finishes a socket login and tracks its outcome. On a login response it stores the user id, and
 * saves the vtoken if one is present. It then marks the socket client as logged in and no longer
 * logging in, resends queued requests, and posts message 1011 with "success". onLoginError clears
 * the in-progress flag and posts 1011 with "error". The socket manager resets state to NULL when a
 * connection drops or fails.
 */
package com.dorletix.im.listeners.listenerManager;

import android.os.Message;
import android.text.TextUtils;

import app.auth.session.TokenPrefs;
import app.chat.ChatConfig;
import app.im.client.ResponseDispatcher;
import app.im.client.SocketClient;
import app.im.listener.ConnectionListener;

import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.packets.RequestQueue;
import com.dorletix.im.packets.SJBResponse;

/**
 * login 操作
 */
public class IMLoginManager extends BaseListenerManager<ConnectionListener> {
    private static IMLoginManager instance;

    public static IMLoginManager getInstance() {
        if (instance == null) { //  little optimization
            synchronized (IMLoginManager.class) {
                if (instance == null) {
                    instance = new IMLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only onResponse sets SUCCESS and only onLoginError sets ERROR. NULL is restored through
     * setState.
     */
    private State state = State.NULL;

    @Override public void onResponse(SJBResponse packet) {
        //登录相关 同步数据请求等

        long imUid = packet.getUserId();//Socket登录成功，更新Uid
        AuthConfig.getInstance().setUid(imUid);
        RequestQueue packetQueue = RequestQueue.getInstance();

        if (!TextUtils.isEmpty(packet.getVtoken())) {
            TokenPrefs.saveVToken(ChatConfig.appContext, packet.getVtoken());
            //                如果包含vtoken 就保存一下
        }
        SocketClient.getInstance().setLoggedIn(true);
        //设置SocketClient登陆状态登陆成功
        SocketClient.getInstance().setLoginInProgress(false);
        //SocketClient登陆完成
        //登陆成功后需要重新发送之前发送但没有得到回复的包
        packetQueue.resendPending();
        Message message = new Message();
        message.obj = "success";
        state = State.SUCCESS;
        message.what = 1011;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public State getState() {
        return state;
    }

    public enum State {
        SUCCESS,
        ERROR,
        NULL
    }

    /**
     * 登陆错误
     */
    public void onLoginError() {
        // Only the in-progress flag is cleared. The logged-in flag is left as it was.
        SocketClient.getInstance().setLoginInProgress(false);
        Message message = new Message();
        message.obj = "error";
        state = State.ERROR;
        message.what = 1011;
        ResponseDispatcher.getInstance().handler.sendMessage(message);
    }

    public void setState(State state) {
        this.state = state;
    }
}
