/*
 * Parses a JSON object response into a VoucherMode and passes it to onVoucher. onVoucher and
 * onLoadFailed are empty hooks that a subclass overrides to receive the voucher or the failure.
 */
package com.dorletix.android.dorletix.network.request.callback;

import app.renlebex.callback.BaseJsonHandler;
import app.support.GsonProvider;
import com.dorletix.android.dorletix.trip.model.VoucherMode;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherCallback extends BaseJsonHandler{

    public void onLoadFailed() {

    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        onLoadFailed();
    }

    @Override
    protected void onJsonSuccess(JSONObject response) throws JSONException {
        super.onJsonSuccess(response);
        VoucherMode v = GsonProvider.getInstance().getGson().fromJson(response.toString(), VoucherMode.class);
        onVoucher(v);
    }

    public void onVoucher(VoucherMode mode) {

    }

    @Override
    protected void onNoDataSuccess() {
        super.onNoDataSuccess();
        onVoucher(null);
    }
}
