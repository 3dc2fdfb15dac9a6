package app.core.map.util;

import lib.core.map.util.TimeZoneUtils;

/**
 * The time zone id of a place, as {@link TimeZoneUtils#getTimeZone} gives it.
 */
public class TimeZoneHelper {

    public static String getZoneId(double latitude, double longitude) {
        return TimeZoneUtils.getTimeZone(latitude, longitude);
    }
}
