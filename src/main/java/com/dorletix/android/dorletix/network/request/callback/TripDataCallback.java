/*
 * Maps the whole JSON object response to a CommonTripDataModel and passes it to the empty
 * onTripData hook for subclasses to override.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.dorletix.android.dorletix.trip.model.CommonTripDataModel;

import org.json.JSONException;
import org.json.JSONObject;

public class TripDataCallback extends BaseJsonHandler {

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
        // A null response skips the hook, so no callback happens.
        if(response != null){
            onTripData(GsonProvider.getInstance().getGson().fromJson(response.toString(), CommonTripDataModel.class));
        }
    }

    public void onTripData(CommonTripDataModel commonTripDataModel) {
    }
}
