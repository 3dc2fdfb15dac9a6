/*
 * Reads and writes the location priority and location-engine choice in the "map_setting"
 * preferences through PrefsHelper. The priority is stored as one of two strings and read back as 0
 * or 1, with high accuracy as the default for anything missing or unrecognised.
 * StyleLoadedCallback reads the engine flag to choose a location provider.
 */
package app.map.util;

import android.content.Context;

import com.dorletix.android.common.utils.PrefsHelper;

public class MapSettings {
    public static final String PRIORITY_HIGH_ACCURACY = "HIGH_ACCURACY";
    public static final String PRIORITY_BALANCED_POWER = "BALANCED_POWER";
    private static final String PRIORITY_KEY = "map_box_priority";
    private static final String GAODE_ENGINE_KEY = "MAP_BOX_IS_GAODE_LOCATION_ENGINE";
    private static final String PREFS_NAME = "map_setting";

    // 0: high accuracy, 1: balanced power
    public static int getPriority(Context context){
        try{
            PrefsHelper prefs = PrefsHelper.getInstance(context, PREFS_NAME);
            String priority = prefs.getString(PRIORITY_KEY, MapSettings.PRIORITY_HIGH_ACCURACY);
            if (PRIORITY_BALANCED_POWER.equals(priority)) {
                return 1;
            }
            if (PRIORITY_HIGH_ACCURACY.equals(priority)) {
                return 0;
            }
        }catch (Exception e){
        }
        return 0;
    }

    public static boolean isHighAccuracy(Context context){
        return getPriority(context) == 0;
    }

    /**
     * Returns false when the flag is unset or when reading throws.
     */
    public static boolean isGaodeLocationEngine(Context context){
        try{
            PrefsHelper prefs = PrefsHelper.getInstance(context, PREFS_NAME);
            return prefs.getBoolean(GAODE_ENGINE_KEY, false);
        }catch (Exception e){
            return false;
        }
    }

    public static void setHighAccuracy(Context context, boolean isHigh){
        if(isHigh){
            setPriority(context, PRIORITY_HIGH_ACCURACY);
        }else{
            setPriority(context, PRIORITY_BALANCED_POWER);
        }
    }

    /**
     * Unlike the getters, writes here do not catch exceptions from PrefsHelper.
     */
    public static void setGaodeLocationEngine(Context context, boolean mapboxGaode){
        PrefsHelper prefs = PrefsHelper.getInstance(context, PREFS_NAME);
        prefs.putBoolean(GAODE_ENGINE_KEY, mapboxGaode);
    }

    /**
     * Any value other than BALANCED_POWER, including null or an unknown string, is stored as
     * HIGH_ACCURACY, so writes from here only ever store one of the two known strings.
     */
    public static void setPriority(Context context, String priorityStr){
        if(PRIORITY_BALANCED_POWER.equals(priorityStr)){
            PrefsHelper prefs = PrefsHelper.getInstance(context, PREFS_NAME);
            prefs.putString(PRIORITY_KEY, PRIORITY_BALANCED_POWER);
        }
        else if(PRIORITY_HIGH_ACCURACY.equals(priorityStr)){
            PrefsHelper prefs = PrefsHelper.getInstance(context, PREFS_NAME);
            prefs.putString(PRIORITY_KEY, PRIORITY_HIGH_ACCURACY);
        }else{
            PrefsHelper prefs = PrefsHelper.getInstance(context, PREFS_NAME);
            prefs.putString(PRIORITY_KEY, PRIORITY_HIGH_ACCURACY);
        }
    }


}
