/*
 * Runs the IM components inside an Android service that can be both started and bound. The
 * constructor fetches the heartbeat, socket and notification singletons. onCreate gives each of
 * them, plus the request queue, the application context and then calls its setup method. onDestroy
 * disposes the socket client, and removing the app's task cancels notifications and stops the
 * service. Clients in the same process reach the instance through LocalBinder.
 */
package com.dorletix.im.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.im.packets.RequestQueue;

import app.im.client.HeartbeatManager;
import app.im.client.ImNotificationManager;
import app.im.client.SocketClient;

import java.util.List;

/**
 * IM服务
 */
public class IMService extends Service implements IMServiceHelper.IMServiceListener {
    private HeartbeatManager heartbeatManager;
    private SocketClient connectionManager;
    private ImNotificationManager notificationManager;
    private LocalBinder binder;


    /**
     * Scans up to 200 running-service records for one whose class name matches this class; a null
     * or empty list, or any exception from the system call, gives false.
     */
    public static boolean isServiceRunning(Context context) {
        try {
            String className = IMService.class.getName();
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(200);

            if (serviceList == null)
                return false;

            if (serviceList.size() <= 0)
                return false;

            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).service.getClassName().equals(className)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.error("IMService isServiceRunning Exception:"+e.getMessage());
            return false;
        }

        return false;
    }

    public IMService(){
        heartbeatManager = HeartbeatManager.getInstance();
        connectionManager = SocketClient.getInstance();
        notificationManager = ImNotificationManager.getInstance();
        binder = new LocalBinder();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onBroadcast(String action, Intent intent, BroadcastReceiver receiver) {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        Context context = getApplicationContext();
        // Each manager is given the context before its register or init call in this sequence.
        RequestQueue.getInstance().setContext(context);

        // 连接设置
        connectionManager = SocketClient.getInstance();
        connectionManager.setContext(context);
        connectionManager.registerActions();

        // 推送设置
        HeartbeatManager.getInstance().setContext(context);
        HeartbeatManager.getInstance().register();

        // 消息通知
        notificationManager.setContext(context);
        notificationManager.init();
    }

    @Override
    public void onDestroy() {
        // Disposes the socket client set up in onCreate; the heartbeat and notification managers
        // are not torn down here.
        connectionManager.dispose();

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the user removes the app's task, pending IM notifications are cleared before the
        // service stops itself.
        ImNotificationManager.getInstance().cancelNotifications();
        this.stopSelf();
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }


    /**
     * onBind hands this out; only a client in the same process can cast to it and call getService
     * to get this instance.
     */
    public class LocalBinder extends Binder {
        public IMService getService() {
            // 返回Service对象，客户端可调用Service公共板方法（方法没有声明为private)
            return IMService.this;
        }
    }

}
