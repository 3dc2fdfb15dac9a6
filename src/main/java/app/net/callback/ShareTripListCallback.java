/*
 * Converts a successful JSON array to a list of ShareTripDOAMode with the shared Gson instance and
 * passes it to onTripsLoaded, an empty hook; the base onJsonSuccess is not called, and failures go
 * only to the base class.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ShareTripListCallback extends BaseJsonHandler {
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    public void onJsonSuccess(JSONArray response) throws JSONException {

        Type type = new TypeToken<ArrayList<ShareTripDOAMode>>() {
        }.getType();

        // String.valueOf turns a null array into the text null instead of throwing
        // NullPointerException.
        ArrayList<ShareTripDOAMode> listData = GsonProvider.getInstance().getGson().fromJson(String.valueOf(response), type);
        this.onTripsLoaded(listData);
    }

    public void onTripsLoaded(ArrayList<ShareTripDOAMode> data) {

    }
}
