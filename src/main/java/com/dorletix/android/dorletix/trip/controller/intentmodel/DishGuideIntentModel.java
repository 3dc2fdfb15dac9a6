/*
 * Loads the diet guide for one trip number from three sources: the network through
 * ApiClient.getHotDiet, a preferences cache written on each successful response, and offline JSON
 * read by trip id and type ids. Network and cache results are posted on the default EventBus as
 * DietGuideResult, with resultStatus 0 for network, 7 for cache and 3 when neither is available.
 * The offline path only returns its result. The cache is keyed per trip number, so a request must
 * have succeeded once for that trip number before a failure can fall back to stored data.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.dorletix.trip.data.DietGuideResult;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.api.ApiClient;
import app.support.GsonProvider;
import app.renlebex.callback.BaseJsonHandler;
import de.greenrobot.event.EventBus;

/**
 * <p/>
 * 类说明 猜你想吃
 */
public class DishGuideIntentModel implements TripIntentModel {

    /**
     * Type ids passed to the offline reader to choose which top-level diet types are loaded; the
     * network and cache paths do not use them.
     */
    ArrayList<Integer> typeIds;
    private String tripId;
    private int    tripNumber;
    public  static final String CACHE_NAME           = "trip_dish_intent_cache";
    public  static final String CACHE_KEY_TRIP       = "trip_dish_intent_cache_key_trip";
    public DishGuideIntentModel(String tripId, int tripNumber, ArrayList<Integer> typeIds) {
        this.tripId = tripId;
        this.tripNumber = tripNumber;
        this.typeIds = typeIds;
    }


    @Override
    public DietGuideResult sendCacheDataEvent(Context context) {
        // The key is CACHE_KEY_TRIP followed by the trip number, so trip 5 reads
        // "trip_dish_intent_cache_key_trip5", the same key onJsonSuccess writes; an absent key
        // returns the empty default.
        final String json = PrefsHelper.getInstance(context, CACHE_NAME).getString(CACHE_KEY_TRIP + tripNumber,
                "");
        try {
            if (!TextUtils.isEmpty(json)) {
                // Parsing into a JSONObject first rejects stored text that is not a JSON object
                // with a JSONException; both that and a Gson JsonParseException end in a null
                // return instead of a posted event.
                JSONObject jsonObject = new JSONObject(json);
                Type type = new TypeToken<DietGuide>() {}.getType();
                DietGuide dishList = GsonProvider.getInstance().getGson().fromJson(String.valueOf(jsonObject), type);
                DietGuideResult result = new DietGuideResult(tripNumber, dishList);
                result.resultStatus = 7;
                EventBus.getDefault().post(result);
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        // Null tells callers such as onFailure that no cached result was posted.
        return null;
    }

    @Override
    public DietGuideResult sendOfflineDataEvent() {
        JSONArray jsonArray;
        try {
            jsonArray = OfflineJsonReader.readDietTopTypes(tripId, typeIds);
            Type type = new TypeToken<ArrayList<DishToptypeMode>>() {}.getType();
            ArrayList<DishToptypeMode> dishList = GsonProvider.getInstance().getGson().fromJson(String.valueOf(jsonArray), type);
            DietGuide diet = new DietGuide();
            diet.setDiet(dishList);
            // The offline array becomes the diet list of a fresh DietGuide; the result is returned
            // with status 0 and is not posted on the EventBus.
            DietGuideResult result = new DietGuideResult(tripNumber, diet);
            result.resultStatus = 0;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTripId() {
        return tripId;
    }

    @Override
    public void requestData(final Context context) {
        // If the request fails, the cached copy is posted instead; the no-network event is posted
        // when there is no cached copy.
        ApiClient.getInstance().getHotDiet(context, tripNumber, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                if (sendCacheDataEvent(context) == null) {// 获取缓存数据
                    sendNoNetEvent();
                }
            }

            @Override
            protected void onJsonSuccess(JSONObject jsonObject) throws JSONException {
                // The parent handler runs first; the raw response is then stored before parsing,
                // so the cache holds exactly what the server sent even if Gson conversion throws
                // afterwards.
                super.onJsonSuccess(jsonObject);
                // 将json数据缓存起来
                PrefsHelper.getInstance(context, CACHE_NAME).putString(CACHE_KEY_TRIP + tripNumber,
                        jsonObject.toString());
                Type type = new TypeToken<DietGuide>() {}.getType();
                DietGuide dishList = GsonProvider.getInstance().getGson().fromJson(String.valueOf(jsonObject), type);
                DietGuideResult mDishGuideResult = new DietGuideResult(tripNumber, dishList);
                mDishGuideResult.resultStatus = 0;
                EventBus.getDefault().post(mDishGuideResult);
            }
        });
    }

    @Override
    public void sendNoNetEvent() {
        // No-network results carry a null guide, so subscribers must check for resultStatus 3
        // before reading the data.
        DietGuideResult mDishGuideResult = new DietGuideResult(tripNumber, null);
        mDishGuideResult.resultStatus = 3;
        EventBus.getDefault().post(mDishGuideResult);
    }
}
