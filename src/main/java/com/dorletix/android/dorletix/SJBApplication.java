package com.dorletix.android.dorletix;

import android.content.Context;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.dorletix.ui.recommend.ads.AdsDaoMaster;
import com.dorletix.android.dorletix.ui.recommend.ads.AdsDaoSession;
import com.dorletix.android.dorletixBase.BaseDroidApp;

/**
 * The application: records when the process started and holds the application context for the
 * code that has none of its own.
 */
public class SJBApplication extends BaseDroidApp {

    /**
     * When the process started; the splash logs the time from here to its first screen.
     */
    public static long startTimeMillis;

    @Override
    public void onCreate() {
        startTimeMillis = System.currentTimeMillis();
        AppContextHolder.init(this);
        super.onCreate();
    }

    /**
     * Opens (creating on first use) the ads database of the given name and returns a session on it.
     */
    public static AdsDaoSession getAdsDao(Context context, String dbName) {
        AdsDaoMaster.DevOpenHelper helper = new AdsDaoMaster.DevOpenHelper(context.getApplicationContext(), dbName, null);
        return new AdsDaoMaster(helper.getWritableDatabase()).newSession();
    }
}
