/*
 * Handles the inquiry list response. A JSON array is parsed into TripInquireMode objects and
 * handed to onInquireList, and the raw array is then saved through TripDatabase.saveInquire. A
 * success with no data calls onInquireList(null). A failure passes the exception's message to
 * onErrorMessage. Both hooks are empty here and are meant to be overridden.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class InquireCallback extends BaseJsonHandler {


    @Override
    public void onFailure(Throwable e, String errorResponse) {
        super.onFailure(e, errorResponse);
        onErrorMessage(e.getMessage());
    }


    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        // Unlike the other array handlers here, this one does not call super.onJsonSuccess first.
        Type listType = new TypeToken<List<TripInquireMode>>() {
        }.getType();
        onInquireList((ArrayList<TripInquireMode>) GsonProvider.getInstance().getGson().fromJson(response.toString(), listType));
        // The save runs after the hook, so an exception thrown inside onInquireList skips the
        // database write.
        TripDatabase.getInstance(AppContextHolder.getContext()).saveInquire(response.toString());
    }

    @Override
    protected void onNoDataSuccess() {
        super.onNoDataSuccess();
        // Overrides of onInquireList must therefore accept a null list.
        onInquireList(null);
    }

    public void
    onInquireList(ArrayList<TripInquireMode> tripInquireModes) {

    }

    public void onErrorMessage(String errMsg) {

    }
}
