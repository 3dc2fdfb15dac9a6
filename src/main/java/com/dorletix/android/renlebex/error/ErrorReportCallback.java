/*
 * Maps the JSON response of an error upload onto two hooks. Code 0 or onNoDataSuccess calls
 * onReportSuccess; any other code, or onFailure with code 1, calls onReportFailure.
 */
package com.dorletix.android.renlebex.error;

import app.renlebex.callback.BaseJsonHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorReportCallback extends BaseJsonHandler {

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		onReportFailure(1);
	}

	@Override
	protected void onJsonSuccess(JSONObject json)
			throws JSONException {
		super.onJsonSuccess(json);
		// A missing code defaults to 1, so a response without one counts as a failure.
		int code = json.optInt("code", 1);
		if (code == 0) {
			onReportSuccess();
		} else {
			onReportFailure(json.optInt("code", 1));
		}
	}

	@Override
	protected void onNoDataSuccess() {
		onReportSuccess();
	}

	protected void onReportSuccess() {

	}

	protected void onReportFailure(int errorCode) {

	}
}
