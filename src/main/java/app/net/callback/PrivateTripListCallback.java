/*
 * Turns a successful JSON array into a list of MinePrivateTripMode with the shared Gson instance
 * and passes it to onTripsLoaded; failures run the base handling first, then reach handleFailure.
 * Both hooks are empty for subclasses.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.MinePrivateTripMode;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PrivateTripListCallback extends BaseJsonHandler {

	
	
	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);

		// Only the content text is passed on; the Throwable stays with the base handler.
		handleFailure(content);
	}

	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
		super.onJsonSuccess(response);

		Type type = new TypeToken<ArrayList<MinePrivateTripMode>>() {
		}.getType();

		ArrayList<MinePrivateTripMode> trips = GsonProvider.getInstance().getGson().fromJson(String.valueOf(response), type);

		this.onTripsLoaded(trips);
	}

	public void handleFailure(String content) {

	}

	public void onTripsLoaded(ArrayList<MinePrivateTripMode> trips) {

	}

}
