/*
 * Handles the response for one trip's detail. On success, the JSON text is parsed with
 * GsonPolylineParser, stored in DataCache under TimeLineIntentModel.CACHE_PREFIX plus the trip id,
 * and posted as a TripDataResult with status 0. On failure, the cached text for the same trip is
 * parsed and posted with status 1; if nothing is cached, status 6 is posted with no data.
 */
package com.dorletix.android.dorletix.network.request.callback;

import android.content.Context;
import android.text.TextUtils;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.network.request.GsonPolylineParser;
import com.dorletix.android.dorletix.trip.data.TripDataResult;
import com.dorletix.android.dorletixBase.network.ApiResponseHandler;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;

public class TripDetailCallback extends ApiResponseHandler {
    private DataCache cache;
    /**
     * Holds the bare trip id rather than the full key; buildCacheKey adds the prefix on every save
     * and load, so id "123" becomes CACHE_PREFIX + "123".
     */
    private String cacheKey;

    public TripDetailCallback(Context context, String tripId) {
        if (context != null) {
            cache = DataCache.getInstance(context);
        } else {
            cache = DataCache.getInstance(AppContextHolder.getContext());
        }
        this.cacheKey = tripId;
    }

    private String buildCacheKey(String tripId) {
        return TimeLineIntentModel.CACHE_PREFIX + tripId;
    }

    public void saveCache(String responseBody) {
        cache.put(buildCacheKey(cacheKey), responseBody);
    }

    public String loadCache() {
        return cache.get(buildCacheKey(cacheKey));
    }

    public void postDetail(TripDetail.DataClass detail) {
        postResult(0, detail);
    }

    public void postResult(int status, TripDetail.DataClass detail) {
        TripDataResult result = new TripDataResult();
        result.resultStatus = status;
        // Only statuses 0 and 1 carry the detail; any other status posts a result whose tripData
        // is left unset.
        if (status == 0 ||
                status == 1) {
            result.tripData = detail;
        }
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        String responseBody = loadCache();
        // TextUtils.isEmpty treats both a null and an empty cached string as no cache.
        if (TextUtils.isEmpty(responseBody)) {
            postResult(6, null);
        } else {
            TripDetail.DataClass detail = GsonPolylineParser.parseDataClass(responseBody);
            postResult(1, detail);
        }
    }

    @Override
    protected void onJsonSuccess(JSONObject json) throws JSONException {
        super.onJsonSuccess(json);
        String responseBody = json.toString();
        // The same string is parsed, cached and then posted, so the cache holds exactly the text
        // behind the detail that was sent.
        TripDetail.DataClass detail = GsonPolylineParser.parseDataClass(responseBody);
        saveCache(responseBody);
        postDetail(detail);
    }
}
