/*
 * Handles a visa list response. The JSON array text is stored in DataCache under CACHE_INFO_PREFIX
 * plus the key given at construction. It is then parsed into TripVisaInfo items and posted as a
 * VisaListResult with status 0. Failure posts status 1 with no list. The JSONObject overload only
 * passes through to the base class and posts nothing.
 */
package com.dorletix.android.dorletix.network.request.callback;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import app.support.GsonProvider;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.VisaListResult;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaInfo;
import com.dorletix.android.dorletixBase.network.ApiResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;

/**
 * 签证列表回调
 */
public class VisaInfoCallback extends ApiResponseHandler {

    /**
     * Suffix of the cache entry name, so key "abc" is stored under
     * VisaIntentModel.CACHE_INFO_PREFIX + "abc".
     */
    private final String cacheKey;

    public VisaInfoCallback(String key) {
        this.cacheKey = key;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        BaseResult visaListResult = new VisaListResult();
        visaListResult.resultStatus = 1;
        EventBus.getDefault().post(visaListResult);
    }

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
        String responseBody = response.toString();
        // Caching happens before parsing, so the raw text is stored even if Gson then throws
        // JsonSyntaxException and no result is posted.
        DataCache.getInstance(AppContextHolder.getContext()).put(VisaIntentModel.CACHE_INFO_PREFIX + cacheKey, responseBody);

        Type type = new TypeToken<ArrayList<TripVisaInfo>>() {
        }.getType();
        // For the non-null array reached here, String.valueOf(response) yields the same text as
        // response.toString().
        ArrayList<TripVisaInfo> visas = GsonProvider.getInstance().getGson().fromJson(String.valueOf(response), type);
        VisaListResult visaListResult = new VisaListResult();
        visaListResult.visas = visas;
        visaListResult.resultStatus = 0;
        EventBus.getDefault().post(visaListResult);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
    }
}
