/*
 * Handles the visa material response for one key. The JSON object text is cached under
 * VisaIntentModel.CACHE_MATERIAL_PREFIX plus that key, parsed into a TripVisaMaterialInfo, and
 * posted on the default EventBus as a VisaMaterialResult with status 0. On failure, a
 * VisaMaterialResult with status 1 and no material is posted.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.support.GsonProvider;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.VisaMaterialResult;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletixBase.network.ApiResponseHandler;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;

/**
 * 签证材料回调
 */
public class VisaMaterialCallback extends ApiResponseHandler {

    /**
     * Appended to CACHE_MATERIAL_PREFIX to form the cache entry name, so each key keeps its own
     * stored copy.
     */
    private final String cacheKey;

    public VisaMaterialCallback(String key) {
        this.cacheKey = key;
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        BaseResult visaMaterialResult = new VisaMaterialResult();
        visaMaterialResult.resultStatus = 1;
        EventBus.getDefault().post(visaMaterialResult);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);

        String responseBody = response.toString();
        //缓存当前签证信息
        DataCache cache = DataCache.getInstance(AppContextHolder.getContext());
        // Stored before parsing, so the text stays cached even if Gson then fails and nothing is
        // posted.
        cache.put(VisaIntentModel.CACHE_MATERIAL_PREFIX + cacheKey, responseBody);

        TripVisaMaterialInfo materialInfo = GsonProvider.getInstance().getGson().fromJson(responseBody, TripVisaMaterialInfo.class);
        VisaMaterialResult visaMaterialResult = new VisaMaterialResult();
        visaMaterialResult.material = materialInfo;
        visaMaterialResult.resultStatus = 0;
        EventBus.getDefault().post(visaMaterialResult);
    }
}
