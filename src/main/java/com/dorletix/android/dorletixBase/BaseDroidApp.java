/*
 * Application base class that stores app-wide state in static fields at startup and pins the UI
 * locale across configuration changes. onCreate calls initAppInfo when shouldInitialize allows it.
 * initAppInfo captures the context, the starting locale, package data and a per-package directory.
 * onConfigurationChanged pushes the stored uiLocale back into each new configuration.
 */
package com.dorletix.android.dorletixBase;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.ui.template.base.BaseApplication;

import java.io.File;
import java.util.Locale;
import java.util.Properties;

public class BaseDroidApp extends BaseApplication {


    private static Locale uiLocale;

    // 全局context
    public static Context appContext;
    // 系统语言环境
    public static Locale systemLocale;
    // 应用信息
    public static String packageName;
    public static int versionCode;
    public static String appLabel;
    public static boolean enabled;

    public static Properties properties;

    public static File filesDir;
    public static File packageDir;

    /**
     * 语言修改
     */
    protected static void applyLocale(Configuration newConfig) {
        // The default locale and resources are rewritten only when the incoming locale differs;
        // the log line runs either way.
        if (!newConfig.locale.equals(uiLocale)) {
            Locale.setDefault(uiLocale);
            newConfig.locale = uiLocale;
            appContext.getResources()
                    .updateConfiguration(newConfig,
                            appContext.getResources().getDisplayMetrics());
        }
        Logger.info(appLabel + " UI Locale: " + uiLocale);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        Configuration config = getResources().getConfiguration();
        // A diff of 0 means nothing changed, so the current resource configuration object is
        // passed on instead.
        if (config.diff(newConfig) == 0)
            newConfig = config;

        // uiLocale stays null until initAppInfo runs; this check keeps applyLocale from setting a
        // null default locale.
        if (uiLocale != null)
            applyLocale(newConfig);

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();


        if (shouldInitialize()) {
            initAppInfo();
        }

    }

    protected File getPackageDir(String packageName) {

        File dir;
        if (BaseDroidApp.filesDir != null) {
            // With packageName "com.example" this is ".com.example" inside filesDir; if it is
            // absent and mkdir fails, filesDir itself is used.
            dir = new File(BaseDroidApp.filesDir, "." + packageName);
            if (!dir.isDirectory()) {
                if (!dir.mkdir()) {
                    // Fall back to the files directory when the hidden directory cannot be created
                    dir = BaseDroidApp.filesDir;
                }
            }
        } else {
            dir = BaseDroidApp.appContext.getFilesDir();
        }

        dir.mkdirs();

        return dir.getAbsoluteFile();
    }

    protected void initAppInfo() {
        appContext = getApplicationContext();
        Configuration config = appContext.getResources().getConfiguration();
        systemLocale = uiLocale = config.locale;

        // Init properties
        properties = new Properties();

        PackageManager pm = getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);

            appLabel = getString(pi.applicationInfo.labelRes);

            versionCode = pi.versionCode;
            packageName = pi.packageName;

            // Set before getPackageDir runs, so that call takes the hidden-directory branch.
            filesDir = BaseDroidApp.appContext.getFilesDir();

            packageDir = getPackageDir(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.errorThrowable(e, "Error getting package info");
        }


    }
}
