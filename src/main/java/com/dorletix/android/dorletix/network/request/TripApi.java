/*
 * Singleton entry point for the trip, route, bible, taxi and visa requests. Each method builds a
 * fresh RequestParams from the ApiClient singleton and fills it with names from ApiConstants. It
 * then hands the params to ApiClient's get, post or delete, together with the client's headers and
 * the caller's ResponseHandler. Every method returns void, so results reach the caller only
 * through that handler. The lazily created instance is the only state the class keeps.
 */
package com.dorletix.android.dorletix.network.request;

import android.content.Context;

import app.api.AccountApi;
import app.net.api.ApiClient;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;

public class TripApi extends AccountApi {


    private TripApi() {
        super();

    }

    /**
     * getInstance TripApi
     *
     * @return TripApi
     */
    public static TripApi getInstance() {
        // Checks for null both before and inside the class lock. Concurrent first calls therefore
        // construct only one TripApi, and later calls skip the lock entirely.
        if (instance == null) {
            synchronized (TripApi.class) {
                if (instance == null) {
                    instance = new TripApi();
                }
            }
        }
        return instance;
    }

    /**
     * Declared after getInstance, but as a static field it is set to null during class
     * initialization, before any call can run.
     */
    private static TripApi instance = null;

    /**
     * POSTs six values: trip id under "tid", point id under "pid", plus content, email, image URL
     * and ip, each under its ApiConstants name.
     */
    public void sendFeedback(Context cxt, String tid, String pid, String content, String email, String imageUrl, String ip, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        params.put(ApiConstants.TRIP_ID_KEY, tid);
        params.put(ApiConstants.PID_KEY, pid);
        params.put(ApiConstants.CONTENT_KEY, content);
        params.put(ApiConstants.EMAIL_KEY, email);
        params.put(ApiConstants.IMAGE_URL_KEY, imageUrl);
        params.put(ApiConstants.IP_KEY, ip);
        ApiClient.getInstance().post(cxt, ApiConstants.FEEDBACK_POA_ADD_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    public void getRouteSummary(Context cxt, String routeId, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        // Uses the camelCase "routeId" name, not the "route_id" that getVisaDetail sends.
        params.put(ApiConstants.ROUTE_ID_CAMEL_KEY, routeId);
        // Sends a DELETE: the trip list and the progress page delete a trip through this.
        ApiClient.getInstance().delete(cxt, ApiConstants.ROUTE_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    /**
     * Uses literal parameter names; "tid" matches TRIP_ID_KEY. The int type is put directly,
     * without conversion to a string.
     */
    public void getBibleCountries(Context cxt, String tid, String country, int type, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        params.put("tid", tid);
        params.put("country", country);
        params.put("type", type);
        ApiClient.getInstance().get(cxt, ApiConstants.BIBLE_COUNTRIES_BIBLES_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    /**
     * GETs the point details of one unit. pids and pid_nos come from intentModel.poaUnit, so
     * poaUnit must be non-null. pid_refs is the only parameter that getPoaDetailsWithoutRefs
     * leaves out.
     */
    public void getPoaDetails(Context cxt, PoaDetailIntentModel intentModel, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        params.put(ApiConstants.TRIP_ID_KEY, intentModel.getTripId());
        params.put(ApiConstants.PIDS_KEY, intentModel.poaUnit.getPids());
        params.put(ApiConstants.PID_NOS_KEY, intentModel.poaUnit.getPoaNos());
        params.put(ApiConstants.DOA_NO_KEY, intentModel.getDoaNo());
        params.put(ApiConstants.PID_REFS_KEY, intentModel.getPidRefs());
        ApiClient.getInstance().get(cxt, ApiConstants.TRIP_POA_DETAILS_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    public void getRouteDetail(Context cxt, String id, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();

        // A blank or null id is skipped, so the POST then goes out with no id parameter at all.
        if (!StringUtils.isBlank(id)) {
            params.put(ApiConstants.ID_KEY, String.valueOf(id));
        }

        ApiClient.getInstance().post(cxt, ApiConstants.ROUTE_DETAIL_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    /**
     * Same path and parameters as getPoaDetails, minus pid_refs.
     */
    public void getPoaDetailsWithoutRefs(Context cxt, PoaDetailIntentModel intentModel, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        params.put(ApiConstants.TRIP_ID_KEY, intentModel.getTripId());
        params.put(ApiConstants.PIDS_KEY, intentModel.poaUnit.getPids());
        params.put(ApiConstants.PID_NOS_KEY, intentModel.poaUnit.getPoaNos());
        params.put(ApiConstants.DOA_NO_KEY, intentModel.getDoaNo());
        ApiClient.getInstance().get(cxt, ApiConstants.TRIP_POA_DETAILS_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    /**
     * Sends only the pids of intentModel.poaUnit, which must therefore be non-null.
     */
    public void getGopPoas(Context cxt, PoaDetailIntentModel intentModel, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        params.put(ApiConstants.PIDS_KEY, intentModel.poaUnit.getPids());
        ApiClient.getInstance().get(cxt, ApiConstants.TRIP_GOP_POAS_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    /**
     * get bible list by poa
     */
    public void getBibleListByPoa(Context cxt, String tripId, String poaId, String types, final ResponseHandler responseHandler) {
        // Sends the trip id, the point id under "poaId" and the types string under "bibleTypes",
        // all as given.
        RequestParams params = ApiClient.getInstance().createParams();
        params.put(ApiConstants.TRIP_ID_KEY, tripId);
        params.put(ApiConstants.POA_ID_KEY, poaId);
        params.put(ApiConstants.BIBLE_TYPES_KEY, types);
        ApiClient.getInstance().get(cxt, ApiConstants.BIBLE_LIST_BY_POA_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    public void getTaxiSuggest(Context cxt, PoaDetailIntentModel intentModel, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        // The only parameter is the suggestion id taken from the intent model.
        params.put(ApiConstants.TAXI_SUGGEST_ID_KEY, intentModel.getTaxiSuggestId());
        ApiClient.getInstance().get(cxt, ApiConstants.TRIP_TAXI_SUGGEST_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    /**
     * get sample trips for mobile
     */
    public void getSampleTrips(Context cxt, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        // Sends a fixed value rather than caller input, so every call makes the same request.
        params.put(ApiConstants.KEY, ApiConstants.SAMPLE_TRIPS_MOBILE_KEY);
        ApiClient.getInstance().get(cxt, ApiConstants.PROP_SAMPLE_TRIP_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    public void getTripDetail(Context cxt, TimeLineIntentModel intentModel, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        // Reads the public tripId field directly; a null intentModel fails here.
        params.put(ApiConstants.TRIP_ID_KEY, intentModel.tripId);
        ApiClient.getInstance().get(cxt, ApiConstants.TRIP_DETAIL_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    public void getRouteListV3(Context cxt, String rtab, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        // The rtab filter is optional; when it is blank, the v3 list is POSTed with no parameters
        // added.
        if (!StringUtils.isBlank(rtab)) {
            params.put(ApiConstants.RTAB_KEY, rtab);
        }
        ApiClient.getInstance().post(cxt, ApiConstants.ROUTE_LIST_V3_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    public void getVisaDetail(Context cxt, String routeId, String orderId, String countryIds, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        // Sends all three values under snake_case names, even when some are null.
        params.put(ApiConstants.ROUTE_ID_KEY, routeId);
        params.put(ApiConstants.ORDER_ID_KEY, orderId);
        params.put(ApiConstants.COUNTRY_IDS_KEY, countryIds);
        ApiClient.getInstance().get(cxt, ApiConstants.VISA_DETAIL_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    public void getVisaOrderInfo(Context cxt, String orderId, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        // getVisaOrderInfo and getVisaMaterial send the same single "visaOrderId" parameter; only
        // the path differs.
        params.put(ApiConstants.VISA_ORDER_ID_KEY, orderId);
        ApiClient.getInstance().get(cxt, ApiConstants.VISA_ORDERINFO_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

    public void getVisaMaterial(Context cxt, String orderId, final ResponseHandler responseHandler) {
        RequestParams params = ApiClient.getInstance().createParams();
        params.put(ApiConstants.VISA_ORDER_ID_KEY, orderId);
        ApiClient.getInstance().get(cxt, ApiConstants.VISA_MATERIAL_PATH, params, ApiClient.getInstance().getHeaders(), responseHandler);
    }

}
