/*
 * Keeps the IM connection alive by sending sync packets as heartbeats along two paths. One is a
 * background thread that sends a packet every 30 seconds while connected and every 15 seconds
 * otherwise. The other is a repeating wake-up alarm whose broadcast sends a packet under a partial
 * wake lock. register() must run before broadcasts reach onBroadcast, which routes the disconnect,
 * heartbeat, start and cancel actions, while start() unregisters the receiver and clears the
 * action list. The inherited context is used for system services and broadcasts, so it has to be
 * set first.
 */
package app.im.client;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.packets.PacketFactory;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.im.service.IMServiceHelper;
import com.dorletix.im.service.IMServiceHelper.IMServiceListener;
import im.diagnose.BroadcastUtils;
import im.diagnose.LogBuffer;

import java.util.ArrayList;
import java.util.List;
import app.im.config.ImActions;

public class HeartbeatManager extends SocketBase implements IMServiceListener
{

    private IMServiceHelper imService = new IMServiceHelper();
    private PendingIntent heartbeatIntent = null;

    private static HeartbeatManager instance;

    /**
     * Read by the heartbeat thread each time it wakes; while false the thread keeps looping but
     * sends nothing.
     */
    private boolean running = true;

    /**
     * Actions handed to the receiver; start() clears the list so a later register() does not add
     * each action a second time.
     */
    List<String> actions = new ArrayList<>();

    public static HeartbeatManager getInstance()
    {
        if(instance == null)
        {
            synchronized(HeartbeatManager.class)
            {
                //双重检测机制
                if(null == instance)
                {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    private HeartbeatManager()
    {
    }

    private void onServerDisconnected()
    {
        reset();

    }

    public void reset()
    {
    }

    private void handleSendingHeartbeat()
    {
        Logger.error("handleSendingHeartbeart");
        // A partial wake lock keeps the CPU awake while the packet is sent; release sits in
        // finally so a failing send never leaves the lock held.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "teamtalk_heartbeat_wakelock");
        wakeLock.acquire();
        try
        {
            sendHeartbeatRequest();
        }catch (Exception e){
            LogBuffer.log("server " + "reqSendHeartbeat failed"+" e:"+e.getMessage());
            Logger.errorThrowable(e, "reqSendHeartbeat failed.");
        }
        finally
        {
            wakeLock.release();
        }
    }

    private void scheduleHeartbeat(int delayMillis)
    {
        Logger.error("scheduleHeartbeat");
        // A Thread can be started only once, so every call after the first throws
        // IllegalThreadStateException, which is caught here; later calls only set running again
        // and re-arm the alarm.
        try
        {
            running = true;
            heartbeatThread.start();
        }
        catch(Exception e)
        {
            Logger.error("syncThread 多次");
        }

        int heartbeatInterval=delayMillis;

        // The PendingIntent is built once and reused, and because it is the same intent each time,
        // a new setInexactRepeating call replaces the earlier alarm instead of adding a second
        // one.
        if(heartbeatIntent == null)
        {
            Intent intent = new Intent(ImActions.ACTION_HEART_BEAT);
            heartbeatIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            if(heartbeatIntent == null) return;
        }

        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first fire comes about one interval from now and then about every interval after,
        // e.g. 30000 gives roughly 30 s, 60 s, 90 s; inexact alarms may be shifted by the system,
        // and RTC_WAKEUP wakes the device.
        alarm.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()
                + heartbeatInterval, heartbeatInterval, heartbeatIntent);
    }

    @Override
    public void onConnected()
    {
        reset();
    }

    @Override
    public void start()
    {
        imService.unregisterReceiver(context);
        actions.clear();
        reset();
    }

    public void register(){
        Logger.verbose("register");
        actions.add(ImActions.ACTION_SERVER_DISCONNECTED);
        actions.add(ImActions.ACTION_HEART_BEAT);
        actions.add(ImActions.ACTION_START_HEART_BEAT);
        actions.add(ImActions.ACTION_CANCEL_HEART_BEAT);
        imService.registerReceiver(context, actions, -1, this);
    }

    @Override
    public void onBroadcast(String action, Intent intent,BroadcastReceiver broadcastReceiver)
    {

        if(action.equals(ImActions.ACTION_SERVER_DISCONNECTED))
        {
            onServerDisconnected();
        }
        else if(action.equals(ImActions.ACTION_HEART_BEAT))
        {
            handleSendingHeartbeat();
        }else if(action.equals(ImActions.ACTION_CANCEL_HEART_BEAT)) {
            reset();
        }else if(action.equals(ImActions.ACTION_START_HEART_BEAT)){
            startHeartbeat();
        }

    }

    public void sendHeartbeatRequest(){
        SJBRequest heartbeatRequest = PacketFactory.sync();
        SocketClient.getInstance().sendRequest(heartbeatRequest);
    }



    Thread heartbeatThread = new Thread(new Runnable()
    {
        public void run()
        {
            // The loop has no exit and swallows every exception, InterruptedException included, so
            // interrupting the thread does not stop it; a failed send is simply tried again on the
            // next pass.
            while(true)
            {
                try {
                    // The connection state is read before sleeping, so it chooses the length of
                    // the wait and is not checked again before sending.
                    boolean isLogin = SocketClient.getInstance().isConnected();
                    if(isLogin){
                        Thread.sleep(30000);
                    }else{
                        Thread.sleep(15000);
                    }

                    if(running)
                    {
                        LogBuffer.log("IMSYNCManager", "发送心跳");
                    }
                    else
                    {
                        continue;
                    }
                    sendHeartbeatRequest();
                }
                catch(Exception e)
                {

                }
            }
        }
    }, "heartbeat");


    public void startHeartbeat(){
        scheduleHeartbeat(30000);
    }

    /**
     * Goes through a broadcast instead of calling startHeartbeat directly, so it takes effect only
     * while this instance's receiver is registered.
     */
    public void sendStartHeartbeat(){
        BroadcastUtils.sendAction(context,ImActions.ACTION_START_HEART_BEAT);
    }
    public void sendCancelHeartbeat(){
        BroadcastUtils.sendAction(context,ImActions.ACTION_CANCEL_HEART_BEAT);
    }

}
