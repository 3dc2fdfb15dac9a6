/*
 * Loads a list of dish top types for one type id from the network, a preferences cache or offline
 * trip files, and reports the outcome as a DishTypeResult on the default EventBus. requestData is
 * the network path: a success caches the raw array before posting, and a failure falls back to
 * sendCacheDataEvent, then to sendNoNetEvent. resultStatus marks the path: 0 for network, 7 for
 * cache, 8 for offline and 3 for no data. Cache entries are keyed by type id, so trips with the
 * same type id share one entry.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.dorletix.trip.data.DishTypeResult;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import app.net.api.ApiClient;
import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DishIntentModel implements TripIntentModel{

    public static final String DISH_CACHE_NAME = "trip_dish_intent_cache";

    public static final String CACHE_KEY_PREFIX = "trip_dish_intent_cache_key_trip";

    private String tripId;
    private int typeId;

    /**
     * Used only by the offline path, where it is passed with tripId to the offline reader; the
     * network and cache paths ignore it.
     */
    ArrayList<Integer> dishIds;

    public DishIntentModel(String tripId, int typeId, ArrayList<Integer> dishIds){
        this.tripId = tripId;
        this.typeId = typeId;
        this.dishIds = dishIds;
    }

    @Override
    public DishTypeResult sendCacheDataEvent(Context context) {
        // Reads under the key prefix plus typeId, the same key requestData writes under.
        String jsonString = PrefsHelper.getInstance(context,DISH_CACHE_NAME).getString(CACHE_KEY_PREFIX + typeId, "");
        JSONArray data;
        DishTypeResult dishTypeResult ;
        try {
            // An empty or absent entry skips parsing and returns null, which callers read as no
            // cached data; for type id 5 the entry read is trip_dish_intent_cache_key_trip5.
            if(!TextUtils.isEmpty(jsonString)){
                // Parsing into a JSONArray first rejects text that is not a JSON array with a
                // JSONException; the array is then turned back into a string for Gson.
                data = new JSONArray(jsonString);
                Type type = new TypeToken<ArrayList<DishToptypeMode>>() {}.getType();
                ArrayList<DishToptypeMode> list = GsonProvider.getInstance().getGson().fromJson(String.valueOf(data), type);
                dishTypeResult = new DishTypeResult(typeId, list);
                dishTypeResult.resultStatus = 7;
                EventBus.getDefault().post(dishTypeResult);
                return dishTypeResult;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (JsonParseException pe){
            pe.printStackTrace();
        }
        // Null also comes back when either parser throws, so a corrupt entry acts like no entry
        // and the caller moves on to the no-network event.
        return null;
    }

    @Override
    public DishTypeResult sendOfflineDataEvent(){
        DishTypeResult result;
        try {
            // 美食

            JSONArray array = OfflineJsonReader.readDietTopTypes(tripId,dishIds);
            Type type = new TypeToken<ArrayList<DishToptypeMode>>(){}.getType();
            Gson gson = GsonProvider.getInstance().getGson();
            ArrayList<DishToptypeMode> dishToptypeModeArrayList = gson.fromJson(String.valueOf(array), type);

            // Unlike the cache and network paths, this result is only returned, not posted; the
            // caller decides what to do with it.
            result = new DishTypeResult(typeId,dishToptypeModeArrayList);
            result.resultStatus = 8;
        } catch (JSONException e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }
    @Override
    public String getTripId() {
        return tripId;
    }

    @Override
    public void requestData(final Context context) {
        ApiClient.getInstance().getHotDiet(context, typeId, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                // On failure this posts cached data if any exists; when the cache is empty the
                // no-network event is posted.
                if (sendCacheDataEvent(context) == null) {
                    sendNoNetEvent();
                }
            }

            @Override
            public void onJsonSuccess(JSONArray data) throws JsonSyntaxException, JSONException {
                // The raw array is cached before Gson runs, so the entry is written even if the
                // conversion then throws.
                PrefsHelper.getInstance(context, DISH_CACHE_NAME).putString(CACHE_KEY_PREFIX + typeId, data.toString());
                Type type = new TypeToken<ArrayList<DishToptypeMode>>(){}.getType();
                ArrayList<DishToptypeMode> dishToptypeModeArrayList = GsonProvider.getInstance().getGson().fromJson(String.valueOf(data), type);
                DishTypeResult result = new DishTypeResult(typeId,dishToptypeModeArrayList);
                result.resultStatus = 0;
                EventBus.getDefault().post(result);
            }
        });
    }

    @Override
    public void sendNoNetEvent() {
        DishTypeResult result = new DishTypeResult(typeId, null);
        result.resultStatus = 3;
        EventBus.getDefault().post(result);
    }

}
