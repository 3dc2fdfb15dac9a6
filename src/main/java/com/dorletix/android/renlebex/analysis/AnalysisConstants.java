/*
 * Shared names for the analytics SQLite schema and for integer codes. The schema names serve both
 * as column names and, for ACTIONS_FIELD, as the JSON key of the upload body. Each CODE_ constant
 * simply equals the number in its name.
 */
package com.dorletix.android.renlebex.analysis;

public interface AnalysisConstants {

    /**
     * Already ends in ".db", so the suffix check in AnalysisStore leaves it unchanged.
     */
    String DB_FILE_NAME = "SJB_analysis.db";
    /**
     * Autoincrement primary key; deletes take the lowest values first.
     */
    String ID_FIELD = "_id";
    /**
     * AnalysisStore.save writes 0 here for every new row.
     */
    String UPLOADED_FIELD = "uploaded";
    String TABLE_NAME = "analysis";
    /**
     * Column holding the Gson JSON of one SJBAnalysisMode; also the key of the array in
     * AnalysisCache.buildReportJson.
     */
    String ACTIONS_FIELD = "actions";
    /**
     * Filled from SJBAnalysisMode.getTriggerTime when a row is saved.
     */
    String TRIGGER_TIME_FIELD = "triggerTime";

    /**
     * Integer codes named only by their value; track takes an int action ID, and these constants
     * are ints of that kind.
     */
    int CODE_1 = 1;
    int CODE_12 = 12;
    int CODE_14 = 14;
    int CODE_17 = 17;
    int CODE_18 = 18;
    int CODE_19 = 19;
    int CODE_20 = 20;
    int CODE_21 = 21;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_24 = 24;
    int CODE_25 = 25;
    int CODE_26 = 26;
    int CODE_30 = 30;
    int CODE_33 = 33;
    int CODE_34 = 34;
    int CODE_35 = 35;
    int CODE_36 = 36;
    int CODE_38 = 38;
    int CODE_40 = 40;
    int CODE_41 = 41;
    int CODE_42 = 42;
    int CODE_45 = 45;
    int CODE_46 = 46;
    int CODE_47 = 47;
    int CODE_48 = 48;
    int CODE_49 = 49;
    int CODE_50 = 50;
    int CODE_51 = 51;
    int CODE_52 = 52;
    int CODE_53 = 53;
    int CODE_54 = 54;
    int CODE_55 = 55;
    int CODE_56 = 56;
    int CODE_57 = 57;
    int CODE_58 = 58;
    int CODE_59 = 59;
    int CODE_60 = 60;
    int CODE_61 = 61;
    int CODE_62 = 62;
    int CODE_63 = 63;
    int CODE_97 = 97;
    int CODE_98 = 98;
    int CODE_99 = 99;
    int CODE_301 = 301;
    int CODE_302 = 302;
    int CODE_303 = 303;
    int CODE_304 = 304;
    int CODE_305 = 305;
    int CODE_306 = 306;
    int CODE_307 = 307;
    int CODE_308 = 308;
    int CODE_309 = 309;
    int CODE_310 = 310;
    int CODE_311 = 311;
    int CODE_312 = 312;
    int CODE_313 = 313;
    int CODE_314 = 314;
    int CODE_315 = 315;
    int CODE_316 = 316;
    int CODE_317 = 317;
    int CODE_318 = 318;
    int CODE_319 = 319;
    int CODE_320 = 320;
    int CODE_401 = 401;
    int CODE_402 = 402;
    int CODE_403 = 403;
    int CODE_404 = 404;
    int CODE_405 = 405;
    int CODE_501 = 501;
    int CODE_502 = 502;
    int CODE_701 = 701;
    int CODE_801 = 801;
    int CODE_1002 = 1002;
    int CODE_1003 = 1003;
    int CODE_1004 = 1004;
    int CODE_1006 = 1006;
    int CODE_1007 = 1007;
    int CODE_1009 = 1009;
    int CODE_1013 = 1013;
    int CODE_1014 = 1014;
    int CODE_1015 = 1015;
    int CODE_1016 = 1016;
    int CODE_1017 = 1017;
    int CODE_1022 = 1022;
    int CODE_1023 = 1023;
    int CODE_1024 = 1024;
    int CODE_1026 = 1026;
    int CODE_1029 = 1029;
    int CODE_1034 = 1034;
    int CODE_1035 = 1035;
    int CODE_1036 = 1036;
    int CODE_1037 = 1037;
    int CODE_1038 = 1038;
    int CODE_1040 = 1040;
    int CODE_1041 = 1041;
    int CODE_1042 = 1042;
    int CODE_1043 = 1043;
    int CODE_1044 = 1044;
    int CODE_1045 = 1045;
    int CODE_1046 = 1046;
    int CODE_1047 = 1047;
    int CODE_1048 = 1048;
    int CODE_1050 = 1050;
    int CODE_1051 = 1051;
    int CODE_1052 = 1052;
    int CODE_1061 = 1061;
    int CODE_1062 = 1062;
    int CODE_1063 = 1063;
    int CODE_1064 = 1064;
    int CODE_1065 = 1065;
    int CODE_1071 = 1071;
    int CODE_1080 = 1080;
    int CODE_1081 = 1081;
    int CODE_1082 = 1082;
    int CODE_1083 = 1083;
    int CODE_1084 = 1084;
    int CODE_1085 = 1085;
    int CODE_1086 = 1086;
    int CODE_1087 = 1087;
    int CODE_1088 = 1088;
    int CODE_1089 = 1089;
    int CODE_1090 = 1090;
    int CODE_1091 = 1091;
    int CODE_1092 = 1092;
    int CODE_1093 = 1093;
}
