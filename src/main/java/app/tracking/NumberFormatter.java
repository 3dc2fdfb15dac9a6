/*
 * Inserts thousands separators into numeric text, using BigDecimal for parsing and DecimalFormat
 * for output.
 */
package app.tracking;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Number display helpers.
 */
public class NumberFormatter {

    /**
     * "1234567" -> "1,234,567" (decimals kept: "1234.5" -> "1,234.5"); text that is not a number
     * comes back unchanged.
     */
    public static String formatNumberWithCommas(String number) {
        if (number == null || number.trim().isEmpty()) {
            return number;
        }
        try {
            BigDecimal value = new BigDecimal(number.trim());
            // The pattern keeps up to ten decimal places and drops trailing zeros, so "1234.50"
            // gives "1,234.5".
            return new DecimalFormat("#,##0.##########").format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
