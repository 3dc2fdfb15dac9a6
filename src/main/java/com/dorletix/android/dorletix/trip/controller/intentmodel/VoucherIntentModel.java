/*
 * Loads the product voucher of one trip from the network, a preferences cache keyed by trip id, or
 * the trip's offline product file, and reports the outcome as a VoucherResult. A network success
 * serializes the voucher with the shared Gson and caches that text before posting, so the cache
 * path later reads back the same format. A network failure falls back to the cache and then to the
 * no-network event. As with dishes, resultStatus marks the path: 0 for network, 7 for cache, 8 for
 * offline and 3 for nothing.
 */
package com.dorletix.android.dorletix.trip.controller.intentmodel;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.dorletix.android.common.utils.PrefsHelper;
import com.dorletix.android.dorletix.trip.data.BaseResult;
import com.dorletix.android.dorletix.trip.data.VoucherResult;
import com.dorletix.android.dorletix.network.request.callback.VoucherCallback;
import com.dorletix.android.dorletix.trip.model.VoucherMode;
import com.dorletix.android.dorletix.trip.offline.OfflineJsonReader;
import app.net.api.ApiClient;
import app.support.GsonProvider;
import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherIntentModel implements TripIntentModel{

    public static final String VOUCHER_CACHE_NAME = "trip_voucher_intent_cache";

    public static final String VOUCHER_KEY_PREFIX = "trip_voucher_intent_cache_key_trip";

    private String tripId;

    public VoucherIntentModel(String tripId){

        this.tripId = tripId;
    }
    @Override
    public VoucherResult sendCacheDataEvent(Context context) {

        // For trip id abc the entry read is trip_voucher_intent_cache_key_tripabc; an empty
        // string, which is also the default when the entry is absent, skips straight to returning
        // null.
        String jsonString = PrefsHelper.getInstance(context,VOUCHER_CACHE_NAME).getString(VOUCHER_KEY_PREFIX + tripId, "");
        try {
            if(!TextUtils.isEmpty(jsonString)){
                // JSONObject parsing rejects text that is not a JSON object before Gson sees it;
                // if either parser fails, the method ends in the null return below.
                JSONObject jsonObject = new JSONObject(jsonString);
                VoucherMode voucherMode = GsonProvider.getInstance().getGson().fromJson(jsonObject.toString(), VoucherMode.class);
                VoucherResult result = new VoucherResult(tripId, voucherMode);
                result.resultStatus = 7;
                // 发送缓存事件
                EventBus.getDefault().post(result);
                return  result ;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (JsonParseException pe){
            pe.printStackTrace();
        }
        return null;

    }

    @Override
    public VoucherResult sendOfflineDataEvent() {
        // Stays null if Gson throws below, so a malformed offline file also triggers the
        // dispatcher's fallback.
        VoucherResult result = null;
        String jsonString = OfflineJsonReader.readProductFile(tripId);
        // Empty or null file text returns null, which is the signal for the network-or-cache
        // fallback.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            VoucherMode voucherMode = GsonProvider.getInstance().getGson().fromJson(jsonString.toString(), VoucherMode.class);
            result = new VoucherResult(tripId,voucherMode);
            result.resultStatus = 8;
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getTripId() {
        return tripId;
    }

    @Override
    public void requestData(final Context context) {
        ApiClient.getInstance().getTripProduct(context, tripId, new VoucherCallback() {
            @Override
            public void onLoadFailed() {

                // Any cached voucher is posted on failure; when the cache is empty the no-network
                // event is posted.
                if (sendCacheDataEvent(context) == null) {
                    sendNoNetEvent();
                }
            }

            @Override
            public void onVoucher(VoucherMode voucherMode) {

                String voucherJson = GsonProvider.getInstance().getGson().toJson(voucherMode);
                PrefsHelper.getInstance(context, VOUCHER_CACHE_NAME).putString(VOUCHER_KEY_PREFIX + tripId, voucherJson);
                BaseResult result = new VoucherResult(tripId, voucherMode);
                result.resultStatus = 0;
                EventBus.getDefault().post(result);
            }
        });

    }

    @Override
    public void sendNoNetEvent() {
        // The voucher is null here, so subscribers get status 3 with no data.
        BaseResult result = new VoucherResult(tripId, null);
        result.resultStatus = 3;
        // 发送无网络事件通知
        EventBus.getDefault().post(result);
    }
}
