/*
 * Handles trip data for a user who is not logged in. A JSON object is parsed into TripUnloginInfo
 * and posted as an UnloginTripResult with status 0. Its raw text is then stored in DataCache under
 * one fixed name, so each success replaces the previous entry. Failure posts status 1 with no
 * info.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.UnloginTripResult;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.dorletix.android.dorletix.trip.controller.intentmodel.UnloginIntentModel;

public class TripUnloginCallback extends BaseJsonHandler {

    public void handleResponse(JSONObject result) {
        // A null response posts nothing and caches nothing.
        if (result == null) return;
        TripUnloginInfo unloginInfo = GsonProvider.getInstance().getGson().fromJson(result.toString(), TripUnloginInfo.class);
        postResult(unloginInfo);
        saveCache(result);
    }
    public void saveCache(JSONObject result) {
        DataCache cache = DataCache.getInstance(AppContextHolder.getContext());
        cache.put(UnloginIntentModel.UNLOGIN_CACHE_NAME, result.toString());
    }

    public void postResult(TripUnloginInfo unloginInfo) {
        UnloginTripResult result = new UnloginTripResult();
        result.resultStatus = 0;
        result.setUnloginInfo(unloginInfo);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        // Only the status 1 event is posted here; super.onFailure is not called.
        BaseResult unloginTripResult = new UnloginTripResult();
        unloginTripResult.resultStatus = 1;
        EventBus.getDefault().post(unloginTripResult);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        // The base onJsonSuccess is not called; the response goes straight to handleResponse.
        handleResponse(response);
    }
}
