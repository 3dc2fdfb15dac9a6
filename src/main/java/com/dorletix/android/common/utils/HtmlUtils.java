/*
 * Builds HTML fragments by string concatenation for Html.fromHtml, and turns HTML back into plain
 * text through the same parser.
 */
package com.dorletix.android.common.utils;

import android.text.Html;

/**
 * Small HTML snippets for Html.fromHtml and the reverse.
 */
public class HtmlUtils {

    public static String bold(String text) {
        return "<b>" + text + "</b>";
    }

    /**
     * The text in a font tag of the given colour, e.g. "#fb6a00".
     */
    public static String getColorText(String text, String color) {
        // Arguments are concatenated without escaping, so markup inside the text is parsed as
        // markup.
        return "<font color='" + color + "'>" + text + "</font>";
    }

    public static String colorText(String text, String color) {
        return getColorText(text, color);
    }

    /**
     * A link to the url whose text is the url itself.
     */
    public static String encodedLink(String url) {
        return "<a href=\"" + url + "\">" + url + "</a>";
    }

    /**
     * The plain text of an HTML fragment: tags dropped, entities decoded. Null gives "".
     */
    public static String stripHtml(String html) {
        if (html == null) {
            return "";
        }
        // Html.fromHtml drops the tags and decodes entities such as &amp; into &; toString
        // discards the span styling.
        return Html.fromHtml(html).toString();
    }
}
