/*
 * Times requests from send to reply and reports each finished one as a monitor error event.
 * startMonitor stamps a monitor and stores it under its uniqId. endMonitor removes it by the
 * packet's uniqId, stamps the end, and posts the report to a single background handler thread.
 * SYNC and LOGIN packets are skipped at both ends. Both public methods swallow every exception so
 * that monitoring never breaks the caller.
 */
package com.dorletix.im.analysis;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.error.ErrorHelper;
import com.dorletix.im.packets.SJBRequest;
import com.dorletix.messaging.protocol.channel.Type;

import app.support.GsonProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IMMonitorManager {
    private static IMMonitorManager instance;
    /**
     * Bound to one HandlerThread started when the class loads, so reports run one at a time, off
     * the caller's thread.
     */
    private static Handler handler;
    /**
     * Concurrent map because start and end are called from different threads; entries are
     * removed when reported.
     */
    private Map<Long, IMMonitor> monitors = new ConcurrentHashMap<Long, IMMonitor>();
    private Context context;

    static {
        HandlerThread analysisThread = new HandlerThread("IMMonitor-thread");
        analysisThread.start();
        handler = new Handler(analysisThread.getLooper());
    }

    public static IMMonitorManager getInstance() {
        if (instance == null) { //  little optimization
            synchronized (IMMonitorManager.class) {
                if (instance == null) {
                    instance = new IMMonitorManager();
                }
            }
        }
        return instance;
    }

    /**
     * A null packet throws inside the try and is silently ignored, so such a monitor is never
     * stored.
     */
    public void startMonitor(SJBRequest packet, IMMonitor monitor) {
        if (monitor == null) return;
        //异常处理包含了所有的空指针判断
        try {
            boolean isFilterPacket =
                packet.type == Type.SYNC || packet.type == Type.LOGIN;//过滤sync包和login包
            if (isFilterPacket) {
                return;
            }
            monitor.monitorStart();
            monitors.put(monitor.getUniqId(), monitor);
        } catch (Exception e) {//也不知道啥错误就防止崩溃吧，开发阶段可以补上个logger
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void endMonitor(SJBRequest packet, String resultCode) {
        try {
            if (packet == null) return;
            boolean isFilterPacket =
                packet.type == Type.SYNC || packet.type == Type.LOGIN;//过滤sync包和login包
            if (isFilterPacket) {
                return;
            }
            // Removing, rather than reading, means a second endMonitor for the same id finds
            // nothing and reports nothing.
            final IMMonitor monitor = monitors.remove(packet.uniqId);
            if (monitor == null) return;
            monitor.monitorEnd();
            monitor.setResultCode(resultCode);
            monitor.setErrorInfo(packet.getErrorInfo());
            // The Thread is never started. The handler runs it as a plain Runnable on the handler
            // thread.
            Thread task = new Thread(new Runnable() {
                @Override public void run() {
                    Logger.debug("IMMonitorManager:" + monitor.toString());
                    String error = GsonProvider.getInstance().getGson().toJson(monitor);
                    // reqType must be set before endMonitor. This code runs later on the handler
                    // thread, outside the surrounding try. A monitor named "send" ending with
                    // result "200" is reported as "send_200".
                    if ("socket".equals(monitor.getReqType().toLowerCase())) {
                        ErrorHelper.reportMonitorError("SJBIMMonitor", "SJBMonitorSocket",
                            monitor.getMonitorName()
                                + "_"
                                + monitor.getResultCode(), 700006, error, null);
                    } else {
                        ErrorHelper.reportMonitorError("SJBIMMonitor", "SJBMonitorHttp",
                            monitor.getMonitorName()
                                + "_"
                                + monitor.getResultCode(), 700006, error, null);
                    }
                }
            });
            handler.post(task);
        } catch (Exception e) {//也不知道啥错误就防止崩溃吧，开发阶段可以补上个logger
        }
    }
}
