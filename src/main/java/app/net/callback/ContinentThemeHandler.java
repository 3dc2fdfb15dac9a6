/*
 * After the base class handles a JSON-object response, parses the whole object into
 * ContinentAndThemeModel with the shared Gson and passes it to onContinentAndThemeLoaded, which
 * subclasses override. A null object or a null parse result skips the callback; failures go only
 * to the base class.
 */
package app.net.callback;

import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;

import org.json.JSONException;
import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

/**
 * 获取大洲主题
 */

public class ContinentThemeHandler extends BaseJsonHandler {
    @Override
    public void onFailure(Throwable throwable, String msg) {
        super.onFailure(throwable, msg);
    }

    @Override
    protected void onJsonSuccess(JSONObject responseObject) throws JSONException {
        super.onJsonSuccess(responseObject);
        if (responseObject != null) {

            ContinentAndThemeModel mContinentAndTheme = GsonProvider.getInstance().getGson().fromJson(responseObject.toString(), ContinentAndThemeModel.class);
            if (mContinentAndTheme != null) {
                onContinentAndThemeLoaded(mContinentAndTheme);
            }
        }
    }

    public void onContinentAndThemeLoaded(ContinentAndThemeModel mContinentAndTheme) {
    }
}
