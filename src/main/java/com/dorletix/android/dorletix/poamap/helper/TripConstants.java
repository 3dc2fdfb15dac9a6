/*
 * Holds fixed values shared across the trip and map code: numeric codes, string keys and small
 * groups of related constants in nested classes, all compile-time constants with no mutable state.
 * The one method, parseTravelMode, turns a travel-mode name into an int code by comparing it,
 * ignoring case, against a fixed chain of names. It returns 0 for a null, empty or unrecognized
 * name, so no call order or setup is needed before using it.
 */
package com.dorletix.android.dorletix.poamap.helper;

import android.text.TextUtils;

/**
 * 行程相关常量类
 */
public class TripConstants {
    /**
     * The six codes below are consecutive offsets from this base, so the seven values run from
     * 4097 to 4103, for example requestCodeSeventh = 4097 + 6 = 4103; changing the base shifts all
     * seven together.
     */
    public static final int requestCodeBase = 4097;
    public static final int requestCodeNext = requestCodeBase + 1;
    public static final int requestCodeThird = requestCodeBase + 2;
    public static final int requestCodeFourth = requestCodeBase + 3;
    public static final int requestCodeFifth = requestCodeBase + 4;
    public static final int requestCodeSixth = requestCodeBase + 5;
    public static final int requestCodeSeventh = requestCodeBase + 6;

    /**
     * Each of these holds the number its name spells, from 3 to 8.
     */
    public static final int codeThree = 3;
    public static final int codeFour = 4;
    public static final int codeFive = 5;
    public static final int codeSix = 6;
    public static final int codeSeven = 7;
    public static final int codeEight = 8;

    /**
     * The status, state, level and value groups reuse the same small numbers, so statusOne,
     * stateOne, levelOne and valueOne are all 1 and cannot be told apart by value alone.
     */
    public static final int statusZero = 0;
    public static final int statusOne = 1;
    public static final int statusTwo = 2;

    public static final int stateZero = 0;
    public static final int stateOne = 1;
    public static final int stateTwo = 2;
    public static final int stateThree = 3;
    public static final int stateFour = 4;
    public static final int stateFive = 5;


    public static final int levelZero = 0;
    public static final int levelOne = 1;
    public static final int levelTwo = 2;
    public static final int levelThree = 3;
    public static final int levelFour = 4;

    public static final int valueZero = 0;
    public static final int valueOne = 1;
    public static final int valueTwo = 2;

    public static final int countThree = 3;

    /**
     * typeTwo and typeTwoHundred hold 2 and 200, matching their names.
     */
    public static final int typeTwo = 2;
    public static final int typeTwoHundred = 200;

    /**
     * The 111 to 118 codes are declared out of numeric order, with 115 before 112, and no constant
     * here holds 116 or 117.
     */
    public static final int typeOneEleven = 111;
    public static final int typeOneFifteen = 115;
    public static final int typeOneTwelve = 112;
    public static final int typeOneThirteen = 113;
    public static final int typeOneFourteen = 114;
    public static final int typeOneEighteen = 118;
    public static final int typeFive = 5;
    public static final int typeEleven = 11;
    public static final int pageZero = 0;
    public static final int pageOne = 1;
    public static final int pageTwo = 2;

