/*
 * Fetches the default catalog through ApiClient and reports the outcome as a CategoryModelEvent on
 * the default EventBus, so callers learn the result by subscribing rather than from a return
 * value. The JSON array is parsed into TripCategoriesModel items with the shared Gson. The status
 * code tells subscribers which case occurred: 0 with a list, 9 for a null or empty array, 1 when
 * the request fails, and 3 when sendNoNetEvent is called. No state is kept, so parceling writes
 * and reads nothing.
 */
package com.dorletix.android.dorletix.ui.recommend.controller;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModel;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import de.greenrobot.event.EventBus;

import app.renlebex.callback.BaseJsonHandler;
import app.net.api.ApiClient;
import app.support.GsonProvider;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CategoryIntentModel implements IntentModel,Parcelable{

    @Override
    public void requestData(Context context) {

        // Each outcome builds and posts its own fresh event, so subscribers never see a list left
        // over from an earlier request.
        ApiClient.getInstance().getDefaultCatalog(context, new BaseJsonHandler() {
            @Override
            public void onFailure(Throwable error, String content) {
                CategoryModelEvent event = new CategoryModelEvent();
                event.resultStatus = 1;
                EventBus.getDefault().post(event);
            }

            @Override
            public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
                CategoryModelEvent event = new CategoryModelEvent();

                if(null != response && response.length()>0){
                    // The TypeToken subclass keeps the generic element type, which Gson needs to
                    // build TripCategoriesModel items instead of untyped maps.
                    Type type = new TypeToken<List<TripCategoriesModel>>(){}.getType();
                    List<TripCategoriesModel>  list =
                            GsonProvider.getInstance().getGson().fromJson(response.toString(), type);
                        event.resultStatus = 0;
                        event.modelList = list;
                }else {
                    event.resultStatus = 9;   //no data
                }

                EventBus.getDefault().post(event);

            }
        });
    }

    /**
     * Always returns null; this model has no cached data to send.
     */
    @Override
    public <T> T sendCacheDataEvent(Context context) {
        return null;
    }

    @Override
    public void sendNoNetEvent() {
        CategoryModelEvent event = new CategoryModelEvent();
        event.resultStatus = 3;
        EventBus.getDefault().post(event);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public CategoryIntentModel () {
    }

    /**
     * writeToParcel writes nothing, so this constructor has nothing to read back.
     */
    protected CategoryIntentModel(Parcel in) {
    }

    public static final Creator<CategoryIntentModel> CREATOR = new Creator<CategoryIntentModel>() {
        @Override
        public CategoryIntentModel createFromParcel(Parcel source) {
            return new CategoryIntentModel(source);
        }

        @Override
        public CategoryIntentModel[] newArray(int size) {
            return new CategoryIntentModel[size];
        }
    };
}
