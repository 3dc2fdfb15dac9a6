/*
 * Handles a trip flow list response for the one list kind given at construction. A non-empty JSON
 * array is parsed into TripFlowListItemInfo items, posted as a FlowListResult, and then written to
 * TripDatabase in the background under the same list type. Failure posts status 1, and an empty or
 * unparsable-to-empty result posts status 9. In both of those cases no items are sent and nothing
 * is saved.
 */
package com.dorletix.android.dorletix.network.request.callback;

import android.os.AsyncTask;

import app.support.GsonProvider;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.ListUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.trip.data.FlowListResult;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletixBase.network.ApiResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

public class TripFlowListCallback extends ApiResponseHandler {
    /**
     * The same value goes out as flowType on every posted result and as the type argument to
     * saveFlowItems.
     */
    private final int listType;

    public TripFlowListCallback(int listType) {
        this.listType = listType;
    }

    private void saveTripFlowList(final ArrayList<TripFlowListItemInfo> items) {
        // Runs on AsyncTask's serial executor, so writes from every callback using that executor
        // happen one at a time in submission order. If the database instance is null, only an
        // error is logged.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                TripDatabase db = TripDatabase.getInstance(AppContextHolder.getContext());
                if (db != null) {
                    db.saveFlowItems(items, listType);
                } else {
                    Logger.error("DBTripDao open failed");
                }
            }
        });
    }

    public void postResult(int resultStatus, ArrayList<TripFlowListItemInfo> items) {
        FlowListResult result = new FlowListResult();
        result.resultStatus = resultStatus;
        // Subscribers read flowType to tell which list this is.
        result.flowType = listType;
        result.flowItems = items;
        EventBus.getDefault().post(result);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        postResult(1, null);
    }

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
        ArrayList<TripFlowListItemInfo> list = null;
        // An empty array such as [] skips parsing and leaves list null, which ends in status 9.
        if (response != null && response.length() > 0) {
            Type type = new TypeToken<List<TripFlowListItemInfo>>() {
            }.getType();
            list = GsonProvider.getInstance().getGson().fromJson(response.toString(), type);
        }
        if (list != null && ListUtils.isNotEmpty(list)) {
            // The result is posted before the save is queued, so subscribers get the items without
            // waiting on the database.
            postResult(0, list);
            saveTripFlowList(list);
        } else {
            postResult(9, null);
        }
    }
}
