/*
 * Wraps each endpoint as a method that fills RequestParams and passes them, with the auth headers
 * from getHeaders, to the inherited get, post or getWithHeaders calls. All callers share one
 * instance from getInstance. Each call to getInstance also chooses the shared HTTP client,
 * production or beta, from a stored flag. host() has to agree with that choice for calls that go
 * to the client directly, such as uploadImage. doRequest adds a typed path in which a
 * LoadStateHandler parses the reply and controls a loading page.
 */
package app.net.api;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.renlebex.base.Header;
import com.dorletix.android.renlebex.base.RequestParams;
import com.dorletix.android.renlebex.base.ResponseHandler;
import com.dorletix.android.renlebex.client.BetaHttpClient;
import com.dorletix.android.renlebex.client.HttpSingleton;
import com.dorletix.android.renlebex.client.ProductionHttpClient;
import com.dorletix.android.renlebex.client.RequestType;
import com.dorletix.android.renlebex.pojo.DorletixAccessToken;
import com.dorletix.android.dorletix.minihelper.model.Advisor;
import com.dorletix.android.dorletix.network.request.ApiConstants;

import java.io.File;

import app.api.AccountApi;
import app.api.AccountApiHolder;
import app.config.AuthConstants;
import app.loading.LoadingConfig;
import app.net.callback.LoadStateHandler;
import app.support.GsonProvider;

/**
 * The app's API client: the account calls of AccountApi plus one method per endpoint. Requests go
 * to the production host (ApiPaths.MS_HOST), or to the beta host while the debug server switch
 * ("sp_debug_server_flag") is on.
 */
public class ApiClient extends AccountApi {
    /**
     * getInstance sets this once and never replaces it, so the beta switch changes only the client
     * and not this object.
     */
    private static ApiClient instance;
    /**
     * This is null until the first getInstance call, which forces a client to be built at that
     * point. After that it records which flag the current client was built for, and host() reads
     * it.
     */
    private static Boolean betaServer;

    /**
     * The constructor is private, so getInstance is the only way to get the object.
     */
    private ApiClient() {
        super();
    }

    /**
     * Re-reads the debug server switch on every call and swaps the shared client when it changed.
     */
    public static synchronized ApiClient getInstance() {
        // The instance is created lazily under the class lock. It is also stored in
        // AccountApiHolder.instance, so code reading that field gets this same object.
        if (instance == null) {
            instance = new ApiClient();
            AccountApiHolder.instance = instance;
        }
        // The flag is read on every call, so changing the stored switch takes effect on the next
        // getInstance call.
        boolean beta = PrefsStore.getInstance().getBooleanOrDefault("sp_debug_server_flag", false);
        // The null check must come first, because comparing a null Boolean with a boolean unboxes
        // it and throws. Example: a first call with the flag false builds a ProductionHttpClient
        // and stores false. A later call made after the flag turns true sees the mismatch and
        // builds a BetaHttpClient. Callers that keep the returned instance and skip getInstance
        // keep whatever client was chosen last.
        if (betaServer == null || betaServer != beta) {
            client = beta ? new BetaHttpClient() : new ProductionHttpClient();
            betaServer = beta;
        }
        return instance;
    }

    /**
     * Every endpoint on the app's own server starts from these base params, so whatever
     * createBaseParams adds goes with each of those requests.
     */
    public RequestParams createParams() {
        return createBaseParams();
    }

    /**
     * This calls buildAuthHeaders each time rather than storing the result here, so each request
     * gets headers built at call time.
     */
    public Header getHeaders() {
        return buildAuthHeaders();
    }

    /**
     * Gives the same result as getHeaders, since both delegate to buildAuthHeaders.
     */
    public Header getAuthHeader() {
        return buildAuthHeaders();
    }

    /**
     * Returns the access token held by the base class, through getAccessToken.
     */
    public DorletixAccessToken getLoginInfo() {
        return getAccessToken();
    }

