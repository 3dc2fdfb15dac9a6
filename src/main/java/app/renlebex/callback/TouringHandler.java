/*
 * Reads the integer touring field from the data object, as in {"touring":1}, and calls onTouring
 * with true only when the value equals 1. A value of 0, or any other number, gives false, and
 * array payloads get only the base behavior.
 */
package app.renlebex.callback;

import com.google.gson.JsonSyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TouringHandler extends BaseJsonHandler {

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);

        //        {"code":0,"msg":"","data":{"touring":1}}
        if (response != null) {
            //{"touring":1}
            int touring = (int) response.get("touring");
            onTouring(touring == 1);
        }
    }

    /**
     * 0表示非旅途,1表示旅途
     */
    public void onTouring(boolean touring) {

    }

}
