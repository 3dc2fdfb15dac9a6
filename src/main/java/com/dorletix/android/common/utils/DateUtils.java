/*
 * Parses, compares and formats dates with java.util Calendar and a new Locale.US SimpleDateFormat
 * on each call. The parsing helpers all go through parseWithPattern and return null on failure.
 * Day counts truncate copies to midnight before comparing, and the smart and relative formatters
 * build on that count. Zone-aware checks resolve a zone id through zoneOrDefault, and the schedule
 * checks fix Shanghai time. The only shared state is the last accepted click time, guarded by the
 * class lock.
 */
package com.dorletix.android.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date parsing, formatting and comparison. Day strings are "yyyy-MM-dd"; daily times are "HH:mm".
 * Server timestamps are milliseconds.
 */
public class DateUtils {

    private static final String SHANGHAI_ZONE = "Asia/Shanghai";
    /**
     * One nominal day; dayDifference divides by it and rounds, so days of 23 or 25 hours still
     * count as one.
     */
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final long FAST_CLICK_MILLIS = 1000;
    /**
     * Time of the last accepted click, shared by every caller; it starts at 0, so the first call
     * is never fast.
     */
    private static long lastClickTime;

    // ---- parsing ----

    /**
     * The date of a "yyyy-MM-dd" string, or null when it does not parse.
     */
    public static Date parseDayToDate(String day) {
        // Parsing uses the device zone and SimpleDateFormat's default lenient mode, so an
        // out-of-range month or day rolls over instead of failing, and trailing text after the
        // date is ignored.
        return parseWithPatternOrNull(day, "yyyy-MM-dd");
    }

    /**
     * The start of the day of a "yyyy-MM-dd" string, or null when it does not parse.
     */
    public static Calendar parseDayToCalendar(String day) {
        return parseCalendar(day, "yyyy-MM-dd");
    }

