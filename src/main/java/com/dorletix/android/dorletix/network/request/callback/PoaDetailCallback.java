/*
 * Handles the point-detail response, which is a JSON array of detail objects. The raw array is
 * cached under PoaDetailIntentModel.CACHE_PREFIX plus cacheKey and parsed with GsonPolylineParser
 * into CPlanDetail.dataList. Each JSON object is then passed to TripUtils.parseTips together with
 * its parsed item. The result goes to the ResultCallback: STATE_0 with the detail on success,
 * STATE_3 with no data for an empty array, and STATE_1 with the throwable on a network failure.
 * callback must be non-null.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.network.request.ApiConstants;
import com.dorletix.android.dorletix.network.request.GsonPolylineParser;
import com.dorletix.android.dorletix.network.request.ResultCallback;
import com.dorletix.googlemap.model.CPlanDetail;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;

public class PoaDetailCallback extends BaseJsonHandler {
    public ResultCallback<CPlanDetail> callback;

    public String cacheKey;

    public PoaDetailCallback(String cacheKey, ResultCallback<CPlanDetail> callback) {
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);
        callback.onError(ApiConstants.STATE_1, null, error);
    }

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        CPlanDetail lineDetail = new CPlanDetail();
        // Caching happens before the emptiness check, so an empty array is cached as well.
        DataCache.get(AppContextHolder.getContext()).put(PoaDetailIntentModel.CACHE_PREFIX + cacheKey, response.toString());
        if (null != response && response.length() > 0) {
            Type typeDetail = new TypeToken<List<CPlanDetail.DetailContent>>() {
            }.getType();
            lineDetail.dataList = GsonPolylineParser.fromJsonWithPolyline(response.toString(), typeDetail);

            int size = response.length();
            // Pairs items by index: JSON element i feeds dataList item i. This relies on Gson
            // keeping the array order; for example, 3 elements lead to 3 parseTips calls.
            for (int i = 0; i < size; i++) {
                // The cast requires each array element to be a JSON object.
                JSONObject obj = (JSONObject) response.get(i);
                TripUtils.parseTips(obj, lineDetail.dataList.get(i));
            }
            callback.onSuccess(ApiConstants.STATE_0, lineDetail);
        } else {
            callback.onError(ApiConstants.STATE_3, null, null);
        }
    }
}
