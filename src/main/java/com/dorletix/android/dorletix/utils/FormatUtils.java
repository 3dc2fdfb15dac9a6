/*
 * Formats distance strings to at most two decimals, keeping their km or m unit, and turns a count
 * of seconds into a zero-padded minutes:seconds string.
 */
package com.dorletix.android.dorletix.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class FormatUtils {

    private static String padTwoDigits(long value) {
        // The 0 flag pads to two digits, e.g. 5 gives "05"; the comma flag adds grouping, so 1234
        // gives "1,234" under a locale that groups with commas.
        return String.format("%1$,02d", value);
    }

    /**
     * Checks "km" before "m", since both end in m, e.g. "3.456km" gives "3.46km" and "3.0km" gives
     * "3km". The input must be non-null and its number part must parse, or Double.valueOf throws.
     */
    public static String formatDistance(String distance) {
        DecimalFormat format = new DecimalFormat("##.##");
        format.setRoundingMode(RoundingMode.HALF_DOWN);
        String result = "";
        if (distance.endsWith("km")) {
            result = format.format(Double.valueOf(distance.split("km")[0]));
            result = result + "km";
            return result;
        } else if (distance.endsWith("m")) {
            result = format.format(Double.valueOf(distance.split("m")[0]));
            result = result + "m";
            return result;
        }
        return distance;
    }

    private static long secondsOf(long totalSeconds) {
        return (totalSeconds % 60);
    }

    private static long minutesOf(long totalSeconds) {
        return (totalSeconds / 60);
    }

    //接受传进来的为秒
    public static String formatDuration(long seconds) {
        // For example, 125 seconds gives 2 minutes and 5 seconds, which is "02:05".
        return formatMinutesSeconds(minutesOf(seconds), secondsOf(seconds));
    }

    private static String formatMinutesSeconds(long minutes, long seconds) {
        return new StringBuilder(5).append(padTwoDigits(minutes)).append(":").append(padTwoDigits(seconds)).toString();
    }


}
