/*
 * Loads the sample trips shown to a signed-out user, either from the network after a token check
 * or from a DataCache entry, and posts an UnloginTripResult on the default EventBus. It has no
 * trip id, so the dispatcher never tries offline files for it and goes straight to network or
 * cache.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.network.request.TripApi;
import com.dorletix.android.dorletix.network.request.callback.TripUnloginCallback;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.UnloginTripResult;
import com.dorletix.android.dorletix.trip.model.TripUnloginInfo;
import app.auth.session.OauthChecker;
import de.greenrobot.event.EventBus;

public class UnloginIntentModel implements IntentModel {
    public static final String UNLOGIN_CACHE_NAME = "trip_unlogin_cache";

    @Override
    public UnloginTripResult sendCacheDataEvent(Context context) {
        UnloginTripResult result = new UnloginTripResult();
        // The cache name doubles as the DataCache key; whenever parseJson yields null the method
        // returns null without posting anything.
        TripUnloginInfo unloginInfo = TripUtils.parseJson(
                DataCache.get(context).getAsString(UNLOGIN_CACHE_NAME),
                TripUnloginInfo.class);

        if (unloginInfo == null) {
            return null;
        }
        result.resultStatus = 7;
        result.unloginInfo = unloginInfo;
        // 发送事件
        EventBus.getDefault().post(result);
        return result;
    }

    @Override
    public void requestData(final Context context) {
        final TripUnloginCallback tripUnloginCallback = new TripUnloginCallback();
        OauthChecker.getInstance().checkToken(context, new OauthChecker.AuthCallback() {
            @Override
            public void onSuccess() {
                TripApi.getInstance().getSampleTrips(context, tripUnloginCallback);
            }

            @Override
            public void onFailure(Throwable th, String msgKey) {
                UnloginIntentModel.this.sendNoNetEvent();
            }
        });
    }

    @Override
    public void sendNoNetEvent() {
        BaseResult result = new UnloginTripResult();
        result.resultStatus = 3;
        // 发送无网络事件通知
        EventBus.getDefault().post(result);
    }
}
