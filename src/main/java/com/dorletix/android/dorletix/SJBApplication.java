/*
 * Wires up process-wide singletons before any activity runs. onCreate first stamps the start time
 * and stores the application for context-free code, then runs the base class setup. After that it
 * connects the API client, tokens and HTTP interceptor, initialises chat, shares and analytics,
 * and listens for connectivity changes. It also reports foreground and background moves to
 * AppForegroundMonitor. getAdsDao is a separate static way to open an ads database session.
 */
package com.dorletix.android.dorletix;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.dorletix.conn.NetworkStatusChangedReceiver;
import com.dorletix.android.dorletix.ui.share.TripShareUploader;
import com.dorletix.android.dorletix.ui.recommend.ads.AdsDaoMaster;
import com.dorletix.android.dorletix.ui.recommend.ads.AdsDaoSession;
import com.dorletix.android.dorletixBase.BaseDroidApp;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.renlebex.client.HttpSingleton;

import app.api.AccountApiHolder;
import app.auth.session.TokenManager;
import app.chat.ChatConfig;
import app.foreground.AppForegroundMonitor;
import app.net.api.ApiClient;
import app.net.api.TokenRefreshInterceptor;
import app.renlebex.config.AppHolder;

/**
 * The application: records when the process started, and hands the application to the parts that
 * keep it for code without a context of its own (the rest layer, its tokens, the chat, shares and uploads).
 */
public class SJBApplication extends BaseDroidApp {

    /**
     * When the process started; the splash logs the time from here to its first screen.
     */
    public static long startTimeMillis;

    @Override
    public void onCreate() {
        // Taken first, so the interval measured from it includes everything onCreate does.
        startTimeMillis = System.currentTimeMillis();
        // Set before super.onCreate, so anything running from there on that reaches for
        // AppContextHolder or AppHolder already finds the application.
        AppContextHolder.init(this);
        AppHolder.application = this;
        super.onCreate();
        AccountApiHolder.instance = ApiClient.getInstance();
        TokenManager.getInstance().init(this);
        // Added once per process, because the application's onCreate runs once.
        HttpSingleton.INSTANCE.get().addInterceptor(new TokenRefreshInterceptor());
        ChatConfig.init(this);
        TripShareUploader.init(this);
        // Analytics events kept on the device go up at start and whenever the network comes back (the receiver).
        AnalysisTracker.init();
        AnalysisTracker.checkAndReport(this);
        // Network changes reach the app (and its offline downloads) through this receiver.
        registerReceiver(new NetworkStatusChangedReceiver(this), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // The app starts in the foreground; each activity's resume and stop tell the monitor,
        // which posts the app's return from the background (HomeActivity shows the hot splash).
        final AppForegroundMonitor monitor = AppForegroundMonitor.getInstance(this);
        // System services are set up before the first foreground signal reaches the monitor.
        monitor.initSystemServices();
        monitor.notifyForeground();
        // Only resume and stop send signals. Moving between activities sends both, and the monitor
        // receives them in the order the system delivers the callbacks.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityResumed(Activity activity) { monitor.notifyForeground(); }
            public void onActivityStopped(Activity activity) { monitor.notifyBackground(); }
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            public void onActivityStarted(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * Opens (creating on first use) the ads database of the given name and returns a session on it.
     */
    public static AdsDaoSession getAdsDao(Context context, String dbName) {
        // Each call builds a new open helper on the application context, so the session doesn't
        // hold the caller's activity. getWritableDatabase creates the database on first use.
        AdsDaoMaster.DevOpenHelper helper = new AdsDaoMaster.DevOpenHelper(context.getApplicationContext(), dbName, null);
        return new AdsDaoMaster(helper.getWritableDatabase()).newSession();
    }
}
