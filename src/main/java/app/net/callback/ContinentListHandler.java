/*
 * Parses a JSON array of continents, each with its countries, and reports them through two
 * overridable callbacks: first the countries of all continents flattened into one list, then the
 * continents themselves. A null or empty array triggers neither callback, and the base class's
 * array handling is not called.
 */
package app.net.callback;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.APlanCountry;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

/**
 * 大洲国家列表
 */
public class ContinentListHandler extends BaseJsonHandler {

    @Override
    public void onFailure(Throwable throwable, String msg) {
        super.onFailure(throwable, msg);
    }

    private APlanContinent parseContinent(JSONObject continentJson)
            throws JsonSyntaxException, JSONException {
        return GsonProvider.getInstance().getGson().fromJson(
                continentJson.toString(), APlanContinent.class);

    }

    @Override
    public void onJsonSuccess(JSONArray jsonArray)
            throws JsonSyntaxException, JSONException {
        if (jsonArray != null && jsonArray.length() > 0) {
            ArrayList<APlanCountry> countries = new ArrayList<APlanCountry>();
            ArrayList<APlanContinent> continents = new ArrayList<APlanContinent>();
            // getJSONObject throws JSONException on a non-object element, which ends the loop
            // before either callback runs.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                APlanContinent continent = parseContinent(obj);

                continents.add(continent);
                // Example: continents with 3 and 2 countries give a continents list of 2 and a
                // countries list of 5, in array order.
                countries.addAll(continent.countries);

            }

            onCountriesLoaded(countries);
            onContinentsLoaded(continents);
        }
    }

    /**
     * 回调函数-当有了所有国家列表数据之后将会出发这个方法
     */
    public void onCountriesLoaded(ArrayList<APlanCountry> contrys) {
    }

    /**
     * 回调函数-当有了所有大洲列表数据之后将会出发这个方法
     */
    public void onContinentsLoaded(ArrayList<APlanContinent> contis) {
    }

}
