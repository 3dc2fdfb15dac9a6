/*
 * Binds a caller to IMService and routes broadcasts to one IMServiceListener. start registers a
 * receiver for the given actions, then binds; stop undoes both, ignoring the
 * IllegalArgumentException Android throws when the receiver or connection is not registered. On
 * connection the LocalBinder yields the service, which is cached for getService, and onConnected
 * runs; each received broadcast goes to onBroadcast.
 */
package com.dorletix.im.service;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.dorletix.android.common.utils.Logger;

import java.util.List;

/**
 * IM服务辅助类
 * <p> 跟IMService配套使用
 */
public class IMServiceHelper {

    /** 不指定优先级 */
    public static final int NO_PRIORITY = -1;
    /** 最高优先级 */
    public static final int MAX_PRIORITY = 2147483647;

    /**
     * Set by registerReceiver even when actionList is null; start sets it before binding, because
     * onServiceConnected and the receiver call it without a null check.
     */
    public IMServiceListener listener;
    private IMService service;

    public boolean bindService(Context context) {
        Intent intent = new Intent();

        intent.setClass(context, IMService.class);

        // BIND_AUTO_CREATE creates IMService if it is not running; the result only says whether
        // the bind request was accepted, and the connection arrives later in onServiceConnected.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE))
            return false;

        return true;
    }

    public boolean start(Context context, List<String> actionList, int priority, IMServiceListener listener) {
        registerReceiver(context, actionList, priority, listener);

        return bindService(context);
    }

    public void stop(Context context) {
        unregisterReceiver(context);
        unbindService(context);
    }

    public IMService getService() {
        return service;
    }

    public void registerReceiver(Context context, List<String> actionList, int priority,
                                 IMServiceListener listener) {
        this.listener = listener;

        if (actionList != null) {
            IntentFilter filter = new IntentFilter();

            // NO_PRIORITY (-1) keeps the filter's default; any other value, up to MAX_PRIORITY
            // (Integer.MAX_VALUE), ranks this receiver for ordered broadcasts.
            if (priority != NO_PRIORITY)
                filter.setPriority(priority);

            for (String action : actionList)
                filter.addAction(action);

            context.registerReceiver(receiver, filter);

            // Recorded so unregisterReceiver only unregisters after a real registration; with a
            // null action list nothing is registered.
            registered = true;
        }
    }

    public void unbindService(Context context) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            // ignore
        }
    }
    public void unregisterReceiver(Context context) {
        if (registered) {
            registered = false;

            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // ignore
            }
        }
    }

    private boolean registered = false;
    private ActionReceiver receiver = new ActionReceiver();

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            Logger.debug(" onReceive = %s", action);

            listener.onBroadcast(action, intent, this);
        }
    }

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The service is resolved once and kept; a later reconnection reuses it but still
            // notifies the listener.
            if (service == null) {
                IMService.LocalBinder localBinder = (IMService.LocalBinder) binder;

                service = localBinder.getService();

                if (service == null)
                    return;
            }

            listener.onConnected();
        }
        @Override
        public void onServiceDisconnected(ComponentName className) {

        }
    };

    public interface IMServiceListener {
        void onConnected();
        void onBroadcast(String action, Intent intent, BroadcastReceiver receiver);
    }
}