    /**
     * GET with the token check, for callers that leave the method to the client.
     */
    public void request(Context context, String path, RequestParams params, Header headers, ResponseHandler handler) {
        get(context, path, params, headers, handler);
    }

    /**
     * Works like request, but always attaches getHeaders and passes url to get unchanged.
     */
    public void requestUrl(Context context, String url, RequestParams params, ResponseHandler handler) {
        get(context, url, params, getHeaders(), handler);
    }

    /**
     * Parses the reply into resultClass for the handler; config decides GET or POST (POST when no
     * type is set) and whether the loading page shows.
     */
    public <T extends com.dorletix.android.renlebex.pojo.ResultModel> void doRequest(Context context, Class<T> resultClass, String path, RequestParams params, LoadingConfig config, LoadStateHandler<T> handler) {
        // The handler is given the result class, config and params before anything is sent, so it
        // has all it needs whenever the reply arrives.
        handler.setResultClass(resultClass);
        handler.setConfig(config);
        handler.requestParams = params;
        // The loading page is shown before the request is sent, so it is already up however
        // quickly the reply comes back.
        if (config.loadingEnabled) {
            handler.showLoading(null);
        }
        // Only an exact RequestType.GET selects get; every other value goes to post.
        if (config.requestType == RequestType.GET) {
            get(context, path, params, getHeaders(), handler);
        } else {
            post(context, path, params, getHeaders(), handler);
        }
    }

    public <T extends com.dorletix.android.renlebex.pojo.ResultModel> void requestWithCallback(Context context, Class<T> resultClass, String path, RequestParams params, LoadStateHandler<T> handler) {
        // Uses the default LoadingConfig built from the context, so the HTTP method and the
        // loading page follow that config's defaults.
        doRequest(context, resultClass, path, params, LoadingConfig.create(context), handler);
    }

    // region account

    public void sendRegisterVcode(Context context, String mobile, ResponseHandler handler) {
        // This pairs with validateVcode, which must later receive the same mobile together with
        // the code the user entered.
        RequestParams params = createParams();
        params.put("mobile", mobile);
        post(context, ApiPaths.REGISTER_VCODE_SEND_PATH, params, getHeaders(), handler);
    }

    /**
     * Before a code is asked for (BindPhoneActivity): type 0 checks that no account holds the
     * mobile yet, as checkRegisterField does.
     */
    public void requestVerifyCode(Context context, int type, String mobile, ResponseHandler handler) {
        // type is passed straight through, so any value other than 0 checks a nick instead of a
        // mobile.
        checkRegisterField(context, type, mobile, handler);
    }

    public void validateVcode(Context context, String mobile, String vcode, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        post(context, ApiPaths.REGISTER_VCODE_VALIDATE_PATH, params, getHeaders(), handler);
    }

    /**
     * type 0 checks that the mobile is free, type 1 that the nick is free.
     */
    public void checkRegisterField(Context context, int type, String value, ResponseHandler handler) {
        RequestParams params = createParams();
        // Any type other than 0 is treated as a nick check, not just 1.
        if (type == 0) {
            params.put("mobile", value);
            get(context, ApiPaths.REGISTER_MOBILE_CHECK_PATH, params, getHeaders(), handler);
        } else {
            params.put("nick", value);
            get(context, ApiPaths.REGISTER_NICK_CHECK_PATH, params, getHeaders(), handler);
        }
    }

    public void registerAccount(Context context, String email, String mobile, String nick, String password, String vcode, ResponseHandler handler) {
        RequestParams params = createParams();
        // client_id always comes from AuthConstants rather than from the caller.
        params.put("client_id", AuthConstants.CLIENT_ID);
        // email is optional, and null leaves the field out entirely; the other fields are put as
        // given.
        if (email != null) {
            params.put("email", email);
        }
        params.put("mobile", mobile);
        params.put("nick", nick);
        params.put("password", password);
        params.put("vcode", vcode);
        post(context, ApiPaths.REGISTER_CREATE_PATH, params, getHeaders(), handler);
    }

