/*
 * Maps a coordinate to a fixed-offset GMT zone id from its longitude alone. TimeZone can parse
 * that id to compare the zone with the device's current offset. Out-of-range or NaN input gives
 * the UNKNOWN marker, which isLocalTimeZone always treats as not local.
 */
package app.core.map.util;

import java.util.TimeZone;

/**
 * The time zone of a place. Without a zone boundary map it takes the zone of the place's
 * longitude band (15 degrees an hour, e.g. 116.4 E gives "GMT+08:00"); "unknown" for a position
 * that is not a coordinate.
 */
public class TimeZoneHelper {
    public static final String UNKNOWN = "unknown";

    public static String getZoneId(double latitude, double longitude) {
        // Range checks keep only real coordinates; a latitude of 91 or a longitude of -181 gives
        // UNKNOWN.
        if (Double.isNaN(latitude) || Double.isNaN(longitude) || Math.abs(latitude) > 90
                || Math.abs(longitude) > 180) {
            return UNKNOWN;
        }
        // Math.round rounds halves upward: -73.9 / 15 = -4.93 gives -5, so "GMT-05:00"; 180 gives
        // "GMT+12:00", and 0 gives "GMT+00:00".
        int hours = (int) Math.round(longitude / 15.0);
        // Locale.US keeps the digits ASCII whatever the device language, so TimeZone can parse the
        // id.
        return String.format(java.util.Locale.US, "GMT%s%02d:00", hours < 0 ? "-" : "+", Math.abs(hours));
    }

    /** True when the device's clock now shows the same time as the given zone. */
    public static boolean isLocalTimeZone(String zoneId) {
        if (zoneId == null || UNKNOWN.equals(zoneId)) {
            return false;
        }
        long now = System.currentTimeMillis();
        // The offsets are compared at the current instant, so the device zone's daylight saving is
        // counted. A device on UTC+8 matches "GMT+08:00", whatever the device zone's name.
        return TimeZone.getTimeZone(zoneId).getOffset(now) == TimeZone.getDefault().getOffset(now);
    }
}
