/*
 * Converts a successful non-null JSON object to an UnFinishOrder with the shared Gson instance and
 * passes it to onUnfinishedOrder. The class is abstract, but that hook is not, so subclasses
 * override it as needed.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.UnFinishOrder;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UnfinishedOrderCallback extends BaseJsonHandler{

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException {
		super.onJsonSuccess(response);
		if(response != null){
			// The TypeToken yields the plain UnFinishOrder type, the same target that passing
			// UnFinishOrder.class would give Gson.
			Type type = new TypeToken<UnFinishOrder>(){}.getType();
			UnFinishOrder data = GsonProvider.getInstance().getGson().fromJson(response.toString(), type);
			onUnfinishedOrder(data);
		}
	}
	
	public void onUnfinishedOrder(UnFinishOrder unfinishedOrder){
		
	}

}
