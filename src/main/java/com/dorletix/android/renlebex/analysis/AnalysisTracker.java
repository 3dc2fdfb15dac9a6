/*
 * Records analytics actions locally and later uploads them in batches. track builds an
 * SJBAnalysisMode and hands it to AnalysisCache for storage. checkAndReport sends the next batch
 * only when the network is up and rows exist. Its callbacks delete that batch and call
 * checkAndReport again, so the cycle repeats until the table is empty. init should run first to
 * give the cache a context, though saving can still fall back to AppContextHolder.
 */
package com.dorletix.android.renlebex.analysis;

import android.content.Context;
import android.util.Log;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;
import app.renlebex.callback.BaseJsonHandler;

import java.util.HashMap;

import org.json.JSONObject;

public class AnalysisTracker {
    /**
     * Set by init and passed on to AnalysisCache.
     */
    protected static Context appContext;

    public static void init() {
        appContext = AppContextHolder.getContext();
        AnalysisCache.setContext(appContext);
    }

    private static void reportCachedEntries(Context context) {
        // Null means there was nothing to send, or a stored row could not be parsed.
        JSONObject json = AnalysisCache.buildReportJson();
        if (json == null) {
            return;
        }

        // 上传表
        String param = json.toString();
        AnalysisApi.getInstance().uploadActions(context, param, new BaseJsonHandler() {
            // A failed upload still deletes the batch, so those actions are dropped and the next
            // batch is tried.
            @Override public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                Log.d("hwr", "onFailure :" + content);
                boolean isdel = AnalysisCache.deleteSentEntries();
                if (isdel) {
                    Logger.debug("hwr  onDelSuccess, continue ErrorReport");
                    // 回调回来重新执行
                    AnalysisTracker.checkAndReport(AppContextHolder.getContext());
                }
            }
            @Override protected void onNoDataSuccess() {
                super.onNoDataSuccess();
                // Deletion succeeds whenever the last query read any rows; that starts another
                // pass. Once a pass finds the table empty, checkAndReport stops.
                boolean isdel = AnalysisCache.deleteSentEntries();
                if (isdel) {
                    Logger.debug("hwr  onDelSuccess, continue ErrorReport");
                    // 回调回来重新执行
                    AnalysisTracker.checkAndReport(AppContextHolder.getContext());
                } else {
                    Log.d("hwr", "ReportSuccess all");
                }
            }
        });
    }

    public static void track(int _actionID) {
        // The empty map still gets a "uid" entry from the SJBAnalysisMode constructor.
        HashMap<String, String> param = new HashMap<String, String>();
        SJBAnalysisMode mode = new SJBAnalysisMode(_actionID, param);
        AnalysisTracker.submit(mode);
    }

    public static void track(int _actionID, String key, String value) {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put(key, value);
        SJBAnalysisMode mode = new SJBAnalysisMode(_actionID, param);
        AnalysisTracker.submit(mode);
    }

    /** 保存在本地 */
    public static void submit(SJBAnalysisMode mode) {
        AnalysisCache.save(mode);
    }

    /**
     * 有网并发生异常时才进行上报，异常保存在本地
     */
    public static synchronized void checkAndReport(Context context) {
        // Without a network nothing is read or deleted, so actions stay stored until a later call.
        boolean network = NetworkUtils.isNetworkAvailable(context);
        if (!network) {
            Logger.debug("hwr  checkNetwork false");
            return;
        }
        boolean cacheExists = AnalysisCache.hasCachedEntries();
        if (cacheExists) {
            Logger.debug("hwr  has errorcache，requestApi");
            // 有本地的数据需要提交
            reportCachedEntries(context);
        } else {
            Logger.debug("hwr  no error cache");
        }
    }

}
