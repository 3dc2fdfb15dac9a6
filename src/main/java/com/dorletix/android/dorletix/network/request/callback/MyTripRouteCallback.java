/*
 * Handles the trip-route response for the signed-in user. A successful JSON object is stored as
 * raw text under a per-user key, parsed into a TripRoute, and each item's offline flag is
 * recorded; then a TripRouteResult is posted on the default EventBus. On failure, the last cached
 * body is parsed and posted instead, if there is one. Every posted route goes through
 * TripOrderCache.cacheRoute before its event is sent.
 */
package com.dorletix.android.dorletix.network.request.callback;

import android.content.Context;
import android.os.AsyncTask;

import app.support.GsonProvider;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.pojo.UserInfo;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.trip.data.TripRouteResult;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.offline.OfflineModeHelper;
import com.dorletix.android.dorletix.trip.view.mytriphome.TripOrderCache;
import com.dorletix.android.dorletixBase.network.ApiResponseHandler;

import de.greenrobot.event.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import com.dorletix.android.dorletix.trip.controller.intentmodel.MyRouteModel;

public class MyTripRouteCallback extends ApiResponseHandler {

    public static final int TYPE_CONSULTING = 0;    //新询问
    public static final int TYPE_SERVING = 1;       //进行中的行程
    public static final int TYPE_FINISHED = 2;      //服务完毕的行程

    /**
     * Stays null if DataCache.getInstance throws in the constructor; saveCache then does nothing
     * and loadCache returns null.
     */
    private DataCache cache;

    /**
     * A null context falls back to the application context held by AppContextHolder.
     */
    public MyTripRouteCallback(Context context) {
        try {
            if (context != null) {
                cache = DataCache.getInstance(context);
            }else {
                cache = DataCache.getInstance(AppContextHolder.getContext());
            }
        } catch (Exception e) {
            Logger.error("TripMyRouteHandler $s", e.toString());
        }
    }

    /**
     * The key is CACHE_PREFIX plus "_" and the uid, so uid 42 gives CACHE_PREFIX + "_42". With no
     * user info the key is the bare prefix.
     */
    private String getCacheKey() {
        StringBuilder builder = new StringBuilder();
        UserInfo userInfo = UserInfo.getUserInfo();
        if(userInfo != null){
            builder.append("_");
            builder.append(userInfo.uid);
        }
        return MyRouteModel.CACHE_PREFIX + builder;
    }

    /**
     * Walks the consulting, serving and finished lists in that order and records each item's
     * offline flag; a null route or a null list is skipped.
     */
    private void saveAllItems(TripRoute tripRoute) {
        if (tripRoute != null && tripRoute.getConsulting() != null) {
            for (int count = 0; count < tripRoute.getConsulting().size(); count++) {
                saveTripItem(tripRoute.getConsulting().get(count));
            }
        }

        if (tripRoute != null && tripRoute.getServing() != null) {
            for (int count = 0; count < tripRoute.getServing().size(); count++) {
                saveTripItem(tripRoute.getServing().get(count));
            }
        }

        if (tripRoute != null && tripRoute.getFinished() != null) {
            for (int count = 0; count < tripRoute.getFinished().size(); count++) {
                saveTripItem(tripRoute.getFinished().get(count));
            }
        }
    }

    /**
     * 解析网络数据时直接设置离线状态
     */
    private void saveTripItem(TripFlowListItemInfo tripItem) {
        // The server-side offline flag for this tripId is set to whatever
        // TripUtils.isOfflineAvailable returns for the item.
        final String tripId = tripItem.tripId;

        // 判断是否为离线行程
        if (TripUtils.isOfflineAvailable(tripItem)) {

            OfflineModeHelper.getInstance().setOfflineManageFromServer(tripId,true);
        }else{
            OfflineModeHelper.getInstance().setOfflineManageFromServer(tripId,false);
        }
    }

    /**
     * Database writes run on AsyncTask's serial executor, so they happen off the calling thread,
     * one at a time, in submission order. Each list is stored with its matching TYPE_* constant.
     */
    private void saveRouteToDb(final TripRoute route) {
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TripDatabase database = TripDatabase.getInstance(AppContextHolder.getContext());
                if (route.getConsulting() != null) {
                    for (int count = 0; count < route.getConsulting().size(); count++) {
                        if (database != null) {
                            database.saveFlowItems(route.getConsulting(), TYPE_CONSULTING);
                        } else {
                            Logger.error("DBTripDao open failed");
                        }
                    }
                }

                if (route.getServing() != null) {
                    for (int count = 0; count < route.getServing().size(); count++) {
                        if (database != null) {
                            database.saveFlowItems(route.getServing(), TYPE_SERVING);
                        } else {
                            Logger.error("DBTripDao open failed");
                        }
                    }
                }

                if (route.getFinished() != null) {
                    // The finished loop runs at most 10 passes: 25 finished items give 10 passes,
                    // and 4 items give 4.
                    int size = route.getFinished().size() > 10 ? 10 : route.getFinished().size();
                    for (int count = 0; count < size; count++) {
                        if (database != null) {
                            database.saveFlowItems(route.getFinished(), TYPE_FINISHED);
                        } else {
                            Logger.error("DBTripDao open failed");
                        }
                    }
                }
            }
        });
    }

    public void saveCache(String responseBody) {
        if (cache != null) cache.put(getCacheKey(), responseBody);
    }

    public String loadCache() {
        if (cache != null) return cache.get(getCacheKey());
        return null;
    }

    /**
     * The route, which may be null, is handed to TripOrderCache before the event is posted.
     */
    public void postResult(int status, TripRoute route) {
        TripOrderCache.cacheRoute(route);
        TripRouteResult result = new TripRouteResult();
        result.resultStatus = status;
        result.setRoute(route);
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // Falls back to the body last stored by saveCache for this user and parses it with
        // GsonProvider's shared Gson. If nothing was cached, status 1 is posted with a null route.
        String responseBody = loadCache();
        if (responseBody != null) {
            TripRoute route = GsonProvider.getInstance().getGson().fromJson(responseBody, TripRoute.class);
            TripRouteResult result = new TripRouteResult();
            // This path fills the result itself with status 7 instead of calling postResult, but
            // it still updates TripOrderCache first.
            result.resultStatus = 7;
            result.setRoute(route);
            TripOrderCache.cacheRoute(route);
            EventBus.getDefault().post(result);
        } else {
            postResult(1, null);
        }
    }

    @Override
    public synchronized void onJsonSuccess(JSONObject response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
        TripRoute result = null;
        if (response != null) {
            // The raw text is cached before parsing, so it is stored even if Gson then throws
            // JsonSyntaxException.
            saveCache(response.toString());
            Gson gson = new Gson();
            result = gson.fromJson(response.toString(), TripRoute.class);
            saveAllItems(result);
        }
        // A null response, or a body that parses to null, posts status 9 with no route. Otherwise
        // the parsed route is posted with status 0.
        if (result != null) {
            postResult(0, result);
        } else {
            postResult(9, null);
        }
    }
}