    public void loginWithVerifyCode(Context context, String mobile, String vcode, ResponseHandler handler) {
        // Delegates unchanged to loginWithVcode in the base class.
        loginWithVcode(context, mobile, vcode, handler);
    }

    public void requestWeixinLogin(Context context, ResponseHandler handler) {
        // Delegates to loginWithTicket; no params are built here.
        loginWithTicket(context, handler);
    }

    /**
     * Mind the argument order: newPassword comes first in the signature but is put last, under the
     * key password.
     */
    public void resetPassword(Context context, String newPassword, String mobile, String vcode, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("mobile", mobile);
        params.put("vcode", vcode);
        params.put("password", newPassword);
        post(context, ApiPaths.SETTING_PASSWORD_PATH, params, getHeaders(), handler);
    }

    public void superLogin(Context context, String openId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("user_open_id", openId);
        // Uses getWithHeaders with SUPER_LOGIN_URL instead of get, and still sends the base params
        // and auth headers along with user_open_id.
        getWithHeaders(context, ApiPaths.SUPER_LOGIN_URL, params, getHeaders(), handler);
    }

    public void setEmail(Context context, String email, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("email", email);
        post(context, ApiPaths.SET_EMAIL_PATH, params, getHeaders(), handler);
    }

    public void addFeedback(Context context, String content, String email, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("content", content);
        params.put("email", email);
        post(context, ApiPaths.FEEDBACK_ADD_PATH, params, getHeaders(), handler);
    }

    public void deleteContact(Context context, String contactId, ResponseHandler handler) {
        RequestParams params = createParams();
        // The contact id is sent under the plain key id.
        params.put("id", contactId);
        post(context, ApiPaths.CONTACT_DEL_PATH, params, getHeaders(), handler);
    }

    public void getMenus(Context context, ResponseHandler handler) {
        get(context, ApiPaths.MY_CUSTOMIZE_MENU_PATH, createParams(), getHeaders(), handler);
    }

    public void uploadImage(Context context, File file, ResponseHandler handler) {
        // This calls the shared client directly, so the host must be given here, and host() keeps
        // it in step with the beta switch chosen in getInstance. The file is passed by its
        // absolute path, and its headers come from buildUploadHeader(file) rather than getHeaders.
        client.uploadFile(context, host(), ApiPaths.IMAGE_UPLOAD_V2_PATH, file.getAbsolutePath(), buildUploadHeader(file), false, handler);
    }

    /**
     * Loads a web page (voucher image or PDF) with the session cookie.
     */
    public void loadWebPage(Context context, String url, ResponseHandler handler) {
        // Sends no params, and takes its headers from buildTicketHeaders instead of getHeaders.
        getWithHeaders(context, url, null, buildTicketHeaders(), handler);
    }

    // endregion

    // region content

    public void getActivityWin(Context context, ResponseHandler handler) {
        get(context, ApiPaths.ACTIVITY_WIN_PATH, createParams(), getHeaders(), handler);
    }

    public void getAdvisorCountries(Context context, ResponseHandler handler) {
        get(context, ApiPaths.ADVISOR_COUNTRYS_V2_PATH, createParams(), getHeaders(), handler);
    }

    public void saveAdvisorAnswer(Context context, String advisor, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("advisor", advisor);
        post(context, ApiPaths.ADVISOR_SAVE_PATH, params, getHeaders(), handler);
    }

    public void getSuperAdvisor(Context context, String countryIds, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("country_ids", countryIds);
        get(context, ApiPaths.SUPER_ADVISOR_PATH, params, getHeaders(), handler);
    }

    /**
     * Like several chat calls below, this takes its path from the fully qualified client-library
     * ApiPaths, not from this package's ApiPaths. Two classes share that name, so check which one
     * a constant lives in before editing it.
     */
    public void getBusinessInfo(Context context, long chatId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("chat_id", chatId);
        get(context, com.dorletix.android.renlebex.client.ApiPaths.BUSINESS_INFO_PATH, params, getHeaders(), handler);
    }