    /**
     * These keys are plain string literals whose values do not always match the field name;
     * fromTypeKey holds all-lowercase "fromtype", while several later keys use snake_case values.
     */
    public static final String currentTripIdKey = "currentTripId";
    public static final String firstClickJumpBtnKey = "firstClickJumpBtn";
    public static final String firstEnterTimelineKey = "firstEnterTimeline";
    public static final String fromTypeKey = "fromtype";
    public static final String visaOrderIdKey = "visaOrderId";
    public static final String visaTypeKey = "visaType";
    public static final String visaInfoKey = "visaInfo";
    public static final String visaMeterialKey = "visaMeterial";
    public static final String visaProgressKey = "visaProgress";
    public static final String countryIdsKey = "countryIds";
    public static final String visaListKey = "visaList";
    public static final String functionListKey = "functionList";
    public static final String hasStartTripKey = "hasStartTrip";
    public static final String userNameKey = "userName";
    public static final String doyenNickKey = "doyenNick";
    public static final String tripTitleKey = "tripTitle";
    public static final String timelineKey = "timeline";
    public static final String demoInfoKey = "demoInfo";
    public static final String orderUrlKey = "orderUrl";
    public static final String orderIdKey = "orderId";
    public static final String tripIdKey = "tripId";
    public static final String idKey = "id";
    public static final String tripFellowModeKey = "trip_fellow_mode";
    public static final String currentFlowTabKey = "current_flow_tab";
    public static final String tripOfflineModeKey = "trip_offline_mode";
    public static final String needUpdateKey = "needUpdate";

    /**
     * Only the on state is named, with the value 1.
     */
    public static class OfflineState{
        public final static int offlineStateOn = 1;
    }

    public static final String offlineManageFromServerKey = "offline_manage_from_server";
    public static final String lastOfflineModeOfTimelineKey = "lastOfflineModeOfTimeline";

    /**
     * trueValue and enabledValue further down both hold "1".
     */
    public static final String trueValue = "1";

    public static final String showTimelineFeatureKey = "show_timeline_feature";

    public static final String showTimelineLoginDialogKey = "show_timeline_login_dialog";

    public static final String tagDriverTipsKey = "tag_driver_tips";

    public static final String showPoaTrafficTipsKey = "show_poa_traffic_tips";

    public static final String poaGuideKey = "poaGuide";

    public static final String showPoaTrafficTipsNum5Key = "show_poa_traffic_tips_num_5";

    public static final String showPoaTrafficTipsTourNum5Key = "show_poa_traffic_tips_tour_num_5";

    public static final String showPoaDetailTipsNum5Key = "show_poa_detail_tips_num_5";

    public static final String showPoaDetailTipsTourNum5Key = "show_poa_detail_tips_tour_num_5";

    public static final String showPoaTrafficGoMapKey = "show_poa_traffic_go_map";

    public static final String showPoaTrafficActualKey = "show_poa_traffic_actual";

    public static final String enabledValue = "1";

    public static final String tripDomesticKey = "trip_domestic";

    public static final String featuresKey = "features";

    /**
     * Five modes numbered 1 to 5, each holding the number its name spells.
     */
    public static class ViewMode {
        public final static int modeOne = 1;
        public final static int modeTwo = 2;
        public final static int modeThree = 3;
        public final static int modeFour = 4;
        public final static int modeFive = 5;
    }

    /**
     * URI 前缀类
     */
    public static class UriPrefixes {
        /**
         * Only the plain http form is declared here; a URI starting with https would not begin
         * with httpPrefix.
         */
        public final static String filePrefix = "file://";
        public final static String httpPrefix = "http://";
    }

    /**
     * 交通模式
     */
    public static class TravelModeCodes {
        /**
         * Named codes that parseTravelMode returns for walking, driving, subway, bus and the two
         * train names; other results of that method are bare literals with no named constant here.
         */
        public final static int walkingCode = 15;
        public final static int drivingCode = 10;
        public final static int subwayCode = 14;
        public final static int busCode = 13;
        public final static int commuterRailCode = 6;
        /**
         * These text labels are separate from the int codes and are not read by parseTravelMode.
         */
        public final static String driveCarsLabel = "DriveCars";
        public final static String transitLabel = "Transit";
        public final static String walkLabel = "Walk";

        /**
         * Numbered codes 1 to 11 that skip 6, 9 and 10; each holds the number in its name.
         */
        public final static int code1 = 1;
        public final static int code2 = 2;
        public final static int code3 = 3;
        public final static int code4 = 4;
        public final static int code5 = 5;
        public final static int code7 = 7;
        public final static int code8 = 8;
        public final static int code11 = 11;
    }

