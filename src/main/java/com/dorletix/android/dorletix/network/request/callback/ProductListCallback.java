/*
 * Reads the "trip_appointments" array from an object response, maps it to ProductModel objects
 * with the shared Gson and passes them to onProducts. Failures forward only the message to
 * onError. Both hooks are empty and meant to be overridden.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.trip.controller.intentmodel.ProductModel;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListCallback extends BaseJsonHandler {

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);
        onError(msg);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);

        // get throws JSONException when the key is missing; the cast fails when the value is not
        // an array.
        JSONArray jsonArray = (JSONArray) response.get("trip_appointments");
        Type listType = new TypeToken<ArrayList<ProductModel>>() {
        }.getType();
        onProducts((ArrayList<ProductModel>) GsonProvider.getInstance().getGson().
                fromJson(String.valueOf(jsonArray), listType));
    }

    public void onProducts(ArrayList<ProductModel> productModels) {
    }

    public void onError(String msg) {
    }
}
