package app.kit.map.geo;

import lib.core.map.util.TimeZoneUtils;

/**
 * The id of the zone a location lies in, the time zone id that trip times are compared in, as
 * {@link TimeZoneUtils#getTimeZone} gives it.
 */
public class LocationUtils {

    public static String getLocationId(double latitude, double longitude) {
        return TimeZoneUtils.getTimeZone(latitude, longitude);
    }
}
