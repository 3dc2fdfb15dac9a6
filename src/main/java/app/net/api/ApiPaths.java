/*
 * Holds the endpoint strings the app's network code uses. Most are paths that begin and end with a
 * slash and name no host. A few are full URLs to the app's own web hosts or to public services,
 * and two are short numeric strings rather than paths. Most fields are final compile-time
 * constants. Some are plain static fields, so code that assigns them changes the value every later
 * reader sees.
 */
package app.net.api;

/**
 * Every member is static, so the class holds no instance state and is only read through its
 * fields.
 */
public class ApiPaths {

    public static final String PROP_THEME_PATH = "/prop/theme/";
    public static final String IMAGE_UPLOAD_PATH = "/image/upload/";
    public static final String PROP_SPLASH_PATH = "/prop/splash/";

    public static final String IMAGE_UPLOAD_V2_PATH = "/image/upload/v2/";
    public static final String TRIP_PRODUCT_PATH = "/trip/product/";
    /**
     * SHARE_DOA_PATH and SHARE_DOA_ALT_PATH hold the same string, but they are separate constants,
     * so editing one leaves the other unchanged.
     */
    public static final String SHARE_DOA_PATH = "/share/doa/";
    public static final String SHARE_DOA_LIST_BY_TRIP_PATH = "/share/doa/listbytrip/";
    public static final String SHARE_TRIP_DOAS_PATH = "/share/trip/doas/";
    public static final String SHARE_DOA_POAS_PATH = "/share/doa/poas/";
    public static final String SHARE_DOA_TRIPS_PATH = "/share/doa/trips/";
    public static final String TRIP_DOAS_PATH = "/trip/doas/";
    public static final String SHARE_DOA_ALT_PATH = "/share/doa/";
    /**
     * Not a path: a numeric string kept alongside the paths, as is SOURCE_ID_140.
     */
    public static final String SOURCE_ID_138 = "138";
    public static final String SHARE_POA_SAVE_PATH = "/share/poa/save/";
    /**
     * SET_EMAIL_PATH and SET_EMAIL_ALT_PATH share one value, like the two share/doa constants
     * above.
     */
    public static final String SET_EMAIL_PATH = "/py/is/user/set-email/";
    public static final String SOURCE_ID_140 = "140";
    public static final String SET_EMAIL_ALT_PATH = "/py/is/user/set-email/";
    public static final String MESSAGE_UNREAD_SIZE_PATH = "/message/unreadsize/";
    public static final String MESSAGE_LIST_PATH = "/message/list/";
    public static final String MESSAGE_MARK_PATH = "/message/mark/";
    public static final String SHARE_DOA_SAVE_PATH = "/share/doa/save/";
    public static final String TRIP_PRIVATE_COUNT_V2_PATH = "/trip/private/count/v2/";
    public static final String TRIP_PRIVATE_LIST2_PATH = "/trip/private/list2/";
    public static final String SETTING_APP_VERSION_PATH = "/setting/appversion/";
    public static final String SALES_SCHEDULE_LIST_PATH = "/py/is/sales/schedulelist/";
    /**
     * Unlike most neighbours, this field is not final, so code that assigns it changes what every
     * later reader gets. The same holds for the other non-final fields in this class.
     */
    public static String SALES_DUTY_PATH = "/py/is/sales/duty/";
    public static final String LOCATIONS_SEARCH_PATH = "/place/locations/search/";
    public static final String CONFIG_MENUS_PATH = "/config/menus/";
    public static final String REGISTER_MOBILE_CHECK_PATH = "/register/mobile/check/";
    public static final String REGISTER_NICK_CHECK_PATH = "/register/nick/check/";
    public static final String REGISTER_VCODE_SEND_PATH = "/register/vcode/send/";
    public static final String REGISTER_VCODE_VALIDATE_PATH = "/register/vcode/validate/";
    public static final String REGISTER_CREATE_PATH = "/register/create/";
    public static final String USER_INFO_V2_PATH = "/user/info/v2/";
    public static final String FILE_TOKEN_PATH = "/tmall/api2/file/getToken/";
    /**
     * A full https URL rather than a path, so it names its own host instead of relying on one
     * supplied elsewhere.
     */
    public static final String SUPER_LOGIN_URL = "https://c.tripapp.example/ms/super_login/";
    public static final String SETTING_AVATAR_PATH = "/setting/avatar/";
    public static final String SETTING_PROFILE_PATH = "/setting/profile/";
    public static final String SETTING_PASSWORD_PATH = "/setting/password/";
    /**
     * The /py/tmall/api2 paths have no trailing slash, unlike most paths in this class. Each
     * string is used exactly as written, so adding or dropping a slash gives a different path.
     */
    public static final String CITY_CODE_PATH = "/py/tmall/api2/config/citycode";
    public static final String CONTACT_ADD_PATH = "/py/tmall/api2/contact/add";
    public static final String CONTACT_DEL_PATH = "/py/tmall/api2/contact/del";
    public static final String CONTACT_EDIT_PATH = "/py/tmall/api2/contact/edit";
    public static final String CONTACT_GET_PATH = "/py/tmall/api2/contact/get";
    public static final String COUNTRY_CODE_PATH = "/py/tmall/api2/config/countrycode";
    public static final String ACTIVITY_FLOAT_WIN_PATH = "/activity/float_win/";
    public static final String ACTIVITY_WIN_PATH = "/activity/win/";
    public static String SUPER_COUNTRIES_V3_PATH = "/super/countries/v3/";
    public static final String SUPER_COUNTRIES_V2_PATH = "/super/countries/v2/";
    public static final String TRIP_APPOINTMENTS_PATH = "/trip/appointments/";
    public static final String TRIP_GOP_DETAIL_PATH = "/trip/gop/detail/";
    public static final String TRIP_MERCHANDISE_PATH = "/trip/merchandise/";
    public static final String ADVISOR_COUNTRYS_V2_PATH = "/advisor/countrys/v2/";
    public static final String ADVISOR_PICS_PATH = "/advisor/pics/";
    public static String PROP_AD_TRIP_PATH = "/prop/ad/trip/";
    public static final String ADVISOR_SAVE_PATH = "/advisor/save/";
    /**
     * A full http URL ending in a PHP script on its own host, not a path.
     */
    public static final String TONGJI_URL = "http://tongji.tripapp.example/piwik.php";
    public static final String CONFIG_SWITCHER_PATH = "/config/switcher/";
    public static final String TRIP_OFFLINE_INFO_PATH = "/tripoffline/info/";
    public static final String FEEDBACK_ADD_PATH = "/feedback/add/";
    public static final String DIET_HOT_PATH = "/diet/hot/";
    /**
     * These shared-list and ad links are full http URLs on the m. host and are not final, so they
     * can be replaced at run time.
     */
    public static String SHARED_HOT_LIST_URL = "http://m.tripapp.example/shared/hot/list/";
    public static String SHARER_DOA_HEADER_AD_URL = "http://m.tripapp.example/shared/doa/ad/";
    public static final String DIET_DISH_DETAIL_PATH = "/diet/dish/detail/";
    public static final String DIET_MENU_LIST_PATH = "/diet/menu/list/";
    public static final String DIET_FAVORITE_PATH = "/diet/favorite/";
    public static final String DIET_TOP_TYPE_PATH = "/diet/top/type/";
    /**
     * The two Google Places endpoints return JSON, as the /json suffix selects. Request parameters
     * go in a query string added to these bases.
     */
    public static final String GOOGLE_PLACE_DETAILS_URL = "https://maps.googleapis.com/maps/api/place/details/json";
    public static final String GOOGLE_NEARBY_SEARCH_URL = "https://maps.googleapis.com/maps/api/place/nearbysearch/json";
    public static final String PROM_PROTO2_PATH = "/prom/proto2/";
    /**
     * This URL already carries a query string with the key parameter, so any further parameter
     * must be joined with '&', not '?'.
     */
    public static final String GOOGLE_SPEECH_RECOGNIZE_URL = "https://speech.googleapis.com/v1/speech:recognize?key=YOUR_GOOGLE_API_KEY";
    public static final String TRIP_VERSION_PATH = "/trip/get_trip_version/";
    public static final String PROP_SENTENCE_PATH = "/prop/sentence/";
    public static final String SUPER_META_PATH = "/super/meta/";
    public static final String SUPER_LOCATION_GUIDE_PATH = "/super/location/guide/";
    /**
     * Search has several distinct endpoints here (/super/search/, v3, v4, c, count and words).
     * They are separate server paths, not aliases of one another.
     */
    public static final String SUPER_SEARCH_V4_PATH = "/super/search/v4/";
    public static final String SUPER_SEARCH_V3_PATH = "/super/search/v3/";
    public static final String SUPER_SORT_CONDITIONS_PATH = "/super/sortconditions/";
    public static final String SUPER_RECOMMEND_PATH = "/super/recommend/";
    public static final String SUPER_ADVISOR_PATH = "/super/advisor/";
    public static final String TRANSLATE_URL = "http://fanyi.tripapp.example/language/translate/v2";
    public static final String QUESTION_LIST_PATH = "/question/list/";
    public static final String QUESTION_ANSWER_PATH = "/question/answer/";
    public static final String QUESTION_ASK_PATH = "/question/ask/";
    public static final String QUESTION_PRIVATE_LIST_PATH = "/question/private/list/";
    public static String SUPER_FAVORITE_CHECK_PATH = "/super/favorite/check/";
    public static String PROP_WISH_PATH = "/prop/wish/";
    public static String USER_WISH_PATH = "/user/wish/";
    public static String PROP_SHOPPING_GUIDE_PATH = "/prop/shoppingguide/";
    public static String PROP_CITY_VOTE_PATH = "/prop/city/vote/";
    public static String SUPER_SEARCH_WORDS_PATH = "/super/search/words/";
    /**
     * A full URL on a separate host, usable without any base.
     */
    public static final String TMALL_UNFINISHED_ORDER_URL = "http://tmall.tripapp.example/api2/order/unfinishedOrder";
    public static final String SUPER_FAVORITE_LIST_PATH = "/super/favorite/list/";
    public static final String SUPER_FAVORITE_SHOPPING_LIST_PATH = "/super/favorite/shopping/list/";
    public static final String SUPER_FAVORITE_TOTAL_PATH = "/super/favorite/total/";
    public static final String SUPER_META_V2_PATH = "/super/meta/v2/";
    public static final String SUPER_GROUP_PATH = "/super/group/";
    public static final String SUPER_FAVORITE_PATH = "/super/favorite/";
    public static final String SUPER_SEARCH_COUNT_PATH = "/super/search/count/";
    public static final String SUPER_SEARCH_C_PATH = "/super/search/c/";
    public static final String BLOG_PRIVATE_LIST_PATH = "/blog/private/list/";
    public static final String BLOG_LIST_PATH = "/blog/list/";
    public static String TRAVEL_STORY_URL = "http://www.tripapp.example/topic/mobile/travelstory/";
    public static String MESSAGE_READ_ALL_PATH = "/message/readall/";
    public static final String PROP_IP_CHECK_PATH = "/prop/ipcheck/";
    /**
     * The response format is fixed in the query string, so extra parameters must be appended with
     * '&'.
     */
    public static final String IP_LOOKUP_URL = "http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=js";
    public static final String SUPER_LIST_PATH = "/super/list/";
    public static final String SUPER_CONDITION_METRIX_PATH = "/super/conditionmetrixbyids/";
    public static final String PROP_GUIDE_PATH = "/prop/guide/";
    public static final String TASK_LIST_URL = "http://m.tripapp.example/task/list/";
    public static final String STUDIO_INCOME_URL = "http://m.tripapp.example/studio/income/";
    public static final String ASSEM_SEARCH_PATH = "/assem/search/";
    public static final String MY_CUSTOMIZE_MENU_PATH = "/config/my-customize-menu/";
    /**
     * Carries its own rf query parameter, so callers adding parameters must use '&'.
     */
    public static final String ADVISOR_HELPER_URL = "http://m.tripapp.example/advisor/?rf=mainapp_helper";
    /**
     * This string is a prefix of the versioned and other search paths above, so matching URLs by
     * prefix or contains() on it would also match those.
     */
    public static final String SUPER_SEARCH_PATH = "/super/search/";
}
