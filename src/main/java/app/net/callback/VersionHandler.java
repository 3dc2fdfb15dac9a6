/*
 * Reads "version" and "imageUrl" from a JSON-object response, after the base class's handling, and
 * passes them to onVersionLoaded; array responses go only to the base class.
 */
package app.net.callback;

import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;

public class VersionHandler extends BaseJsonHandler {

    @Override
    public void onJsonSuccess(JSONArray responseJson)
            throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(responseJson);
    }

    @Override
    protected void onJsonSuccess(final JSONObject responseObject)
            throws JSONException {
        super.onJsonSuccess(responseObject);
        if (responseObject != null) {
            // get throws JSONException on a missing key, and the casts throw ClassCastException
            // unless version is an integer and imageUrl a string.
            onVersionLoaded((Integer) responseObject.get("version"),
                    (String) responseObject.get("imageUrl"));
        }
    }

    public void onVersionLoaded(int versionCode, String imageUrl) {
    }

}
