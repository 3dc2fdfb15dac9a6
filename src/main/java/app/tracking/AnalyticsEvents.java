/*
 * Wraps each tracked screen action in a static method that passes a fixed event id to
 * Analytics.trackEvent. When the event carries data, the method calls trackEventWithParams with a
 * small string map instead. The params helper starts that map with one entry, and the two-value
 * events add a second key before sending. Callers need only a Context, and none of these methods
 * keeps state.
 */
package app.tracking;

import android.content.Context;

import java.util.HashMap;

/**
 * Named events of the screens, each sent through {@link Analytics} under its own event id; the
 * title, user and polyline go along as parameters.
 */
public class AnalyticsEvents {

    /**
     * Event ids are plain string literals, so changing one sends the action under a new id.
     */
    public static void trackHomepageBannerClick(Context context) {
        Analytics.trackEvent(context, "HomepageBannerClick");
    }

    public static void trackHomepageCharacterServiceBarClick(Context context) {
        Analytics.trackEvent(context, "HomepageCharacterServiceBarClick");
    }

    public static void trackRecommendFavorClick(Context context) {
        Analytics.trackEvent(context, "RecommendFavorClick");
    }

    public static void trackRecommendFavourite(Context context) {
        Analytics.trackEvent(context, "RecommendFavourite");
    }

    public static void trackContactDelete(Context context) {
        Analytics.trackEvent(context, "ContactDelete");
    }

    public static void trackTimelineCatalogoCityClick(Context context) {
        Analytics.trackEvent(context, "TimelineCatalogoCityClick");
    }

    public static void trackPoaFeedbackClick(Context context) {
        Analytics.trackEvent(context, "PoaFeedbackClick");
    }

    public static void trackPoaRoadcardClick(Context context) {
        Analytics.trackEvent(context, "PoaRoadcardClick");
    }

    public static void trackModelPoaDetailPic(Context context, String title) {
        Analytics.trackEventWithParams(context, "ModelPoaDetailPic", params("title", title));
    }

    public static void trackMinePoaDetailPic(Context context, String title, String user) {
        // params returns a mutable HashMap, so the second value can be added to the same map
        // before it is sent.
        HashMap<String, String> params = params("title", title);
        params.put("user", user);
        Analytics.trackEventWithParams(context, "MinePoaDetailPic", params);
    }

    public static void trackModelPoaDetailMap(Context context, String title) {
        Analytics.trackEventWithParams(context, "ModelPoaDetailMap", params("title", title));
    }

    public static void trackMinePoaDetailMap(Context context, String title, String user) {
        HashMap<String, String> params = params("title", title);
        params.put("user", user);
        Analytics.trackEventWithParams(context, "MinePoaDetailMap", params);
    }

    /**
     * The polyline string is sent whole, as one parameter value.
     */
    public static void trackModelPoaDetailMapGps(Context context, String polyline) {
        Analytics.trackEventWithParams(context, "ModelPoaDetailMapGps", params("polyline", polyline));
    }

    public static void trackMinePoaDetailMapGps(Context context, String polyline, String userId) {
        HashMap<String, String> params = params("polyline", polyline);
        // The user goes under "uid" here, while MinePoaDetailPic and MinePoaDetailMap use "user".
        params.put("uid", userId);
        Analytics.trackEventWithParams(context, "MinePoaDetailMapGps", params);
    }

    /**
     * The on-prefixed methods work the same way as the track ones; the Demo variants carry no
     * nickname.
     */
    public static void onDemoHelpClick(Context context) {
        Analytics.trackEvent(context, "DemoHelpClick");
    }

    /**
     * The nickname is sent as given. HashMap accepts null, so a null nickname goes into the map as
     * a null value.
     */
    public static void onHelpClick(Context context, String nickname) {
        Analytics.trackEventWithParams(context, "HelpClick", params("nickname", nickname));
    }

    public static void onDemoAskClick(Context context) {
        Analytics.trackEvent(context, "DemoAskClick");
    }

    public static void onAskClick(Context context, String nickname) {
        Analytics.trackEventWithParams(context, "AskClick", params("nickname", nickname));
    }

    /**
     * Returns a fresh map on every call, so one event's parameters never leak into another's.
     */
    private static HashMap<String, String> params(String key, String value) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        return params;
    }
}
