/*
 * Converts a successful JSON array to a list of ShareDOAPOAMode with the shared Gson instance and
 * passes it to onPoiLoaded, an empty hook; the base onJsonSuccess is not called, and failures go
 * only to the base class.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class SharePoiListCallback extends BaseJsonHandler {
    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
    }

    @Override
    public void onJsonSuccess(JSONArray response) throws JSONException {

        Type type = new TypeToken<ArrayList<ShareDOAPOAMode>>() {
        }.getType();

        // String.valueOf turns a null array into the text null instead of throwing
        // NullPointerException.
        ArrayList<ShareDOAPOAMode> listData = GsonProvider.getInstance().getGson().fromJson(String.valueOf(response), type);
        this.onPoiLoaded(listData);
    }

    public void onPoiLoaded(ArrayList<ShareDOAPOAMode> data) {

    }
}
