/*
 * Converts a successful JSON object to APlanSearchResult with Gson and passes its locations to
 * onLocationsLoaded. A parse error or a null result is reported through onFailure, which here is
 * an empty override.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.dorletix.android.libshijiebang.pojo.APlanSearchResult;

import java.util.ArrayList;

import org.json.JSONObject;

public class SearchResultCallback extends BaseJsonHandler {

	@Override
	public void onJsonSuccess(JSONObject response) {

		APlanSearchResult p;

		try {

			p = GsonProvider.getInstance().getGson().fromJson(response.toString(), APlanSearchResult.class);

		} catch (Exception e) {

			// Leaving p null also triggers the null branch below, so a parse exception calls
			// onFailure from the catch and again there.
			p = null;

			this.onFailure(e.getCause(), "Gson解析失败");
		}

		if (p != null) {

			this.onLocationsLoaded(p.locations);
		} else {

			this.onFailure(null, "返回为null");
		}
	}

	@Override
	public void onFailure(Throwable error, String message) {

	}

	public void onLocationsLoaded(ArrayList<APlanSearchResult.SearchLocation> locations) {

	}

}
