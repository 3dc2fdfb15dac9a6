/*
 * Resolves the user's country and posts the result on EventBus as a CountrySelection. A JSON
 * object response is parsed into NetCountryInfo and posted with selected set to true. If the
 * request fails, an IP lookup runs through ApiClient with the saved context, and ipCheckCallback
 * handles its reply. The fallback posts a NetCountryBackupInfo with selected set to false, so
 * subscribers use that flag to tell which source they got.
 */
package com.dorletix.android.dorletix.network.request.callback;

import android.content.Context;

import app.renlebex.callback.BaseJsonHandler;
import app.net.api.ApiClient;
import com.google.gson.Gson;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;
import com.dorletix.android.dorletix.trip.data.CountrySelection;
import com.dorletix.android.dorletix.trip.model.NetCountryBackupInfo;
import com.dorletix.android.dorletix.trip.model.NetCountryInfo;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class NetCountryCallback extends BaseJsonHandler {

    /**
     * Kept only so the fallback lookup has a Context to pass to ApiClient.
     */
    private Context context;

    public NetCountryCallback(Context context) {
        this.context = context;
    }

    private void parseCountryInfo(String jsonResult) {
        // Uses a new plain Gson rather than the shared GsonProvider instance.
        NetCountryInfo result = new Gson().fromJson(jsonResult, NetCountryInfo.class);
        CountrySelection countrySelection = new CountrySelection();
        countrySelection.setSelected(true);
        countrySelection.setCountry(result);
        EventBus.getDefault().post(countrySelection);

    }

    @Override
    public void onFailure(Throwable error, String msg) {
        super.onFailure(error, msg);
        // fall back to the IP lookup
        ApiClient.getInstance().lookupIp(context, ipCheckCallback);

    }

    /**
     * Handles the text response of the IP lookup fallback.
     */
    TextResponseHandler ipCheckCallback = new TextResponseHandler() {
        @Override
        public void onSuccess(int statusCode, ResponseHeaders headers, String responseBody) {
            try {
                // the JSON is the text after the last '=', without ';'
                String[] split = responseBody.split("=");
                // Example: for the body a={"c":"x"}; the last split piece is {"c":"x"}; and
                // removing semicolons gives {"c":"x"}. Every ';' is removed, including any inside
                // values.
                String content = split[split.length - 1];
                content = content.replace(";", "");
                Gson gson = new Gson();
                NetCountryBackupInfo netCountryBackupInfo = gson.fromJson(content, NetCountryBackupInfo.class);

                CountrySelection countrySelection = new CountrySelection();
                countrySelection.setSelected(false);
                countrySelection.setBackupCountry(netCountryBackupInfo);
                EventBus.getDefault().post(countrySelection);
            } catch (Exception e) {
                Logger.debug("jordan ip check error" + e.getMessage());
            }

        }

        @Override
        public void onFailure(int statusCode, ResponseHeaders headers, String errorString, Throwable throwable) {

        }
    };

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
        parseCountryInfo(response.toString());
    }
}
