/*
 * Runs the base handler on a successful JSON array, then converts it to a list of
 * SelectMoreItemModel with the shared Gson instance and passes it to onItemsLoaded, an empty hook.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SelectMoreListCallback extends BaseJsonHandler {

	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {

		super.onJsonSuccess(response);

		Type type = new TypeToken<List<SelectMoreItemModel>>() {
		}.getType();

		List<SelectMoreItemModel> list = GsonProvider.getInstance().getGson().fromJson(response.toString(), type);

		this.onItemsLoaded(list);
	}

	public void onItemsLoaded(List<SelectMoreItemModel> itemList) {

	}

}
