/*
 * Turns a JSON array response into a list of city models and hands it to postCities, which is
 * empty here so that a subclass can override it to receive the parsed cities.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.trip.model.CityModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CityListCallback extends BaseJsonHandler{

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
        // A null array skips parsing, and postCities is not called at all.
        if (response != null) {
            Type cityType = new TypeToken<List<CityModel>>() {

            }.getType();
            // The TypeToken carries the generic List<CityModel> type to Gson so that each element
            // is built as a CityModel.
            ArrayList<CityModel> cityList = GsonProvider.getInstance().getGson().fromJson(response.toString(), cityType);
            postCities(cityList);
        }
    }

    public void postCities(ArrayList<CityModel> cityList) {

    }
}
