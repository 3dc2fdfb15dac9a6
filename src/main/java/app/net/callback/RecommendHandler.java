/*
 * Normalizes recommendation responses of two shapes into a RecommendModelV4 for onRecommendLoaded.
 * An array is read either as NewRecommendModel items or as bare RecommendModel items wrapped into
 * a new NewRecommendModel's main_pack, and the callback runs even for a null or empty array, with
 * an empty list. An object is parsed whole as RecommendModelV4, and a null object skips the
 * callback.
 */
package app.net.callback;

import com.google.gson.JsonSyntaxException;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

public class RecommendHandler extends BaseJsonHandler {

    @Override
    public void onFailure(Throwable throwable, String msg) {
        super.onFailure(throwable, msg);
    }

    @Override
    public void onJsonSuccess(JSONArray responseJson)
            throws JsonSyntaxException, JSONException {
        super.onJsonSuccess(responseJson);
        ArrayList<NewRecommendModel> list = new ArrayList<NewRecommendModel>();
        if (responseJson != null && responseJson.length() > 0) {
            // Substring test on the whole array text, not a per-item key check:
            // [{"main_pack":{...}}] takes this branch, [{"id":1}] the other, and "main_pack"
            // appearing anywhere, even inside a string value, selects this branch for every item.
            if (responseJson.toString().contains("main_pack")) {
                for (int i = 0; i < responseJson.length(); i++) {
                    JSONObject obj = responseJson.getJSONObject(i);
                    list.add(GsonProvider.getInstance().getGson()
                            .fromJson(obj.toString(), NewRecommendModel.class));
                }
            } else {
                for (int i = 0; i < responseJson.length(); i++) {
                    NewRecommendModel recommendModel = new NewRecommendModel();
                    JSONObject obj = responseJson.getJSONObject(i);
                    recommendModel.main_pack = GsonProvider.getInstance().getGson()
                            .fromJson(obj.toString(), RecommendModel.class);
                    list.add(recommendModel);
                }

            }
        }
        RecommendModelV4 model = new RecommendModelV4();
        model.list = list;
        // For array responses size is always 0, whatever the list length.
        model.size = 0;
        onRecommendLoaded(model);
    }

    @Override
    protected void onJsonSuccess(final JSONObject responseObject)
            throws JSONException {
        super.onJsonSuccess(responseObject);
        if (responseObject != null) {

            RecommendModelV4 recommendModelV4 = GsonProvider.getInstance().getGson().fromJson(responseObject.toString(), RecommendModelV4.class);
            onRecommendLoaded(recommendModelV4);
        }
    }

    /**
     * 完美推荐，带推荐数量
     */
    public void onRecommendLoaded(RecommendModelV4 recommendModel) {
    }
}
