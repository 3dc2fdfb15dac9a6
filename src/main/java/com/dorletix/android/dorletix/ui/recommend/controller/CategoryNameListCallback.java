/*
 * Parses a JSON array response into NameValueBean items with the shared Gson and hands the list to
 * handleNameList, which does nothing here, so a subclass overrides it to use the names.
 */
package com.dorletix.android.dorletix.ui.recommend.controller;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryNameListCallback extends BaseJsonHandler {
    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
        Type type = new TypeToken<List<NameValueBean>>(){}.getType();
        ArrayList<NameValueBean> list = GsonProvider.getInstance().getGson()
                .fromJson(response.toString(), type);
        handleNameList(list);
    }

    /**
     * Receives the parsed list after the base handler's onJsonSuccess has run.
     */
    public void handleNameList(ArrayList<NameValueBean> list) {
    }
}
