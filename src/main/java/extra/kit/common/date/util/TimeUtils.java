/*
 * Turns the input into epoch milliseconds and leaves the display format to
 * DateUtils.formatSmartDate; only the parsing happens here.
 */
package extra.kit.common.date.util;

import com.dorletix.android.common.utils.DateUtils;

/**
 * Relative times of trip notifications. A message's create time comes as "yyyy-MM-dd HH:mm[:ss]"
 * or as epoch milliseconds; shown like the message center's times ("HH:mm" today, "昨天 HH:mm",
 * ...). A text that does not parse is shown as it is.
 */
public class TimeUtils {

    public static String getRelativeTime(String createTime) {
        if (createTime == null || createTime.trim().isEmpty()) {
            return "";
        }
        String text = createTime.trim();
        long millis;
        // An all-digit string is read as epoch milliseconds; a digit string beyond the long range
        // makes Long.parseLong throw.
        if (text.matches("\\d+")) {
            millis = Long.parseLong(text);
        } else {
            java.util.Calendar calendar = DateUtils.parseCalendar(text,
                    text.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm");
            if (calendar == null) {
                return text;
            }
            millis = calendar.getTimeInMillis();
        }
        return DateUtils.formatSmartDate(millis);
    }
}
