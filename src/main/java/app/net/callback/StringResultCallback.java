/*
 * Sends both kinds of success to the single onStringReceived hook, after the base handling in each
 * case: a JSON object as its toString text and a plain string response as it is.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class StringResultCallback extends BaseJsonHandler {
    @Override
    public void onFailure(Throwable error, String content) {

        super.onFailure(error, content);
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);

        onStringReceived(response.toString());
    }

    @Override
    protected void onStringSuccess(String strResponse) {

        super.onStringSuccess(strResponse);

        this.onStringReceived(strResponse);
    }

    public void onStringReceived(String response) {

    }
}
