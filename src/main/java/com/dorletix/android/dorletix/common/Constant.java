/*
 * Names of SharedPreferences keys shared across the app.
 */
package com.dorletix.android.dorletix.common;

import java.io.Serializable;

/**
 * 全局常量
 */
public class Constant implements Serializable {
    //---------------------SharePreference-------------------
    public static final String SP_STARTUP_AGREEMENT = "sp_startup_agreement";
    public static final String SP_AGGREEMENT = "sp_aggreement";
    public static final String SP_PLAY_GUIDE_NEW_FLAG = "sp_play_guide_new_flag";

    public static final String SP_HAS_SHOW_UNFINISH_ORDER = "sp_has_show_unfinish_order";
    /**
     * The six timeline keys alone end in an underscore. Changing any value here stops preferences
     * stored under the old key from being read.
     */
    public static final String SP_TIMELINE_SYSTEM_HAS_READ = "sp_timeline_system_has_read_";
    public static final String SP_TIMELINE_AI_HAS_READ = "sp_timeline_ai_has_read_";
    public static final String SP_TIMELINE_SPECIAL_HAS_READ = "sp_timeline_special_has_read_";
    public static final String SP_TIMELINE_LATE_HOTEL_HAS_READ = "sp_timeline_late_hotel_has_read_";
    public static final String SP_TIMELINE_PURCHASE_HAS_READ = "sp_timeline_purchase_has_read_";
    public static final String SP_TIMELINE_SECOND_HAS_READ = "sp_timeline_second_has_read_";
}
