package lib.core.map.util;

import java.util.TimeZone;

/**
 * The time zone of a place from its coordinates. The zone is the place's nautical zone (one hour
 * for each 15 degrees of longitude) as an "Etc/GMT" id; "unknown" for coordinates off the globe.
 */
public class TimeZoneUtils {

    public static String getTimeZone(double latitude, double longitude) {
        if (!(Math.abs(latitude) <= 90) || !(Math.abs(longitude) <= 180)) {
            return "unknown";
        }
        int hours = (int) Math.round(longitude / 15.0);
        if (hours == 0) {
            return "Etc/GMT";
        }
        // The sign of the Etc ids is inverted: Etc/GMT-8 is eight hours ahead of UTC.
        return "Etc/GMT" + (hours > 0 ? "-" : "+") + Math.abs(hours);
    }

    /**
     * True when the device's zone has the same offset from UTC as timeZone right now.
     */
    public static boolean isLocalTimeZone(String timeZone) {
        long now = System.currentTimeMillis();
        return TimeZone.getTimeZone(timeZone).getOffset(now) == TimeZone.getDefault().getOffset(now);
    }
}
