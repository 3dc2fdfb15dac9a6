/*
 * Turns a JSON object payload into an Agreement with the shared Gson instance and passes it to
 * onAgreement, which subclasses override. A null object is skipped, and array payloads get only
 * the base behavior.
 */
package app.renlebex.callback;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.renlebex.pojo.Agreement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.support.GsonProvider;

public class AgreementHandler extends BaseJsonHandler {

    @Override
    public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(response);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
        if (response != null) {
            onAgreement(GsonProvider.getInstance().getGson().fromJson(response.toString(), Agreement.class));
        }
    }

    public void onAgreement(Agreement agreement) {
    }

}
