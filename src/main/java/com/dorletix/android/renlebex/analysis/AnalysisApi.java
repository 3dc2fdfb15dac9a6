/*
 * Thin API singleton for analytics uploads, used by AnalysisTracker to send a batch of stored
 * actions. Each upload starts from the base parameters, adds one string field and sends it through
 * putWithHeaders with buildAuthHeaders() and the caller's handler. getOpenId prefers the open ID
 * from the current TokenManager token.
 */
package com.dorletix.android.renlebex.analysis;

import android.content.Context;

import app.api.AccountApi;
import app.auth.session.TokenManager;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.renlebex.client.ApiPaths;

/**
 * 埋点的api
 */
public class AnalysisApi extends AccountApi {

    /**
     * Created lazily on first getInstance call; the null check is not synchronized.
     */
    private static AnalysisApi instance;

    private AnalysisApi() {
        super();
    }

    public static AnalysisApi getInstance() {
        if (instance == null) {
            instance = new AnalysisApi();
        }
        return instance;
    }


    @Override
    public String getOpenId() {
        DorletixAccessToken mToken = TokenManager.getInstance().getToken();
        if (mToken != null) {
            return mToken.mOpenId;
        }
        return super.getOpenId();
    }


    /**
     * param is the whole report JSON text, sent under the "actions" key to STAT_ACTION_PATH.
     */
    public void uploadActions(Context context, String param, ResponseHandler handler) {
        RequestParams params = createBaseParams();
        params.put("actions", param);
        putWithHeaders(context, ApiPaths.STAT_ACTION_PATH, params, buildAuthHeaders(), handler);
    }

    /**
     * Same request shape as uploadActions, but the text goes under "param" to LOG_IM_PATH.
     */
    public void uploadLog(Context context, String param, ResponseHandler handler) {
        RequestParams params = createBaseParams();
        params.put("param", param);
        putWithHeaders(context, ApiPaths.LOG_IM_PATH, params, buildAuthHeaders(), handler);
    }
}
