/*
 * Validates short user or server text with precompiled regular expressions and simple string
 * checks; every method treats null as false, and the number and email checks trim the text first.
 */
package com.dorletix.android.common.utils;

import java.util.regex.Pattern;

/**
 * Checks on text typed or received: emails, numbers and prices, schema links, Chinese text.
 */
public class EmailUtils {

    /**
     * A local part of letters, digits and ._%+-, an at sign, one or more dot-separated labels, and
     * a final label of at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern NUMBER = Pattern.compile("^\\d+(\\.\\d+)?$");
    /**
     * Only characters in this CJK range count, so Chinese punctuation alone is not Chinese text.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /**
     * True for a plain non-negative number such as "15" or "3999.5", e.g. a price or a day
     * count; false for empty or other text.
     */
    public static boolean isValid(String text) {
        return text != null && NUMBER.matcher(text.trim()).matches();
    }

    /**
     * A price worth showing: a number greater than zero.
     */
    public static boolean isValidPrice(String text) {
        // isValid runs first, so parseDouble only ever sees digit text; "0" or "0.00" passes
        // isValid but is rejected here.
        return isValid(text) && Double.parseDouble(text.trim()) > 0;
    }

    /**
     * True for a link in one of the app's own schemes (such as "dorletix://...") rather than a
     * web address.
     */
    public static boolean isSchemaUrl(String url) {
        if (url == null) {
            return false;
        }
        int index = url.indexOf("://");
        if (index <= 0) {
            return false;
        }
        String scheme = url.substring(0, index).toLowerCase();
        return !"http".equals(scheme) && !"https".equals(scheme);
    }

    /**
     * True when the text holds at least one Chinese character.
     */
    public static boolean isChineseText(String text) {
        return text != null && CHINESE.matcher(text).find();
    }
}
