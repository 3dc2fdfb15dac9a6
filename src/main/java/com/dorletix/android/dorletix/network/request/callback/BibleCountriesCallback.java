/*
 * Handles the bible-by-country response. On success, the raw response JSON is cached in DataCache
 * under BibleCountriesIntentModel.CACHE_BIBLE_PREFIX plus the country key, parsed into a
 * BibleModel with the shared Gson, and posted on EventBus inside a BibleResult with resultStatus
 * 0. On failure, a BibleResult with resultStatus 1 and no model is posted instead.
 */
package com.dorletix.android.dorletix.network.request.callback;

import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.trip.data.BibleResult;
import com.dorletix.android.dorletixBase.network.ApiResponseHandler;
import com.dorletix.googlemap.model.bible.BibleModel;
import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;

public class BibleCountriesCallback extends ApiResponseHandler {
    /**
     * Suffix of the cache key, so each country gets its own cache entry.
     */
    private final String countryKey;

    public BibleCountriesCallback(String key) {
        countryKey = key;
    }

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);
        BibleResult bibleResult = new BibleResult();
        // Subscribers can tell the two outcomes apart by resultStatus; bibleModel stays unset
        // here.
        bibleResult.resultStatus = 1;
        EventBus.getDefault().post(bibleResult);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
        String json = response.toString();
        // The cache is written before parsing, so the raw JSON stays cached even if Gson fails on
        // it.
        DataCache.get(AppContextHolder.getContext()).put(BibleCountriesIntentModel.CACHE_BIBLE_PREFIX
                + countryKey, json);
        BibleModel bibleModel = GsonProvider.getInstance().getGson().fromJson(json, BibleModel.class);
        BibleResult bibleResult = new BibleResult();
        bibleResult.bibleModel = bibleModel;
        bibleResult.resultStatus = 0;
        EventBus.getDefault().post(bibleResult);
    }
}
