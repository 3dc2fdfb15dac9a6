/*
 * Runs the base handler on a successful JSON array, then converts the array's text to a list of
 * NameValueBean with the shared Gson instance and passes it to onNameValuesLoaded, an empty hook.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class NameValueListCallback extends BaseJsonHandler {

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {

        super.onJsonSuccess(response);

        // The anonymous TypeToken subclass keeps the generic List type at runtime, which Gson
        // needs in order to build typed list elements.
        Type type = new TypeToken<List<NameValueBean>>() {
        }.getType();

        List<NameValueBean> result;

        result = GsonProvider.getInstance().getGson().fromJson(response.toString(), type);

        this.onNameValuesLoaded(result);
    }

    public void onNameValuesLoaded(List<NameValueBean> beans) {

    }

}
