/*
 * Loads a paged dish list for one trip number from three sources: ApiClient.getDietMenuList, a
 * per-page cache of raw responses, or offline JSON whose image paths are mapped to local files.
 * The page counter and the accumulated dishList are instance state shared across calls. nextPage
 * or resetPage set the page before requestData, and each successful response either replaces or
 * extends dishList before the whole list is posted as a DishSubResult. Status 0 marks network
 * results, 7 cached ones, 8 offline ones and 3 the no-network case.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.dorletix.trip.data.DishSubResult;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import app.net.api.ApiClient;
import app.support.GsonProvider;
import app.renlebex.callback.BaseJsonHandler;
import de.greenrobot.event.EventBus;

/**
 * <p/>
 * 类说明 大家都在吃
 */
public class DishSubIntentModel implements TripIntentModel {

    private String tripId;
    private int tripNumber;
    /**
     * Page to request and to key the cache with; it starts at 1 and changes only through nextPage,
     * resetPage, setPage and an empty later-page response.
     */
    private int page;
    /**
     * All items loaded since the last page-1 response; it is posted whole after each network
     * success, so the UI receives the full list, not just the new page.
     */
    ArrayList<DishSubOfflineMode> dishList;

    public static final String CACHE_NAME = "trip_dish_sub_intent_cache";
    public static final String CACHE_KEY_TRIP = "trip_dish_sub_intent_cache_key_trip";

    public DishSubIntentModel(String tripId, int tripNumber) {
        this.tripId = tripId;
        this.tripNumber = tripNumber;
        page = 1;
    }

    /**
     * 下一页
     */
    public DishSubIntentModel nextPage() {
        // Returns this so calls can chain, e.g. model.nextPage().requestData(context) fetches the
        // following page.
        page++;
        return this;
    }

    /**
     * 重设页数
     */
    public DishSubIntentModel resetPage() {
        page = 1;
        return this;
    }

    @Override
    public DishSubResult sendCacheDataEvent(Context context) {
        // The key joins prefix, trip number and page as text, so trip 12, page 3 gives the suffix
        // "123"; only that single page is returned, not the accumulated list.
        final String json = PrefsHelper.getInstance(context, CACHE_NAME).getString(
                CACHE_KEY_TRIP + tripNumber + page, "");
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONArray jsonArray = new JSONArray(json);
                Type type = new TypeToken<ArrayList<DishSubOfflineMode>>() {
                }.getType();
                ArrayList<DishSubOfflineMode> dishList = GsonProvider.getInstance().getGson()
                        .fromJson(String.valueOf(jsonArray), type);
                DishSubResult dishSubResult = new DishSubResult(tripNumber, dishList);
                dishSubResult.resultStatus = 7;
                EventBus.getDefault().post(dishSubResult);
                return dishSubResult;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public DishSubResult sendOfflineDataEvent() {
        // The offline path returns its result without posting it; an empty read gives null.
        String json = OfflineJsonReader.readDietSubtype(tripId, tripNumber);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONArray jsonArray = new JSONArray(json);
            Type type = new TypeToken<ArrayList<DishSubOfflineMode>>() {
            }.getType();
            ArrayList<DishSubOfflineMode> rawList = GsonProvider.getInstance().getGson()
                    .fromJson(String.valueOf(jsonArray), type);
            ArrayList<DishSubOfflineMode> list = new ArrayList<>();
            for (DishSubOfflineMode mode : rawList) {
                // Cover and image paths are rewritten in place on each parsed item, so the offline
                // result points to locally stored files.
                mode.setCover(OfflineModeHelper.getInstance().resolveLocalUrl(tripId, mode.getCover(), 2));
                mode.setImages(OfflineModeHelper.getInstance().resolveLocalUrlList(tripId, mode.getImages(), 2));
                list.add(mode);
            }
            DishSubResult dishSubResult = new DishSubResult(tripNumber, list);
            dishSubResult.resultStatus = 8;
            return dishSubResult;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getTripId() {
        return tripId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void requestData(final Context context) {
        ApiClient.getInstance().getDietMenuList(context, tripNumber, page, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                // Only the cached page is tried; when nothing is cached nothing is posted, since
                // the null return is ignored here.
                sendCacheDataEvent(context);
            }

            @Override
            public void onJsonSuccess(JSONArray response) throws JsonSyntaxException,
                    JSONException {
                // 将响应json 存储在缓存中
                PrefsHelper.getInstance(context, CACHE_NAME).putString(
                        CACHE_KEY_TRIP + tripNumber + page, response.toString());

                Type type = new TypeToken<ArrayList<DishSubOfflineMode>>() {
                }.getType();
                ArrayList<DishSubOfflineMode> list = GsonProvider.getInstance().getGson()
                        .fromJson(String.valueOf(response), type);
                // Example: pages 1 and 2 return 10 and 5 items, so dishList holds 15; an empty
                // page 3 then resets page to 1 and reposts the same 15 items.
                if (page == 1) {
                    dishList = list;
                } else if (list != null && list.size() > 0) {
                    // Appending needs an earlier page-1 response; if none arrived, dishList
                    // starts as an empty list here.
                    if (dishList == null) {
                        dishList = new ArrayList<>();
                    }
                    dishList.addAll(list);
                } else {
                    page = 1;
                }
                DishSubResult dishSubResult = new DishSubResult(tripNumber, dishList);
                dishSubResult.resultStatus = 0;
                EventBus.getDefault().post(dishSubResult);
            }


        });
    }

    @Override
    public void sendNoNetEvent() {
        DishSubResult dishSubResult = new DishSubResult(tripNumber, null);
        dishSubResult.resultStatus = 3;
        EventBus.getDefault().post(dishSubResult);
    }
}