    public void getImChatInfo(Context context, String chatId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("chat_id", chatId);
        get(context, com.dorletix.android.renlebex.client.ApiPaths.CHAT_INFO_PATH, params, getHeaders(), handler);
    }

    public void updateImChat(Context context, String chatId, String name, String memberIds, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("chat_id", chatId);
        params.put("name", name);
        params.put("member_ids", memberIds);
        post(context, com.dorletix.android.renlebex.client.ApiPaths.CHAT_UPDATE_PATH, params, getHeaders(), handler);
    }

    public void getSalesSchedule(Context context, long consultantUid, long doyenUid, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("consultant_uid", consultantUid);
        params.put("doyen_uid", doyenUid);
        get(context, ApiPaths.SALES_SCHEDULE_LIST_PATH, params, getHeaders(), handler);
    }

    /**
     * The chat's quick replies: the server's lists for consultants ("sale"), travel experts
     * ("doyen") and travellers ("user").
     */
    public void getPreReply(Context context, ResponseHandler handler) {
        get(context, com.dorletix.android.renlebex.client.ApiPaths.PREREPLY_PATH, createParams(), getHeaders(), handler);
    }

    public void getChatIdByTripId(Context context, long tripId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("trip_id", tripId);
        get(context, com.dorletix.android.renlebex.client.ApiPaths.ROUTE_CHAT_ID_PATH, params, getHeaders(), handler);
    }

    /**
     * The path is written inline instead of coming from an ApiPaths constant, so moving this
     * endpoint means editing this method.
     */
    public void getProductCard(Context context, String productId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("id", productId);
        get(context, "/power/item/card/", params, getHeaders(), handler);
    }

    public void getMessageAssist(Context context, String page, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("page", page);
        get(context, com.dorletix.android.renlebex.client.ApiPaths.MESSAGE_ASSIST_PATH, params, getHeaders(), handler);
    }

    public void getMessageList(Context context, int msgType, int page, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("msg_type", msgType);
        params.put("page", page);
        get(context, ApiPaths.MESSAGE_LIST_PATH, params, getHeaders(), handler);
    }

    public void getMessageUnreadSize(Context context, ResponseHandler handler) {
        get(context, ApiPaths.MESSAGE_UNREAD_SIZE_PATH, createParams(), getHeaders(), handler);
    }

    /**
     * msgType is a String here but an int in getMessageList. operation and all are passed through
     * as ints without any checks.
     */
    public void markMessage(Context context, String msgType, String msgId, int operation, int all, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("msg_type", msgType);
        params.put("id", msgId);
        params.put("operation", operation);
        params.put("all", all);
        post(context, ApiPaths.MESSAGE_MARK_PATH, params, getHeaders(), handler);
    }

    public void getCityList(Context context, String cityIds, String cityName, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("ids", cityIds);
        params.put("name", cityName);
        get(context, ApiPaths.PROP_CITY_VOTE_PATH, params, getHeaders(), handler);
    }

    public void getDefaultCatalog(Context context, ResponseHandler handler) {
        get(context, ApiPaths.CONFIG_MENUS_PATH, createParams(), getHeaders(), handler);
    }

    /**
     * This is the only path here taken from ApiConstants rather than ApiPaths.
     */
    public void getDefaultTripList(Context context, ResponseHandler handler) {
        get(context, ApiConstants.PROP_SAMPLE_TRIP_PATH, createParams(), getHeaders(), handler);
    }

    public void getRoutes(Context context, ResponseHandler handler) {
        get(context, com.dorletix.android.renlebex.client.ApiPaths.ROUTES_PATH, createParams(), getHeaders(), handler);
    }

    /**
     * The trip id goes under the key tid here, and also in getTripProduct and getTripOfflineInfo.
     */
    public void getTripVersion(Context context, String tid, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("tid", tid);
        get(context, ApiPaths.TRIP_VERSION_PATH, params, getHeaders(), handler);
    }

