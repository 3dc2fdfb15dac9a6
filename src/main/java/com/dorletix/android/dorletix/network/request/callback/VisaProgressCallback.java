/*
 * Handles a visa progress response. The JSON array text is cached in DataCache under
 * CACHE_PROGRESS_PREFIX plus the key given at construction. It is then parsed into
 * TripVisaProgressInfo items and posted on the default EventBus as a VisaProgressResult with
 * status 0. Failure posts a VisaProgressResult with status 1 and no progress list.
 */
package com.dorletix.android.dorletix.network.request.callback;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.AppContextHolder;
import com.dorletix.android.common.utils.DataCache;
import app.support.GsonProvider;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.VisaProgressResult;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;
import com.dorletix.android.dorletixBase.network.ApiResponseHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;

/**
 * 签证进度回调
 */
public class VisaProgressCallback extends ApiResponseHandler {

	/**
	 * Appended to CACHE_PROGRESS_PREFIX, so key "abc" is stored as CACHE_PROGRESS_PREFIX + "abc".
	 */
	private final String cacheKey;

	public VisaProgressCallback(String key) {
		this.cacheKey = key;
	}

	@Override
	public void onFailure(Throwable error, String content) {
		super.onFailure(error, content);
		BaseResult visaProgressResult = new VisaProgressResult();
		visaProgressResult.resultStatus = 1;
		EventBus.getDefault().post(visaProgressResult);
	}

	@Override
	public void onJsonSuccess(JSONArray response) throws JsonSyntaxException, JSONException {
		super.onJsonSuccess(response);

		DataCache cache = DataCache.getInstance(AppContextHolder.getContext());
		// Written before parsing, so the raw text is kept even if Gson throws JsonSyntaxException
		// and no event is posted.
		cache.put(VisaIntentModel.CACHE_PROGRESS_PREFIX + cacheKey, response.toString());

		ArrayList<TripVisaProgressInfo> visaProgress = new ArrayList<>();
		Type type = new TypeToken<List<TripVisaProgressInfo>>() {
		}.getType();
		// The TypeToken carries the generic element type to Gson so that each array entry is built
		// as a TripVisaProgressInfo.
		ArrayList<TripVisaProgressInfo> visas = GsonProvider.getInstance().getGson().fromJson(response.toString(), type);
		VisaProgressResult visaProgressResult = new VisaProgressResult();
		visaProgressResult.progresses = visas;
		visaProgressResult.resultStatus = 0;
		EventBus.getDefault().post(visaProgressResult);
	}
}
