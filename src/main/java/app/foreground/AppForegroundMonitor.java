/*
 * Tracks whether the app is in the foreground and posts each change on the default EventBus as a
 * BooleanHolder: true means foreground and false means background. A single instance is built on
 * the application context. initSystemServices must run before its ActivityManager checks can see
 * any process or task. notifyForeground and notifyBackground are the entry points, and
 * notifyBackground first asks isBackground whether the app still counts as showing before it
 * reports background.
 */
package app.foreground;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.util.Log;

import app.common.state.BooleanHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AppForegroundMonitor {
    private static AppForegroundMonitor sInstance;
    private Context context = null;
    private boolean servicesInitialized = false;

    public AppForegroundMonitor(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking creates the instance once; later calls return it and ignore their
     * context argument.
     */
    public static AppForegroundMonitor getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppForegroundMonitor.class) {
                if (sInstance == null)
                    sInstance = new AppForegroundMonitor(context.getApplicationContext());
            }
        }
        return sInstance;
    }

    ActivityManager activityManager;
    /**
     * Static and public; while it is true, isBackground skips the process scan and decides from
     * the top task alone.
     */
    public static boolean allProcessesBackground;
    /**
     * Starts true, so the first notifyForeground after creation posts a foreground event.
     */
    private boolean inBackground = true;
    private long backgroundSinceMillis;
    KeyguardManager keyguardManager;

    /**
     * Returns true while the app still counts as showing. That holds when a process named like the
     * package is foreground or visible, or the keyguard restricts input, or no process at all is
     * foreground and no other package owns the top task. Only a false result lets notifyBackground
     * report background.
     */
    private boolean isBackground() {
        String packageName = this.context.getPackageName();
        if (!allProcessesBackground) {
            // Until initSystemServices has run this yields false, so notifyBackground reports
            // background.
            if (this.activityManager == null)
                return false;
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = this.activityManager.getRunningAppProcesses();
            if (runningAppProcesses == null)
                return false;
            boolean allBackground = true;
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningAppProcesses) {
                if (runningAppProcessInfo.processName.equals(packageName)
                        && (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        || runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
                        || keyguardManager.inKeyguardRestrictedInputMode())) {
                    return true;
                }
                // Any foreground process in the list, from any package, clears allBackground.
                if (allBackground && runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    allBackground = false;
                }
            }
            if (allBackground) {
                allProcessesBackground = true;
                if (!isOtherAppOnTop())
                    return true;
            }
            return false;
        }
        return !isOtherAppOnTop() ? true : false;
    }

    /**
     * Posts false on every call, even if the state was already background.
     */
    public void onBackground() {
        inBackground = true;
        this.backgroundSinceMillis = System.currentTimeMillis();
        EventBus.getDefault().post(new BooleanHolder(false));
        Log.e("apptime", "back ground");
    }

    public void onForeground() {
        // Ignores repeat calls, so foreground is posted only on a change from background to
        // foreground.
        if (!inBackground) return;
        inBackground = false;
        Log.e("apptime", "fore ground");
        EventBus.getDefault().post(new BooleanHolder(true));
    }

    public boolean isOtherAppOnTop() {
        // With no ActivityManager it assumes another app is on top.
        if (activityManager == null)
            return true;
        // Asks only for the most recent task; an empty list counts as this app being on top.
        final List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        return !runningTasks.isEmpty() && !runningTasks.get(0).topActivity.getPackageName().equals(context.getPackageName());
    }

    public void initSystemServices() {
        // Later calls return at once, so each service is looked up a single time.
        if (this.servicesInitialized)
            return;
        this.activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        this.keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
        this.servicesInitialized = true;
    }

    public void notifyForeground() {
        // Does nothing until getInstance has created the singleton.
        if (sInstance != null)
            onForeground();
    }

    public void notifyBackground() {
        if (sInstance != null && !isBackground())
            onBackground();
    }
}
