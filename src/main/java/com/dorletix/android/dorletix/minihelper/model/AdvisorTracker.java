/*
 * Sends named analytics events for the advisor flow through ApiClient.trackTongji, each named by
 * one of the string constants here. track sends an event with empty parameters, while
 * sendContinentOptions adds the chosen continent and a comma-joined list of country lids as JSON
 * text. Both only log the outcome, so nothing about success or failure is reported back to the
 * caller.
 */
package com.dorletix.android.dorletix.minihelper.model;

import android.content.Context;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.base.ResponseHeaders;
import com.dorletix.android.renlebex.base.TextResponseHandler;

import java.util.List;

import app.net.api.ApiClient;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvisorTracker {
    public static final String ENTER="app_sy_advisor_enter";

    public static final String STEP1="app_sy_advisor_step1";
    public static final String STEP2="app_sy_advisor_step2";
    public static final String STEP3="app_sy_advisor_step3";
    public static final String STEP4="app_sy_advisor_step4";
    public static final String STEP5_1="app_sy_advisor_step5.1";
    public static final String STEP5_2="app_sy_advisor_step5.2";
    public static final String STEP6="app_sy_advisor_step6";
    public static final String STEP7="app_sy_advisor_step7";

    public static final String FOOTER_STEP1="app_footer_advisor_step1";
    public static final String FOOTER_ENTER="app_footer_advisor_enter";

    public static void track(Context context,String action){
        sendAction(context, action,"");
    }


    /**
     * The handler only logs: a 500 status is logged together with the action name, and every other
     * failure is dropped silently. action is final because the anonymous handler captures it.
     */
    public static void sendAction(Context context, final String action, String params) {
        ApiClient.getInstance().trackTongji(context, action,
                params, new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable throwable) {
                        if (statusCode == 500) {
                            Logger.debug("jordan  helper tongji 500 sucess. action : " + action);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
                        Logger.debug("jordan  helper tongji onSuccess");
                    }
                });
    }

    public static void sendContinentOptions(Context context, final String action,String continent,List<Country> countrys) {
        JSONObject params = new JSONObject();
        try {
            params.put("continent",continent);
            // Joins country lids with commas and no trailing comma: lids a, b, c give "a,b,c", a
            // single lid gives just that lid, and an empty list gives an empty string.
            StringBuffer ids = new StringBuffer();
            for (int i = 0; i < countrys.size(); i++) {
                ids.append(countrys.get(i).getLid());
                if(i<countrys.size()-1){
                    ids.append(",");
                }
            }
            params.put("option",ids.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Uses the same logging-only handling as sendAction.
        ApiClient.getInstance().trackTongji(context, action,
                params.toString(), new TextResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, ResponseHeaders headers, String response, Throwable throwable) {
                        if (statusCode == 500) {
                            Logger.debug("jordan  helper tongji 500 sucess. action : " + action);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, ResponseHeaders headers, String response) {
                        Logger.debug("jordan  helper tongji onSuccess");
                    }
                });
    }

}
