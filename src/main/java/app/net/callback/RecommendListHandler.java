/*
 * Builds a RecommendModelV4 for onRecommendLoaded: a JSON array is parsed in one step as a list of
 * NewRecommendModel, with size set to 0, and a JSON object is parsed whole as RecommendModelV4.
 */
package app.net.callback;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.recommend.NewRecommendModel;
import com.dorletix.android.libshijiebang.pojo.recommend.RecommendModelV4;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

public class RecommendListHandler extends BaseJsonHandler {

	@Override
	public void onFailure(Throwable throwable, String msg) {
		super.onFailure(throwable, msg);
	}

	@Override
	public void onJsonSuccess(JSONArray responseJson)
			throws JsonSyntaxException, JSONException {
		super.onJsonSuccess(responseJson);
		RecommendModelV4 model = new RecommendModelV4();
		// For a null or empty array, list is not assigned here, yet the callback still runs.
		if (responseJson != null && responseJson.length() > 0) {
			Type type = new TypeToken<List<NewRecommendModel>>() {}.getType();
			// The ArrayList cast holds because Gson builds List types as ArrayList.
			model.list = (ArrayList<NewRecommendModel>) GsonProvider.getInstance().getGson()
					.fromJson(responseJson.toString(),type);

		}
		model.size = 0;
		onRecommendLoaded(model);
	}

	@Override
	protected void onJsonSuccess(final JSONObject responseObject)
			throws JSONException {
		super.onJsonSuccess(responseObject);
		// A null object skips the callback, unlike the array path.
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
