/*
 * Extends BaseJsonHandler with an onResult hook that OfflineSyncManager calls with RESULT_SUCCESS
 * (0), RESULT_FAILURE (-1) or RESULT_DELETED (1). The default hook does nothing, and both
 * overrides only delegate to super.
 */
package com.dorletix.android.dorletix.trip.offline;

import app.renlebex.callback.BaseJsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineUpdateCallback extends BaseJsonHandler {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAILURE = -1;
    public static final int RESULT_DELETED = 1;

    public void onResult(int result) {

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
        super.onJsonSuccess(jsonObject);
    }
}
