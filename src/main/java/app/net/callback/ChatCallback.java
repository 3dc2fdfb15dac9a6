/*
 * Reads chatId and type from a successful JSON object and passes them to onChatUpdated, an empty
 * hook for subclasses; a null response skips the hook, and a missing key throws JSONException.
 */
package app.net.callback;

import com.dorletix.android.dorletixBase.network.ApiResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatCallback extends ApiResponseHandler{

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException {
		super.onJsonSuccess(response);
		if(response != null){
			long chatId = response.getLong("chatId");
			int type = response.getInt("type");
			onChatUpdated(chatId,type);
		}
	}
	
	public void onChatUpdated(long chatId,int type){
		
	}

}
