/*
 * Static facade over the AnalysisStore singleton that shares one Context. save stores an action,
 * hasCachedEntries tells whether any row exists, and buildReportJson turns the next batch of up to
 * ten rows into the upload body. deleteSentEntries must follow buildReportJson, because the store
 * only deletes as many rows as that last query read.
 */
package com.dorletix.android.renlebex.analysis;

import android.content.Context;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.NetworkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisCache {

    /**
     * Set by setContext from AnalysisTracker.init, or filled by save from AppContextHolder when
     * still null.
     */
    private static Context appContext;

    /** 删除上次查询出的记录 */
    public static boolean deleteSentEntries() {
        // Returns false when the last query read zero rows, so nothing is deleted.
        AnalysisStore store = AnalysisStore.getInstance(appContext);
        return store.deleteCachedEntries();
    }

    /** 查询保存的 */
    public static JSONObject buildReportJson() {
        // Returns null when the store has no rows or a stored row fails to parse; otherwise
        // returns {"ip": public IP, "actions": [up to 10 action objects]}.
        JSONObject json = null;
        JSONArray actionCache;
        try {
            actionCache = AnalysisStore.getInstance(appContext).queryUnuploaded();
            Logger.debug("hwr  query_size_" + actionCache.length());
            if (actionCache != null && actionCache.length() > 0) {
                json = new JSONObject();
                json.put("ip", NetworkUtils.publicIp);
                json.put(AnalysisConstants.ACTIONS_FIELD, actionCache);
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return json;
    }

    /** 查询本地action是否存在 */
    public static boolean hasCachedEntries() {
        AnalysisStore store = AnalysisStore.getInstance(appContext);
        // Counts every row in the table.
        int count = store.getCount();
        return count > 0;
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    public static void save(SJBAnalysisMode mode) {
        // When no context can be found, the action is dropped silently.
        if (appContext == null) {
            appContext = AppContextHolder.getContext();
            if (appContext == null) {
                return;
            }
        }
        AnalysisStore.getInstance(appContext).save(mode);
    }
}
