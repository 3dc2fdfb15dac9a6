/*
 * Turns a JSON-array response into a list of MineContact through the shared Gson and hands it to
 * onContactsLoaded, which subclasses override; object responses and failures go only to the base
 * class.
 */
package app.net.callback;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.MineContact;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

public class ContactListHandler extends BaseJsonHandler {

    @Override
    public void onFailure(Throwable throwable, String msg) {
        super.onFailure(throwable, msg);
    }

    @Override
    public void onJsonSuccess(JSONArray responseJson)
            throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(responseJson);
        Type type = new TypeToken<List<MineContact>>() {
        }.getType();
        // The TypeToken carries the element type; the ArrayList cast holds because Gson builds a
        // List type as ArrayList, and "[]" yields an empty list.
        onContactsLoaded((ArrayList<MineContact>) GsonProvider.getInstance().getGson().fromJson(
                responseJson.toString(), type));
    }

    @Override
    protected void onJsonSuccess(final JSONObject responseObject)
            throws JSONException {
        super.onJsonSuccess(responseObject);

    }


    public void onContactsLoaded(ArrayList<MineContact> list) {
    }

}
