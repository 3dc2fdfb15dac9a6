/*
 * Reads the "doas" array from an object response and maps it to a list of TripDoaInfo with the
 * shared Gson. The list goes to onDoaList, an empty hook that subclasses override. Failures only
 * reach the base handler.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.trip.model.TripDoaInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DoaListCallback extends BaseJsonHandler {

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);

        Type type = new TypeToken<List<TripDoaInfo>>() {
        }.getType();
        // getJSONArray throws JSONException when "doas" is missing or is not an array. The cast to
        // ArrayList works because Gson builds an ArrayList for a List type.
        onDoaList((ArrayList<TripDoaInfo>) GsonProvider.getInstance().getGson().fromJson(response.getJSONArray("doas").toString(), type));

    }

    public void onDoaList(ArrayList<TripDoaInfo> timeLineArray) {

    }
}
