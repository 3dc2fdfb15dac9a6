/*
 * Takes the questions array from a successful JSON object, converts it to QuestionUser objects
 * with Gson, and passes them to onQuestionsLoaded together with the domain field.
 */
package app.net.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.libshijiebang.pojo.QuestionUser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionListCallback extends BaseJsonHandler{

	@Override
	protected void onJsonSuccess(JSONObject response) throws JSONException {
		// Parse errors are caught and printed, so a malformed response reaches no hook; the base
		// onJsonSuccess is not called here.
		try{
			parseQuestions(response);
		}catch(JsonSyntaxException ex){
			ex.printStackTrace();
		}catch(JSONException ex){
			ex.printStackTrace();
		}
		
	}
	private void parseQuestions(JSONObject json)throws JsonSyntaxException,JSONException{
		Type type = new TypeToken<List<QuestionUser>>() {
		}.getType();
		JSONArray array = json.getJSONArray("questions");//直接解析一级数组
		
		ArrayList<QuestionUser> questions = GsonProvider.getInstance().getGson().fromJson(array.toString(), type);
		// optString lets a missing domain pass without an exception, while a missing questions
		// array makes getJSONArray throw.
		this.onQuestionsLoaded(questions,json.optString("domain"));
	}
	
	public void onQuestionsLoaded(ArrayList<QuestionUser> questions,String domain){
		
	}

}
