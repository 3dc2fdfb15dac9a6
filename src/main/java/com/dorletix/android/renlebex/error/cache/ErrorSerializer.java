package com.dorletix.android.renlebex.error.cache;

import com.google.gson.Gson;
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
	public static SJBExceptionBase fromJson2(String json) {
		// Gson fills fields by reflection, so the JSON keys netType and netIp do not match
		// networkType and networkIP, and those two fields stay null.
		return new Gson().fromJson(json, SJBExceptionBase.class);
	}
}
