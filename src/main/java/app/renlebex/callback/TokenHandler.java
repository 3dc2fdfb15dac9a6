/*
 * Deserializes the data object into an access token with the shared Gson instance and passes it to
 * onToken, the only hook for subclasses because this method is final. A null result throws a
 * RuntimeException.
 */
package app.renlebex.callback;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;

import org.json.JSONObject;

import app.support.GsonProvider;

public class TokenHandler extends BaseJsonHandler {

    @Override
    public final void onJsonSuccess(JSONObject response) {
        Logger.debug("onJsonSuccess  =%s", response);
        DorletixAccessToken token = GsonProvider.getInstance().getGson().fromJson(response.toString(), DorletixAccessToken.class);
        if (token != null) {
            onToken(token);
        } else {
            throw new RuntimeException("DorletixAccessToken data is null");
        }

    }

    public void onToken(DorletixAccessToken token) {
    }
}
