/*
 * Provides string tests and joins that treat null as empty text and never throw on null input.
 * isInteger builds on isBlank, and the join methods build on isEmpty.
 */
package com.dorletix.android.common.utils;

public class StringUtils {

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(String s) {
        // trim() drops the characters up to U+0020 at both ends, so a text made only of spaces and
        // tabs counts as blank.
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * True when the text is an optional minus sign followed by digits only, within long range.
     */
    public static boolean isInteger(String s) {
        if (isBlank(s)) {
            return false;
        }
        try {
            // Surrounding whitespace is trimmed first, so " -12 " counts as an integer. "+12" also
            // parses, because parseLong accepts a leading plus. "9223372036854775808" is out of
            // long range and gives false.
            Long.parseLong(s.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Cuts the text to maxLength characters and appends the suffix; shorter text is returned as
     * it is, null as "".
     */
    public static String truncateWithSuffix(String s, int maxLength, String suffix) {
        if (s == null) {
            return "";
        }
        if (s.length() <= maxLength) {
            return s;
        }
        // For example, "abcdef" with 4 and "..." gives "abcd...", so the result is longer than
        // maxLength by the length of the suffix.
        return s.substring(0, maxLength) + (suffix == null ? "" : suffix);
    }

    /**
     * first + separator + second, leaving out the separator and second when second is empty.
     */
    public static String joinWithSpan(String first, String second, String separator) {
        String a = first == null ? "" : first;
        if (isEmpty(second)) {
            return a;
        }
        // A null or empty first part still gets the separator, e.g. (null, "b", "-") gives "-b".
        return a + (separator == null ? "" : separator) + second;
    }

    /**
     * Two names on one line separated by a space, e.g. a Chinese and a foreign name; an empty
     * part is left out.
     */
    public static String joinStyled(String first, String second) {
        // Either part alone comes back without the space, and two null parts give "".
        if (isEmpty(first)) {
            return second == null ? "" : second;
        }
        if (isEmpty(second)) {
            return first;
        }
        return first + " " + second;
    }
}
