/*
 * Holds the shared constants of the request layer: int state codes, relative endpoint paths,
 * request parameter names and status strings. TripApi takes its paths and most parameter names
 * from here. Result and PoaDetailCallback use the STATE codes as the status they report. Every
 * member is a public static final value, so the class holds no state and needs no instance.
 */
package com.dorletix.android.dorletix.network.request;

public class ApiConstants {
    /**
     * Plain int codes from 0 to 10. Result's fixed-status factories use STATE_0, STATE_1 and
     * STATE_10, and PoaDetailCallback reports STATE_0, STATE_1 and STATE_3.
     */
    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;
    public static final int STATE_3 = 3;
    public static final int STATE_4 = 4;
    public static final int STATE_5 = 5;
    public static final int STATE_6 = 6;
    public static final int STATE_7 = 7;
    public static final int STATE_8 = 8;
    public static final int STATE_9 = 9;
    public static final int STATE_10 = 10;
    /**
     * Endpoint paths begin and end with '/' and are passed unchanged as the path argument of
     * ApiClient's get, post or delete in TripApi.
     */
    public static final String VISA_DETAIL_PATH = "/visa/detail/";
    public static final String VISA_MATERIAL_PATH = "/visa/material/";
    public static final String VISA_ORDERINFO_PATH = "/visa/orderinfo/";
    public static final String ROUTE_LIST_V3_PATH = "/route/list/v3/";
    public static final String ROUTE_LIST_PATH = "/route/list/";
    public static final String ROUTE_DETAIL_PATH = "/route/detail/";
    public static final String PROP_SAMPLE_TRIP_PATH = "/prop/sample/trip/";
    public static final String TRIP_DETAIL_PATH = "/trip/detail/";
    public static final String TRIP_POA_DETAILS_PATH = "/trip/poa/details/";
    public static final String TRIP_TAXI_SUGGEST_PATH = "/trip/taxi-suggest/";
    public static final String TRIP_GOP_POAS_PATH = "/trip/gop/poas/";
    public static final String ROUTE_PATH = "/route/";
    public static final String FEEDBACK_POA_ADD_PATH = "/feedback/poa/add/";
    /**
     * Request parameter names. Several share a meaning but differ in spelling, and the server
     * receives whichever name is sent. ROUTE_ID_KEY ("route_id", sent by getVisaDetail) and
     * ROUTE_ID_CAMEL_KEY ("routeId", sent by getRouteSummary) are one such pair, so swapping them
     * changes the request.
     */
    public static final String ID_KEY = "id";
    public static final String BIBLE_COUNTRIES_BIBLES_PATH = "/bible/countries_bibles/";
    public static final String TRIP_ID_KEY = "tid";
    public static final String BIBLE_LIST_BY_POA_PATH = "/bible/listbypoa/";
    public static final String PIDS_KEY = "pids";
    public static final String PID_KEY = "pid";
    public static final String PID_NOS_KEY = "pid_nos";
    public static final String ROUTE_ID_KEY = "route_id";
    public static final String ROUTE_ID_CAMEL_KEY = "routeId";
    public static final String ORDER_ID_KEY = "order_id";
    public static final String COUNTRY_IDS_KEY = "country_ids";
    /**
     * Despite the shared suffix, KEY is a parameter name and SAMPLE_TRIPS_MOBILE_KEY is the value
     * getSampleTrips sends under it.
     */
    public static final String KEY = "key";
    public static final String SAMPLE_TRIPS_MOBILE_KEY = "sample_trips_mobile";
    public static final String VISA_ORDER_ID_KEY = "visaOrderId";
    public static final String RTAB_KEY = "rtab";
    public static final String DOA_NO_KEY = "doa_no";
    public static final String PID_REFS_KEY = "pid_refs";
    public static final String TAXI_SUGGEST_ID_KEY = "taxiSuggestId";
    public static final String DURATION_KEY = "duration";
    public static final String CID_KEY = "cid";
    public static final String CONTENT_KEY = "content";
    public static final String EMAIL_KEY = "email";
    public static final String IMAGE_URL_KEY = "imageUrl";
    public static final String IP_KEY = "ip";
    public static final String POA_ID_KEY = "poaId";
    public static final String BIBLE_TYPES_KEY = "bibleTypes";


    /**
     * Status strings, kept apart from the int STATE codes above.
     */
    public static final String STOPPED_STATUS = "stopped";
    public static final String FINISHED_STATUS = "finished";
    public static final String INQUIRE_STATUS = "inquire";
    public static final String SERVING_STATUS = "serving";
}
