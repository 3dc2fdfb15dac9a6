package com.dorletix.android.renlebex.error.cache;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorletix.android.renlebex.error.SJBExceptionBase;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorSerializer {
	
	/** static method to write an error to JSON */
	public static String toJson(SJBExceptionBase e) {
		JSONObject object = new JSONObject();
		try {
			// JSONObject.put with a null value removes the key, so null fields are left out of the
			// JSON.
			object.put("errorType", e.errorType);
			object.put("errorModule", e.errorModule);
			object.put("errorCode", e.errorCode);
			object.put("errorAt", e.errorAt);
			object.put("errorTitle", e.errorTitle);
			object.put("errorInfo", e.errorInfo);
			object.put("openId", e.openId);

			object.put("netType", e.networkType);
			object.put("netIp", e.networkIP);
			return object.toString();
		} catch (JSONException ex) {
			ex.printStackTrace();
			// An empty string is stored on failure, and that row later fails to parse in
			// readUploadBatch.
			return "";
		}
	}
	
	/** static method to read an error from JSON */
	public static SJBExceptionBase fromJson(String json) {
		// Gson fills fields by reflection, so the JSON keys netType and netIp are copied to
		// networkType and networkIP before the object is read.
		JsonElement element = new JsonParser().parse(json);
		if (element.isJsonObject()) {
			JsonObject obj = element.getAsJsonObject();
			if (obj.has("netType")) obj.add("networkType", obj.get("netType"));
			if (obj.has("netIp")) obj.add("networkIP", obj.get("netIp"));
		}
		return new Gson().fromJson(element, SJBExceptionBase.class);
	}
}
