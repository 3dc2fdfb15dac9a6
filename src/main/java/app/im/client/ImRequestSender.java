/*
 * Builds IM request packets with PacketFactory and passes each one to the SocketClient singleton;
 * no method waits for or returns a reply. Most methods only forward their arguments.
 * requestChatHistory works out a sequence window first, and requestSyncOnLogin first copies the
 * login credentials into AuthConfig.
 */
package app.im.client;

import android.content.Context;
import android.content.Intent;

import com.dorletix.im.listeners.listenerManager.ChatUnreadManager;
import com.dorletix.im.packets.AuthConfig;
import com.dorletix.im.packets.PacketFactory;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.pojo.ChatMessage;
import app.core.chat.login.LoginInfo;
import app.im.config.ImActions;

public class ImRequestSender
{

    private static ImRequestSender instance;



    /**
     * The constructor is public, so instances besides the shared one can be made; since the class
     * has no instance fields they all behave the same.
     */
    public ImRequestSender()
    {
        ;
    }

    public static ImRequestSender getInstance()
    {
        if(instance == null)
        {
            synchronized(ImRequestSender.class)
            {
                // 双重检测机制
                if(null == instance)
                {
                    instance = new ImRequestSender();
                }
            }
        }
        return instance;
    }

    // 用户信息
    public void requestCreateChat(long uid)
    {
        SJBRequest request = PacketFactory.createChat(uid);
        SocketClient.getInstance().sendRequest(request);
    }

    // 获取聊天记录
    public void requestChatHistory(long chatID, long minSeq)
    {

        // Asks for the window that ends just below the given sequence. minSeq 25 gives maxSeq 24
        // and minSeq 14. minSeq 5 gives maxSeq 4 and minSeq -6, which is clamped to 1. minSeq 1
        // gives maxSeq 0, so nothing is sent.
        long maxSeq = minSeq;

        maxSeq = maxSeq - 1;
        minSeq = maxSeq - 10;

        if(minSeq < 1)
        {
            minSeq = 1;
        }

        if(maxSeq >= 1)
        {
            SJBRequest request = PacketFactory.loadChatHistory(chatID, minSeq, maxSeq);
            SocketClient.getInstance().sendRequest(request);
        }

    }

    public void requestChatMessages(long conversationId, long lastRead, long seq)
    {
        SJBRequest request = PacketFactory.loadChatHistory(conversationId, lastRead, seq);
        SocketClient.getInstance().sendRequest(request);

    }

    // 获取最新聊天记录
    public void requestChatMessagesFromOffset(long conversationId, long maxSeq, long maxLoad)
    {
        // The window starts at maxSeq and ends maxLoad higher, e.g. 100 and 20 ask for 100 to 120.
        SJBRequest request = PacketFactory.loadChatHistory(conversationId, maxSeq, maxSeq + maxLoad);
        SocketClient.getInstance().sendRequest(request);

    }

    // 登录接口
    public void requestSyncOnLogin()
    {

        // 单独更新UID And Token
        LoginInfo loginInfo = LoginInfo.getInstance();
        // The uid, token and visitor id from LoginInfo are stored in AuthConfig before the login
        // packet is built.
        AuthConfig.getInstance().setOauthUid(loginInfo.getOauthUid());
        AuthConfig.getInstance().setOauthToken(loginInfo.getOauthToken());
        AuthConfig.getInstance().setVisitorId(loginInfo.getVisitorId());


        SJBRequest request = PacketFactory.login();
        SocketClient.getInstance().sendRequest(request);
    }

    public void requestMarkAsRead(long gid, long seq)
    {
        // The local unread count for the group is set to 0 before sending, whether or not the
        // request later succeeds.
        ChatUnreadManager.getInstance().notifyUnreadCount(gid, 0);
        SJBRequest request = PacketFactory.markAsRead(gid, seq);
        SocketClient.getInstance().sendRequest(request);
    }

    public void requestMemberInfo(long gid, long seq)
    {
        SJBRequest request = PacketFactory.markAsRead(gid, seq);
        SocketClient.getInstance().sendRequest(request);
    }

    public void requestOnlineStatus()
    {
        SJBRequest request = PacketFactory.queryOnlineStatus();
        SocketClient.getInstance().sendRequest(request);
    }

    public void requestParentAccount(long uid, long parentUid)
    {
        SJBRequest request = PacketFactory.queryParentAccount(uid, parentUid);
        SocketClient.getInstance().sendRequest(request);
    }


    public void sendHeartbeatBroadcast(Context context)
    {
        Intent intent = new Intent();
        intent.setAction(ImActions.ACTION_HEART_BEAT);
        // Broadcasts the same action that HeartbeatManager handles once registered; the null
        // permission lets any receiver get it.
        context.sendBroadcast(intent, null);
    }

    // 发送信息
    public void sendMessage(long uid, ChatMessage message)
    {
        SJBRequest request = PacketFactory.sendMessage(uid, message);
        SocketClient.getInstance().sendRequest(request);
    }

    // 发送信息
    public void sendText(long chatId, String text, long timestamp)
    {
        SJBRequest request = PacketFactory.sendRawMessage(chatId, text, timestamp);
        SocketClient.getInstance().sendRequest(request);

    }

}
