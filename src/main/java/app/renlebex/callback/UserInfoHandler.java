/*
 * Deserializes the data object into a UserInfo with the shared Gson instance and passes it to
 * onUserInfo, the only hook for subclasses because this method is final. An empty serialized
 * response throws first.
 */
package app.renlebex.callback;

import android.text.TextUtils;

import com.dorletix.android.renlebex.pojo.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.GsonProvider;

public class UserInfoHandler extends BaseJsonHandler {

    @Override
    public final void onJsonSuccess(JSONObject response) throws JSONException {

        if (TextUtils.isEmpty(response.toString())) {
            throw new RuntimeException("OpenId data is null");
        }
        UserInfo item = GsonProvider.getInstance().getGson().fromJson(response.toString(), UserInfo.class);
        onUserInfo(item);

    }

    public void onUserInfo(UserInfo item) {
    }
}
