/*
 * Holds the hosts and path fragments for the service endpoints; clients join a host with a path to
 * form the request URL. The three host fields and PLOGIN_PATH are non-final statics, so they can
 * be reassigned at runtime. BetaHttpClient and ProductionHttpClient copy BETA_MS_HOST and MS_HOST
 * in their constructors, so a change made before a client is built decides its host.
 */
package com.dorletix.android.renlebex.client;

public final class ApiPaths {
    /**
     * The private constructor stops instantiation; members are used statically.
     */
    private ApiPaths() { }

    /**
     * Non-final, so reassigning it affects only clients constructed afterwards, since the value is
     * copied into their host field.
     */
    public static String BETA_MS_HOST = "http://ms.beta.tripco.example";
    public static  String MS_HOST = "https://ms.tripco.example";
    public static String PLOGIN_PATH = "/py/is/plogin/";

    public static String UPLOAD_HOST = "https://mupload.tripco.example";
    /**
     * These paths start with "/" so they can be appended directly to a host with no trailing
     * slash; all but UPLOAD_FILE_PATH also end with "/".
     */
    public static final String ROUTES_PATH = "/route/routes/";
    public static final String CHAT_UPDATE_PATH = "/im/chat/update/";
    public static final String CHAT_INFO_PATH = "/im/chat/info/";
    public static final String ROUTE_CHAT_ID_PATH = "/route/chatid/";
    public static final String BUSINESS_INFO_PATH = "/py/is/im/business/info/";
    public static final String LOG_ERRORS_PATH = "/log/errors/";
    public static final String LOG_IM_PATH = "/log/im/";
    public static final String STAT_ACTION_PATH = "/stat/action/";
    public static final String FOOD_DICT_PATH = "/prop/food/dict/";
    public static final String MESSAGE_ASSIST_PATH = "/message/assist/";
    public static final String UPLOAD_FILE_PATH = "/upload/file";
    public static final String IMAGE_UPLOAD_PATH = "/image/upload/v2/";

    public static final String WEB_HOST = "http://www.tripco.example";
    /**
     * These are bare segments without slashes, so callers must add separators when joining them.
     */
    public static final String PLATFORM = "android";
    public static final String OAUTH = "oauth";
    public static final String TOKEN = "token";
    public static final String TOKEN_V2 = "token/v2";
    public static final String CLIENT_LOGIN_V2 = "client_login/v2";
    public static final String VCODE_LOGIN = "vcode_login";
    public static final String TICKET_LOGIN = "ticket_login";
    public static final String ME = "me";
    public static final String USER = "user";
    public static final String INFO = "info";
    public static final String SELF = "self";
    public static final String LOGOUT = "logout";
    public static final String SETTING_MOBILE_PATH = "/setting/mobile/";
    public static final String REGISTER_NICK_CHECK_PATH = "/register/nick/check/";
    public static final String REGISTER_MOBILE_CHECK_PATH = "/register/mobile/check/";
    public static final String REGISTER_VCODE_SEND_PATH = "/register/vcode/send/";
    public static final String REGISTER_CREATE_PATH = "/register/create/";
    public static final String USER_TICKET_PATH = "/user/ticket/";
    public static final String USER_BIND_PATH = "/user/bind/";
    public static final String NOTIFY_INSTALLATION_ADD_PATH = "/notify/installation/add/";
    public static final String PREREPLY_PATH = "/py/is/im/prereply/";
    /**
     * USER_TOUR_PATH and TOUR_PATH hold the same string.
     */
    public static final String USER_TOUR_PATH = "/user/tour/";
    public static final String TOUR_PATH = "/user/tour/";
    public static final String UNFINISHED_ORDER_PATH = "/trip/unfinishedOrder/";
    public static final String TUPLE_VALUE_PATH = "/config/tuple_value/";
}
