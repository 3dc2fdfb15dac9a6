/*
 * Maps a top-level JSON array to HomeListItemModel objects with the shared Gson and passes the
 * list to onHomeList. onHomeList is an empty hook that subclasses override.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeListCallback extends BaseJsonHandler {

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);

        // When the response is null, the hook is never called, so a subclass gets no callback at
        // all in that case.
        if (response != null) {
            Type type = new TypeToken<List<HomeListItemModel>>() {
            }.getType();

            onHomeList((ArrayList<HomeListItemModel>) GsonProvider.getInstance().getGson().fromJson(response.toString(), type));
        }
    }

    public void onHomeList(ArrayList<HomeListItemModel> homeListModels) {
    }

}