    /**
     * Three orders numbered 0 to 2.
     */
    public static class SortOrder {
        public final static int orderZero = 0;
        public final static int orderOne = 1;
        public final static int orderTwo = 2;
    }

    /**
     * 解析返回的交通模式
     *
     * @param travelMode
     * @return 对应的模式值，无法识别时为 0
     */
    public static int parseTravelMode(String travelMode) {
        // Stays 0 when TextUtils.isEmpty is true, that is for null or a zero-length string, and
        // when no name below matches, for example "car" gives 0.
        int result = 0;
        if (!TextUtils.isEmpty(travelMode)) {
            // Matching ignores case, so "walking" and "Walking" both give 15, but surrounding
            // spaces are not trimmed, so " BUS" falls through to 0; the first matching branch in
            // this chain decides the result.
            if (travelMode.equalsIgnoreCase("WALKING")) {
                result = TravelModeCodes.walkingCode;
            } else if (travelMode.equalsIgnoreCase("driving")) {
                result = TravelModeCodes.drivingCode;
            } else if (travelMode.equalsIgnoreCase("bicycling")) {
                // A bare literal with no named constant in TravelModeCodes.
                result = 12;
            } else if (travelMode.equalsIgnoreCase("SUBWAY")) {
                result = TravelModeCodes.subwayCode;
            } else if (travelMode.equalsIgnoreCase("BUS")) {
                result = TravelModeCodes.busCode;
            } else if (travelMode.equalsIgnoreCase("RAIL")) {
                // RAIL, METRO_RAIL, MONORAIL and HEAVY_RAIL all map to the same literal 24, while
                // TRAM gets 25.
                result = 24;
            } else if (travelMode.equalsIgnoreCase("METRO_RAIL")) {
                result = 24;
            } else if (travelMode.equalsIgnoreCase("SUBWAY")) {
                result = TravelModeCodes.subwayCode;
            } else if (travelMode.equalsIgnoreCase("TRAM")) {
                result = 25;
            } else if (travelMode.equalsIgnoreCase("MONORAIL")) {
                result = 24;
            } else if (travelMode.equalsIgnoreCase("HEAVY_RAIL")) {
                result = 24;
            } else if (travelMode.equalsIgnoreCase("COMMUTER_TRAIN")) {
                // COMMUTER_TRAIN and HIGH_SPEED_TRAIN both map to commuterRailCode, which is 6.
                result = TravelModeCodes.commuterRailCode;
            } else if (travelMode.equalsIgnoreCase("HIGH_SPEED_TRAIN")) {
                result = TravelModeCodes.commuterRailCode;
            } else if (travelMode.equalsIgnoreCase("BUS")) {
                result = TravelModeCodes.busCode;
            } else if (travelMode.equalsIgnoreCase("INTERCITY_BUS")) {
                // INTERCITY_BUS and TROLLEYBUS share busCode, 13, with BUS.
                result = TravelModeCodes.busCode;
            } else if (travelMode.equalsIgnoreCase("TROLLEYBUS")) {
                result = TravelModeCodes.busCode;
            } else if (travelMode.equalsIgnoreCase("SHARE_TAXI")) {
                // SHARE_TAXI maps to 18 and FERRY to 9, both bare literals.
                result = 18;
            } else if (travelMode.equalsIgnoreCase("FERRY")) {
                result = 9;
            } else if (travelMode.equalsIgnoreCase("CABLE_CAR")) {
                // CABLE_CAR, GONDOLA_LIFT and FUNICULAR all map to 23.
                result = 23;
            } else if (travelMode.equalsIgnoreCase("GONDOLA_LIFT")) {
                result = 23;
            } else if (travelMode.equalsIgnoreCase("FUNICULAR")) {
                result = 23;
            }
        }
        // None of the codes this method can produce (6, 9, 10, 12, 13, 14, 15, 18, 23, 24, 25) is
        // 0, so a 0 result only comes from empty input or a name not in the chain.
        return result;
    }
}
