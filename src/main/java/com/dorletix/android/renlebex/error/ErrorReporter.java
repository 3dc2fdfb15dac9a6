/*
 * Sends a JSON batch of error records to the log endpoint through the inherited AccountApi request
 * helpers. It uses a single instance that is created on first use.
 */
package com.dorletix.android.renlebex.error;

import android.content.Context;

import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;

import app.api.AccountApi;
import app.auth.session.TokenManager;
import com.dorletix.android.renlebex.client.ApiPaths;

public class ErrorReporter extends AccountApi {

    private ErrorReporter() {
    }


    private static ErrorReporter instance;

    public static ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    @Override
    public String getOpenId() {
        // Prefers the open id of the current token and falls back to the inherited lookup when no
        // token is held. SJBExceptionBase reads this for each record it builds.
        DorletixAccessToken token = TokenManager.getInstance().getToken();
        if (token != null) {
            return token.mOpenId;
        }
        return super.getOpenId();
    }

    public void reportError(Context context, String errorInfos, ResponseHandler resultHandler) {
        RequestParams params = createBaseParams();
        // The whole payload travels as one string parameter named param.
        params.put("param", errorInfos);
        putWithHeaders(context, ApiPaths.LOG_ERRORS_PATH, params, buildAuthHeaders(), resultHandler);
    }
}