    public void getTripProduct(Context context, String tripId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("tid", tripId);
        get(context, ApiPaths.TRIP_PRODUCT_PATH, params, getHeaders(), handler);
    }

    public void getTripOfflineInfo(Context context, String uid, String tripId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("uid", uid);
        params.put("tid", tripId);
        get(context, ApiPaths.TRIP_OFFLINE_INFO_PATH, params, getHeaders(), handler);
    }

    public void getGopDetail(Context context, int poaId, int type, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("poa_id", poaId);
        params.put("type", type);
        get(context, ApiPaths.TRIP_GOP_DETAIL_PATH, params, getHeaders(), handler);
    }

    /**
     * This is sent as a POST despite the get prefix. A null date leaves that field out, so only
     * title and position are sent.
     */
    public void getTravelCalendar(Context context, String title, String date, int position, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("title", title);
        if (date != null) {
            params.put("date", date);
        }
        params.put("position", position);
        post(context, ApiPaths.TRIP_APPOINTMENTS_PATH, params, getHeaders(), handler);
    }

    public void getTupleValue(Context context, String key, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("key", key);
        get(context, com.dorletix.android.renlebex.client.ApiPaths.TUPLE_VALUE_PATH, params, getHeaders(), handler);
    }

    public void getFoodDict(Context context, ResponseHandler handler) {
        get(context, com.dorletix.android.renlebex.client.ApiPaths.FOOD_DICT_PATH, createParams(), getHeaders(), handler);
    }

    public void getHotDiet(Context context, int id, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("id", id);
        get(context, ApiPaths.DIET_HOT_PATH, params, getHeaders(), handler);
    }

    /**
     * tripNumber is sent under the generic key id.
     */
    public void getDietMenuList(Context context, int tripNumber, int page, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("id", tripNumber);
        params.put("page", page);
        get(context, ApiPaths.DIET_MENU_LIST_PATH, params, getHeaders(), handler);
    }

    public void getDishDetail(Context context, int dishId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("dish_id", dishId);
        get(context, ApiPaths.DIET_DISH_DETAIL_PATH, params, getHeaders(), handler);
    }

    /**
     * praiseType goes under the key type. poi_id is an int, while diet_id is a long.
     */
    public void setDietFavorite(Context context, int poiId, long dietId, int praiseType, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("poi_id", poiId);
        params.put("diet_id", dietId);
        params.put("type", praiseType);
        post(context, ApiPaths.DIET_FAVORITE_PATH, params, getHeaders(), handler);
    }

    public void getSentence(Context context, int poaId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("poa_id", poaId);
        get(context, ApiPaths.PROP_SENTENCE_PATH, params, getHeaders(), handler);
    }

    public void getDoaTrips(Context context, ResponseHandler handler) {
        get(context, ApiPaths.SHARE_DOA_TRIPS_PATH, createParams(), getHeaders(), handler);
    }

    /**
     * getDoaPoas and getTripDoaList send the same tid and day and differ only in their path.
     */
    public void getDoaPoas(Context context, int tid, int day, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("tid", tid);
        params.put("day", day);
        get(context, ApiPaths.SHARE_DOA_POAS_PATH, params, getHeaders(), handler);
    }

    public void getTripDoaList(Context context, int tid, int day, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("tid", tid);
        params.put("day", day);
        get(context, ApiPaths.SHARE_TRIP_DOAS_PATH, params, getHeaders(), handler);
    }

    /**
     * tripJson is sent as the data field exactly as given; no serialisation happens here.
     */
    public void saveShareDoa(Context context, int tripId, int day, String tripJson, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("tid", tripId);
        params.put("day", day);
        params.put("data", tripJson);
        post(context, ApiPaths.SHARE_DOA_SAVE_PATH, params, getHeaders(), handler);
    }

    public void getPropGuide(Context context, ResponseHandler handler) {
        get(context, ApiPaths.PROP_GUIDE_PATH, createParams(), getHeaders(), handler);
    }

