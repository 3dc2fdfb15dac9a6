/*
 * After the base class handles a JSON-array response, writes the array's text to the internal file
 * named by AppUtils.getCityCodeFileName for the application context.
 */
package app.net.callback;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.AppUtils;
import com.dorletix.android.common.utils.FileUtils2;

import org.json.JSONArray;
import org.json.JSONException;

import app.renlebex.callback.BaseJsonHandler;

// 将返回的数组缓存到文件
public class CacheArrayHandler extends BaseJsonHandler {

    @Override
    public void onJsonSuccess(JSONArray responseJson)
            throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(responseJson);
        // Runs after super, so an exception thrown there skips the write.
        FileUtils2.writeInternalFile(responseJson.toString(), AppUtils.getCityCodeFileName(AppContextHolder.getContext()));
    }

}
