package app.core.map.util;

import lib.core.map.util.TimeZoneUtils;

/**
 * A location as the time zone id the schedules are converted to ("unknown" without one), as
 * {@link TimeZoneUtils#getTimeZone} gives it.
 */
public class LocationFormatter {

    public static String formatLocation(double latitude, double longitude) {
        return TimeZoneUtils.getTimeZone(latitude, longitude);
    }
}