    /**
     * The calendar of a string in the given pattern, or null when it does not parse.
     */
    public static Calendar parseCalendar(String text, String pattern) {
        Date date = parseWithPatternOrNull(text, pattern);
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Date parseWithPattern(String text, String pattern) throws ParseException {
        // A new formatter per call means no SimpleDateFormat, which keeps mutable parse state, is
        // shared between threads; Locale.US keeps the digits independent of the device language.
        // Unlike the OrNull variant, failure reaches the caller as ParseException.
        return new SimpleDateFormat(pattern, Locale.US).parse(text);
    }

    private static Date parseWithPatternOrNull(String text, String pattern) {
        // Null text returns null quietly, while text that does not parse is logged before
        // returning null.
        if (text == null) {
            return null;
        }
        try {
            return parseWithPattern(text, pattern);
        } catch (ParseException e) {
            Logger.error("DateUtils cannot parse %s as %s", text, pattern);
            return null;
        }
    }

    // ---- calendars ----

    public static Calendar getNowCalendar() {
        return Calendar.getInstance();
    }

    /**
     * Today at 00:00:00.000 in the device's zone.
     */
    public static Calendar getTodayStartCalendar() {
        Calendar calendar = Calendar.getInstance();
        toDayStart(calendar);
        return calendar;
    }

    public static Calendar copyDate(Calendar calendar) {
        // A clone lets callers change the result, as dayDifference does, without touching the
        // caller's calendar.
        return (Calendar) calendar.clone();
    }

    /**
     * True when first is strictly later than second.
     */
    public static boolean isCalendarAfter(Calendar first, Calendar second) {
        return first.getTimeInMillis() > second.getTimeInMillis();
    }

    /**
     * Whole calendar days from start to end (end minus start), ignoring the time of day.
     */
    public static int dayDifference(Calendar end, Calendar start) {
        Calendar a = copyDate(end);
        Calendar b = copyDate(start);
        // Truncating both copies to midnight makes 23:59 on one day and 00:01 on the next differ
        // by 1, while 00:01 and 23:59 of the same day differ by 0; an end before the start gives a
        // negative count.
        toDayStart(a);
        toDayStart(b);
        // Rounding absorbs the hour a daylight-saving change adds or removes.
        return (int) Math.round((a.getTimeInMillis() - b.getTimeInMillis()) / (double) DAY_MILLIS);
    }

    /**
     * Whole calendar days from second to first (first minus second), ignoring the time of day.
     */
    public static int daysBetween(Date first, Date second) {
        // Both dates are placed in the device zone, so the day boundaries used are the device's
        // midnights.
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        return dayDifference(a, b);
    }

    private static void toDayStart(Calendar calendar) {
        // HOUR_OF_DAY is used so an afternoon time also goes to 0; setting HOUR would leave the
        // AM/PM field and could land on noon.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    // ---- formatting ----

    public static String formatCalendar(SimpleDateFormat format, Calendar calendar) {
        return format.format(calendar.getTime());
    }

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /**
     * Today's date, "yyyy-MM-dd".
     */
    public static String formatNow() {
        return formatTime(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    /**
     * "yyyy.MM.dd", e.g. a trip's start date on its card.
     */
    public static String formatDotDate(long millis) {
        return formatTime(millis, "yyyy.MM.dd");
    }

    public static String formatFullDateTime(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateSecond(long millis) {
        return formatTime(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A remaining time as "HH:mm:ss", hours counting past 24; zero or less gives "00:00:00".
     */
    public static String formatTimeOfDay(long millis) {
        // Integer division drops the milliseconds: 3,725,000 gives 3725 seconds, shown as
        // 01:02:05, and 90,000,000 gives 25:00:00.
        long seconds = Math.max(0, millis / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * A duration given in minutes as days, hours and minutes, e.g. 1565 as "1天2小时5分钟"; parts
     * that are 0 are left out, so 0 gives "".
     */
    public static String formatDuration(int minutes) {
        int day = minutes / (24 * 60);
        // Hours wrap at 24 because whole days are already counted: 1500 minutes gives day 1, hour
        // 25 % 24 = 1 and minute 0.
        int hour = (minutes / 60) % 24;
        int minute = minutes % 60;
        return (day == 0 ? "" : day + "天") + (hour == 0 ? "" : hour + "小时") + (minute == 0 ? "" : minute + "分钟");
    }

    /**
     * A duration given in seconds as "mm:ss", or "H:mm:ss" from one hour up; "" when it is empty,
     * not a number or not positive.
     */
    public static String formatDurationString(String seconds) {
        if (StringUtils.isBlank(seconds)) {
            return "";
        }
        long total;
        try {
            // Fractional seconds are rounded, so "90.6" becomes 91 and shows as 01:31; "NaN"
            // parses but rounds to 0 and so gives "". From 3600 up the hours are not zero-padded,
            // so 3725 gives 1:02:05.
            total = Math.round(Double.parseDouble(seconds.trim()));
        } catch (NumberFormatException e) {
            return "";
        }
        if (total <= 0) {
            return "";
        }
        if (total >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", total / 3600, (total % 3600) / 60, total % 60);
        }
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    /**
     * A message time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year and
     * "yyyy-MM-dd HH:mm" before.
     */
    public static String formatSmartDate(long millis) {
        // daysBetween(now, then) is positive for past moments and counts calendar days, so 23:50
        // yesterday is 1 even when it was minutes ago; a future moment gives a negative count and
        // falls through to the year checks.
        int days = daysBetween(new Date(), new Date(millis));
        if (days == 0) {
            return formatTime(millis, "HH:mm");
        }
        if (days == 1) {
            return "昨天 " + formatTime(millis, "HH:mm");
        }
        if (isThisYear(millis)) {
            return formatTime(millis, "MM-dd HH:mm");
        }
        return formatTime(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * A conversation's last time in a list: "HH:mm" today, "昨天" yesterday, "MM-dd" this year and
     * "yyyy-MM-dd" before.
     */
    public static String formatRelativeDate(long millis) {
        int days = daysBetween(new Date(), new Date(millis));
        if (days == 0) {
            return formatTime(millis, "HH:mm");
        }
        if (days == 1) {
            return "昨天";
        }
        if (isThisYear(millis)) {
            return formatTime(millis, "MM-dd");
        }
        return formatTime(millis, "yyyy-MM-dd");
    }

    private static boolean isThisYear(long millis) {
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    // ---- time zones ----

    /**
     * Reads a "yyyy-MM-dd HH:mm:ss" wall time in the given zone and gives the same moment's
     * "HH:mm" in Shanghai; null when the text does not parse.
     */
    public static String convertTimeToShanghai(String localDateTime, String localTimeZone) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            in.setTimeZone(zoneOrDefault(localTimeZone));
            // The text is read as wall time in the given zone, so 08:00:00 read in UTC comes out
            // as 16:00 in Shanghai, eight hours ahead; null text fails here and is caught like a
            // parse error.
            Date date = in.parse(localDateTime);
            SimpleDateFormat out = new SimpleDateFormat("HH:mm", Locale.US);
            out.setTimeZone(TimeZone.getTimeZone(SHANGHAI_ZONE));
            return out.format(date);
        } catch (Exception e) {
            Logger.error("convertTimeToShanghai %s %s: %s", localDateTime, localTimeZone, e.toString());
            return null;
        }
    }

    /**
     * True when the wall time "yyyy:MM:dd:HH:mm" in the given zone (the device's when null or
     * unknown) lies before the moment nowMillis.
     */
    public static boolean hasTimePassed(String wallTime, long nowMillis, String zoneId) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd:HH:mm", Locale.US);
            format.setTimeZone(zoneOrDefault(zoneId));
            return format.parse(wallTime).getTime() < nowMillis;
        } catch (Exception e) {
            // A text that does not parse, null included, is logged and reported as not passed.
            Logger.error("hasTimePassed %s: %s", wallTime, e.toString());
            return false;
        }
    }

    /**
     * Milliseconds of the start of a "yyyy-MM-dd" day plus the given offset; the offset alone
     * when the day does not parse.
     */
    public static long addMillisToDate(String day, long millis) {
        Date date = parseDayToDate(day);
        // The day starts at device-zone midnight; a day that does not parse counts as 0.
        return (date == null ? 0 : date.getTime()) + millis;
    }

    /**
     * True when the moment nowMillis falls within the daily range start to end ("HH:mm") of
     * Shanghai time.
     */
    public static boolean isInDailyRangeShanghai(String start, String end, long nowMillis) {
        return isInDailyRangeInZone(start, end, nowMillis, SHANGHAI_ZONE);
    }

    /**
     * A work schedule's hours, which are Shanghai times.
     */
    public static boolean isInTimeRange(String start, String end, long nowMillis) {
        return isInDailyRangeShanghai(start, end, nowMillis);
    }

    /**
     * True when the moment nowMillis falls within the daily range start to end ("HH:mm") of the
     * given zone (the device's when null or unknown), start included, end excluded. An end before
     * the start runs past midnight (e.g. 22:00 to 02:00).
     */
    public static boolean isInDailyRangeInZone(String start, String end, long nowMillis, String zoneId) {
        int startMinute = minuteOfDay(start);
        int endMinute = minuteOfDay(end);
        // A bound that does not parse makes the whole check false rather than throwing.
        if (startMinute < 0 || endMinute < 0) {
            return false;
        }
        // The calendar is in the target zone, so HOUR_OF_DAY and MINUTE are that zone's wall clock
        // at nowMillis.
        Calendar now = Calendar.getInstance(zoneOrDefault(zoneId));
        now.setTimeInMillis(nowMillis);
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Equal bounds form an empty range, so 09:00 to 09:00 is never in range; with 09:00 to
        // 18:00, 18:00 itself is out.
        if (startMinute <= endMinute) {
            return minute >= startMinute && minute < endMinute;
        }
        // Wrapping case: for 22:00 (1320) to 02:00 (120), 23:30 (1410) and 01:59 (119) are in
        // range, and 12:00 (720) is not.
        return minute >= startMinute || minute < endMinute;
    }

    /**
     * Minutes since midnight of "HH:mm" (seconds, if any, ignored), or -1 when it does not parse.
     */
    private static int minuteOfDay(String time) {
        if (time == null) {
            return -1;
        }
        // Fields are split on colons, so "08:30:15" gives 510 and "8:5" gives 485; values are not
        // range-checked, so "24:00" gives 1440, and 22:00 to 24:00 then covers the rest of the
        // day.
        String[] parts = time.trim().split(":");
        if (parts.length < 2) {
            return -1;
        }
        try {
            int hour = Integer.parseInt(parts[0].trim());
            int minute = Integer.parseInt(parts[1].trim());
            return hour * 60 + minute;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static TimeZone zoneOrDefault(String zoneId) {
        if (zoneId == null || zoneId.length() == 0 || "unknown".equals(zoneId)) {
            return TimeZone.getDefault();
        }
        // Ids other than the fallback cases go to TimeZone.getTimeZone, which resolves an
        // unrecognised id to GMT rather than to the device zone.
        return TimeZone.getTimeZone(zoneId);
    }

    // ---- clicks ----

    /**
     * True when called again within one second of the previous call, so a double tap runs an
     * action once.
     */
    public static synchronized boolean isFastClick() {
        // The class lock keeps two threads from both reading the old time and both passing.
        long now = System.currentTimeMillis();
        // The window is measured from the last accepted click, not the last call: taps at 0, 600
        // and 1200 ms give false, true, false.
        if (now - lastClickTime < FAST_CLICK_MILLIS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
