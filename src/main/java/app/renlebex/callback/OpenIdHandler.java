/*
 * Pulls open_id out of the data object and passes it to onOpenId. An empty or missing value throws
 * a RuntimeException instead.
 */
package app.renlebex.callback;

import android.text.TextUtils;

import org.json.JSONObject;

public class OpenIdHandler extends BaseJsonHandler {

    @Override
    public final void onJsonSuccess(JSONObject response) {
        String openId = response.optString("open_id");
        if (!TextUtils.isEmpty(openId)) {
            onOpenId(openId);
        } else {
            throw new RuntimeException("OpenId data is null");
        }

    }

    public void onOpenId(String openId) {
    }
}
