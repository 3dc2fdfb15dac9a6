package com.dorletix.im.listeners.listenerManager;

import app.im.client.SocketClient;
import im.diagnose.LogBuffer;

/**
 * Heartbeat answers and timeouts. An answered heartbeat reports "sync_success"; a heartbeat that
 * timed out means the link is dead, so it reports "sync_fail" and asks for a new session.
 */
public class HeartbeatManager {
    private static HeartbeatManager instance;
    private volatile long lastHeartbeat;

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    public void updateHeartbeat() {
        lastHeartbeat = System.currentTimeMillis();
        SyncStateManager.getInstance().notifySyncState("sync_success");
    }

    public void checkTimeout() {
        LogBuffer.log("heartbeat timeout, last answered at " + lastHeartbeat);
        SyncStateManager.getInstance().notifySyncState("sync_fail");
        SocketClient.getInstance().sendReloginBroadcast();
    }
}