    public void getThemeVersion(Context context, long version, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("version", version);
        get(context, ApiPaths.PROP_THEME_PATH, params, getHeaders(), handler);
    }

    /**
     * Unlike the other methods, this signature puts the handler before sourceId.
     */
    public void requestProtoPromo(Context context, ResponseHandler handler, String sourceId) {
        RequestParams params = createParams();
        params.put("source_id", sourceId);
        get(context, ApiPaths.PROM_PROTO2_PATH, params, getHeaders(), handler);
    }

    public void getSortConditions(Context context, ResponseHandler handler) {
        get(context, ApiPaths.SUPER_SORT_CONDITIONS_PATH, createParams(), getHeaders(), handler);
    }

    public void getSuperCountries(Context context, ResponseHandler handler) {
        get(context, ApiPaths.SUPER_COUNTRIES_V3_PATH, createParams(), getHeaders(), handler);
    }

    public void getSuperGroup(Context context, String destinationId, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("destination_id", destinationId);
        get(context, ApiPaths.SUPER_GROUP_PATH, params, getHeaders(), handler);
    }

    public void getSuperMeta(Context context, String location, String branch, ResponseHandler handler) {
        RequestParams params = createParams();
        params.put("location", location);
        params.put("branch", branch);
        get(context, ApiPaths.SUPER_META_V2_PATH, params, getHeaders(), handler);
    }

    public void getSwitcherConfig(Context context, ResponseHandler handler) {
        get(context, ApiPaths.CONFIG_SWITCHER_PATH, createParams(), getHeaders(), handler);
    }

    public void getIpCheck(Context context, ResponseHandler handler) {
        get(context, ApiPaths.PROP_IP_CHECK_PATH, createParams(), getHeaders(), handler);
    }

    // endregion

    // region outside services (full URLs)

    public void lookupIp(Context context, ResponseHandler handler) {
        // Sends no params and no headers, so neither createParams nor the auth headers reach this
        // full URL.
        getWithHeaders(context, ApiPaths.IP_LOOKUP_URL, null, null, handler);
    }

    public void trackTongji(Context context, String action, String params, ResponseHandler handler) {
        // Starts from a bare RequestParams rather than createParams and passes null headers. That
        // keeps the app's base params and auth headers off this outside request.
        RequestParams requestParams = new RequestParams();
        requestParams.put("action_name", action);
        requestParams.put("params", params);
        getWithHeaders(context, ApiPaths.TONGJI_URL, requestParams, null, handler);
    }

    public void translateText(Context context, String text, String target, String source, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        // The text and both language codes are passed through as given, with no check that target
        // and source differ.
        params.put("q", text);
        params.put("target", target);
        params.put("source", source);
        getWithHeaders(context, ApiPaths.TRANSLATE_URL, params, null, handler);
    }

    public void recognizeSpeech(Context context, String requestJson, ResponseHandler handler) {
        // This goes through HttpSingleton instead of the client picked in getInstance, so the beta
        // switch has no effect on it. requestJson is posted as the JSON body.
        HttpSingleton.INSTANCE.get().postJson(context, ApiPaths.GOOGLE_SPEECH_RECOGNIZE_URL, null, requestJson, handler);
    }

    public void searchNearbyPlaces(Context context, String location, String type, ResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.put("location", location);
        params.put("type", type);
        // rankby is always set to distance; only location and type come from the caller.
        params.put("rankby", "distance");
        getWithHeaders(context, ApiPaths.GOOGLE_NEARBY_SEARCH_URL, params, null, handler);
    }

    // endregion

    /**
     * Host of the shared client: the beta host while the debug server switch is on.
     */
    private String host() {
        // Boolean.TRUE.equals treats the null that exists before the first getInstance call as
        // production, the same as a switch that is off.
        return Boolean.TRUE.equals(betaServer)
                ? com.dorletix.android.renlebex.client.ApiPaths.BETA_MS_HOST
                : com.dorletix.android.renlebex.client.ApiPaths.MS_HOST;
    }
}
