/*
 * Handles the flow-detail response and reports every outcome on EventBus as a FlowDetailsResult.
 * On success, the "stages" array is cached under FlowDetailIntentModel.CACHE_PREFIX plus flowKey,
 * then parsed into TripFlowDetailModel objects. onFlowDetails then posts status 0 with that list.
 * Failures post status 1, or status 2 with the exception. handleError, handleException and
 * onFlowDetails are overridable, so a subclass can change what gets posted.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.renlebex.pojo.DorletixException;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.FlowDetailsResult;
import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;
import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;

public class FlowDetailCallback extends BaseJsonHandler {
    /**
     * Public and mutable; it is read when the response arrives, so changing it before then changes
     * the cache key used.
     */
    public String flowKey;

    public FlowDetailCallback(String key) {
        flowKey = key;
    }

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);

        // Server-side DorletixException gets status 2 with the exception; every other error gets
        // status 1.
        if (error instanceof DorletixException) {
            handleException((DorletixException) error);
        } else {
            handleError(error, msg);
        }
    }

    /**
     * The error and message arguments are not carried into the posted result; only status 1 is
     * set.
     */
    public void handleError(Throwable error, String msg) {
        BaseResult temp = new FlowDetailsResult();
        temp.setResultStatus(1);
        EventBus.getDefault().post(temp);
    }

    public void handleException(DorletixException exception) {
        BaseResult temp = new FlowDetailsResult();
        temp.setResultStatus(2);
        temp.setErrorException(exception);
        EventBus.getDefault().post(temp);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
        JSONArray tripDetailArray = response.getJSONArray("stages");
        // Only the "stages" array is cached, not the whole response object.
        DataCache.get(AppContextHolder.getContext()).put(FlowDetailIntentModel.CACHE_PREFIX + flowKey, tripDetailArray.toString());
        Type type = new TypeToken<List<TripFlowDetailModel>>() {
        }.getType();
        // Parses the same string that was cached, so the cache and the posted list stay
        // consistent.
        onFlowDetails((ArrayList<TripFlowDetailModel>) GsonProvider.getInstance().getGson().fromJson(tripDetailArray.toString(), type));
    }

    protected void onFlowDetails(ArrayList<TripFlowDetailModel> flowDetails) {
        BaseResult temp = new FlowDetailsResult();
        temp.setResultStatus(0);
        ((FlowDetailsResult) temp).setFlowDetails(flowDetails);
        EventBus.getDefault().post(temp);
    }
}
