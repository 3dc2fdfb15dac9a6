/*
 * Gives a location's zone id by delegating to TimeZoneHelper, so the result is a fixed "GMT+hh:00"
 * id or "unknown".
 */
package app.kit.map.geo;

import app.core.map.util.TimeZoneHelper;

/**
 * The id of the zone a location lies in: the time zone id that trip times are compared in, as
 * {@link TimeZoneHelper#getZoneId} gives it.
 */
public class LocationUtils {

    /**
     * Out-of-range or NaN coordinates give TimeZoneHelper.UNKNOWN, which callers should check
     * before parsing.
     */
    public static String getLocationId(double latitude, double longitude) {
        return TimeZoneHelper.getZoneId(latitude, longitude);
    }
}
