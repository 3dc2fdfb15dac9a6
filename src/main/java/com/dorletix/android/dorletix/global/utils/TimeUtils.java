/*
 * Converts a local date and time in a given zone to Shanghai time through DateUtils. It falls back
 * to the unchanged localTime when the zone is "unknown" or the conversion yields an empty result.
 */
package com.dorletix.android.dorletix.global.utils;

import android.text.TextUtils;

import com.dorletix.android.common.utils.DateUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.googlemap.location.LocationService;

public class TimeUtils {

    public static String convertTimeZone(String localDate, String localTime, String localTimeZone) {
        if ("unknown".equals(localTimeZone)) {
            Logger.error("unknown timeZone:" + LocationService.currentLocation);
            return localTime;
        }


        // Builds "<localDate> <localTime>:00", so localTime is expected as hours and minutes
        // without seconds.
        String reviewdTimeStr = DateUtils.convertTimeToShanghai(localDate + " " + localTime + ":00", localTimeZone);
        if (!TextUtils.isEmpty(reviewdTimeStr)) {
            return reviewdTimeStr;
        } else {
            return localTime;
        }
    }
}
