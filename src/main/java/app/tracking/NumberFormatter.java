package app.tracking;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number display helpers.
 */
public class NumberFormatter {

    /**
     * Groups the integer part by thousands, e.g. "12345.5" gives "12,345.5"; text that is not a
     * number comes back as it was.
     */
    public static String formatNumberWithCommas(String number) {
        if (TextUtils.isEmpty(number)) {
            return number;
        }
        try {
            return new DecimalFormat("#,##0.##").format(new BigDecimal(number.trim()));
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
