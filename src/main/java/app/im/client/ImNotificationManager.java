/*
 * Shows a sound-playing system notification for each pushed chat message and removes all of the
 * app's notifications on logout and on init(). init() clears existing notifications and registers
 * for the push and logout actions. onBroadcast turns a push into an intent that reopens the chat
 * and hands it to showNotification. The inherited context must be set before init() or
 * showNotification run.
 */
package app.im.client;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import app.im.db.ContactStore;
import app.im.config.ImActions;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.service.IMServiceHelper;
import com.dorletix.im.service.IMServiceHelper.IMServiceListener;

import java.util.ArrayList;
import java.util.List;

public class ImNotificationManager extends SocketBase implements IMServiceListener
{

    /**
     * Extra keys shared by the incoming push intent and the outgoing chat intent; CHAT_TYPE is the
     * value stored under IM_TYPE_KEY.
     */
    public static final String CONTENT_KEY = "TAG_CONTENT";
    public static final String SEND_ID_KEY = "TAG_SEND_ID";
    public static final String CHAT_ID_KEY = "TAG_CHATID";
    public static final String IM_TYPE_KEY = "TAG_IM_TYPE";

    private IMServiceHelper imService = new IMServiceHelper();
    private List<String> actions = new ArrayList<>();
    private static ImNotificationManager instance;

    public static final int CHAT_TYPE = 1;

    public static ImNotificationManager getInstance()
    {
        if (instance == null)
        {
            synchronized (HeartbeatManager.class)
            {
                // 双重检测机制
                if (null == instance)
                {
                    instance = new ImNotificationManager();
                }
            }
        }
        return instance;
    }

    public void cancelNotifications()
    {
        // With no context nothing is cancelled; cancelAll removes every notification this app
        // posted, not only chat ones.
        if (context != null)
        {
            NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
            if(notificationManager == null)
            {
                return;
            }
            notificationManager.cancelAll();
        }
    }

    public void showNotification(Intent intent,String notitext)
    {

        String APP_NAME = context.getApplicationInfo().name;
        NotificationManager notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        NotificationCompat.Builder mNotification = new NotificationCompat.Builder(context);
        mNotification.setContentTitle("旅途助手");
        mNotification.setContentText(notitext);
        mNotification.setSmallIcon(context.getApplicationInfo().icon);
        mNotification.setTicker(APP_NAME);
        mNotification.setWhen(System.currentTimeMillis());
        mNotification.setAutoCancel(true);
        mNotification.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras, and the fixed id 0x200 makes each notification replace the one before it, so
        // only the latest chat is shown and opened.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mNotification.setContentIntent(contentIntent);
        notificationManager.notify(0x200, mNotification.build());
    }

    @Override
    public void start()
    {
    }

    public void init()
    {
        cancelNotifications();
        actions.add(ImActions.ACTION_PUSH_SESSION_MESSAGE);
        actions.add(ImActions.ACTION_LOGOUT);
        imService.registerReceiver(context, actions, -1, this);
    }
    @Override
    public void onConnected()
    {
    }

    @Override
    public void onBroadcast(String action, Intent intData, BroadcastReceiver broadcastReceiver)
    {
        Intent intent = new Intent();
        String notiContent="";
        if(ImActions.ACTION_PUSH_SESSION_MESSAGE.equals(action)){
            intent.setAction(ImActions.ACTION_ENTER_SESSION_MESSAGE);
            // A push without a chat id extra yields 0, and one without a sender id yields -1,
            // which is then looked up as a user.
            long chatId = intData.getLongExtra(CHAT_ID_KEY,0);
            long sendId = intData.getLongExtra(SEND_ID_KEY,-1);
            IMUser mIMUser = ContactStore.getInstance().getUser(sendId);
            Logger.debug("mIMUser  %s",mIMUser);
            // The sender prefix is added only for a known user with a non-blank name: name Ann and
            // content hi give "Ann:hi", while an unknown sender gives just "hi".
            if(mIMUser != null && !StringUtils.isBlank(mIMUser.getName())){
                notiContent = mIMUser.getName() + ":";
            }
            intent.putExtra(CHAT_ID_KEY,chatId);
            intent.putExtra(IM_TYPE_KEY,CHAT_TYPE);
            StringBuffer buff = new StringBuffer(notiContent);
            // StringBuffer.append with a null String appends the four characters null, so a push
            // without content shows the prefix followed by null.
            buff.append(intData.getStringExtra(CONTENT_KEY));
            notiContent = buff.toString();
            showNotification(intent,notiContent);
        }else if(ImActions.ACTION_LOGOUT.equals(action)) {
            cancelNotifications();
        }
    }
}
