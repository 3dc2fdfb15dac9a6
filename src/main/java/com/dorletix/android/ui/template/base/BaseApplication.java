/*
 * Registers the application with AppContextHolder at process start and lets a subclass ask
 * shouldInitialize before app-wide set-up. The process name is found by matching Process.myPid
 * against the running processes that ActivityManager reports. When no match or no list is found,
 * the process counts as the main one, so set-up is not skipped for lack of information.
 */
package com.dorletix.android.ui.template.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import com.dorletix.android.common.utils.AppContextHolder;

import java.util.List;

/**
 * Base of the app's Application: makes itself the app-wide context and tells whether this
 * process is the app's main process (push and other services run in processes of their own).
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any code a subclass puts after its own super.onCreate call, so that code can
        // already use the holder.
        AppContextHolder.init(this);
    }

    /**
     * The app's label from its manifest.
     */
    public String getAppName() {
        CharSequence label = getApplicationInfo().loadLabel(getPackageManager());
        return label != null ? label.toString() : null;
    }

    /**
     * True in the main process (named after the package), where app-wide set-up belongs.
     */
    protected boolean shouldInitialize() {
        String processName = getCurrentProcessName();
        // A process named e.g. "<package>:push" differs from the package name and returns false; a
        // null name returns true.
        return processName == null || processName.equals(getPackageName());
    }

    private String getCurrentProcessName() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return null;
        }
        int pid = Process.myPid();
        // The first process whose pid matches gives the name.
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
