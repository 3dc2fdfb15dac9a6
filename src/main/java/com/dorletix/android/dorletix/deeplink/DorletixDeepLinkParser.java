/*
 * Routes web links on four hosts of travelguide.example, each over both http and https, to
 * HelperH5Activity by testing them against a fixed table of DeepLinkDispatch templates. The table
 * is built once when the class loads and is never changed afterwards. parseUri reads it in
 * declaration order and returns the first entry whose template matches. Each host and scheme pair
 * gets the same nine templates: one bare host, then one to four path segments, each segment count
 * both with and without a trailing slash. A link that fits none of them yields null, and the
 * caller decides what to do with it.
 */
package com.dorletix.android.dorletix.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Meets the DeepLinkDispatch Parser contract through parseUri alone. It keeps no per-call or
 * per-instance state, so every instance reads the same static table and gives the same answer.
 */
public final class DorletixDeepLinkParser implements Parser {
    /**
     * Holds 72 entries in eight blocks of nine: www, m, the bare host and os, each first over http
     * and then over https. Every entry has Type.CLASS, the target HelperH5Activity and a null
     * method name, so any match sends the link to the same activity. Entries differ only in which
     * placeholders (path1, path2, params1, params2) they bind. Host and scheme are literal text in
     * each template, so a subdomain not listed here matches nothing. Each slash-ended template is
     * paired with a slash-free one, so both spellings of a path are covered. The unmodifiable
     * wrapper makes add or set throw UnsupportedOperationException, so new routes have to be
     * written into this initialiser.
     */
    public final static List<DeepLinkEntry> entries = Collections.unmodifiableList(Arrays.asList(
            new DeepLinkEntry("http://www.travelguide.example", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://www.travelguide.example/{path1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://www.travelguide.example/{path1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://www.travelguide.example/{path1}/{path2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://www.travelguide.example/{path1}/{path2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://www.travelguide.example/{path1}/{path2}/{params1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://www.travelguide.example/{path1}/{path2}/{params1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://www.travelguide.example/{path1}/{path2}/{params1}/{params2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://www.travelguide.example/{path1}/{path2}/{params1}/{params2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),

            new DeepLinkEntry("https://www.travelguide.example", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://www.travelguide.example/{path1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://www.travelguide.example/{path1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://www.travelguide.example/{path1}/{path2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://www.travelguide.example/{path1}/{path2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://www.travelguide.example/{path1}/{path2}/{params1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://www.travelguide.example/{path1}/{path2}/{params1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://www.travelguide.example/{path1}/{path2}/{params1}/{params2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://www.travelguide.example/{path1}/{path2}/{params1}/{params2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),

            new DeepLinkEntry("http://m.travelguide.example", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://m.travelguide.example/{path1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://m.travelguide.example/{path1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://m.travelguide.example/{path1}/{path2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://m.travelguide.example/{path1}/{path2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://m.travelguide.example/{path1}/{path2}/{params1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://m.travelguide.example/{path1}/{path2}/{params1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://m.travelguide.example/{path1}/{path2}/{params1}/{params2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://m.travelguide.example/{path1}/{path2}/{params1}/{params2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),

            new DeepLinkEntry("https://m.travelguide.example", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://m.travelguide.example/{path1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://m.travelguide.example/{path1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://m.travelguide.example/{path1}/{path2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://m.travelguide.example/{path1}/{path2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://m.travelguide.example/{path1}/{path2}/{params1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://m.travelguide.example/{path1}/{path2}/{params1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://m.travelguide.example/{path1}/{path2}/{params1}/{params2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://m.travelguide.example/{path1}/{path2}/{params1}/{params2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),

            new DeepLinkEntry("http://travelguide.example", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://travelguide.example/{path1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://travelguide.example/{path1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://travelguide.example/{path1}/{path2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://travelguide.example/{path1}/{path2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://travelguide.example/{path1}/{path2}/{params1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://travelguide.example/{path1}/{path2}/{params1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://travelguide.example/{path1}/{path2}/{params1}/{params2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://travelguide.example/{path1}/{path2}/{params1}/{params2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),

            new DeepLinkEntry("https://travelguide.example", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://travelguide.example/{path1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://travelguide.example/{path1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://travelguide.example/{path1}/{path2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://travelguide.example/{path1}/{path2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://travelguide.example/{path1}/{path2}/{params1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://travelguide.example/{path1}/{path2}/{params1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://travelguide.example/{path1}/{path2}/{params1}/{params2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://travelguide.example/{path1}/{path2}/{params1}/{params2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),

            new DeepLinkEntry("http://os.travelguide.example", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://os.travelguide.example/{path1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://os.travelguide.example/{path1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://os.travelguide.example/{path1}/{path2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://os.travelguide.example/{path1}/{path2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://os.travelguide.example/{path1}/{path2}/{params1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://os.travelguide.example/{path1}/{path2}/{params1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://os.travelguide.example/{path1}/{path2}/{params1}/{params2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("http://os.travelguide.example/{path1}/{path2}/{params1}/{params2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),

            new DeepLinkEntry("https://os.travelguide.example", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://os.travelguide.example/{path1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://os.travelguide.example/{path1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://os.travelguide.example/{path1}/{path2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://os.travelguide.example/{path1}/{path2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://os.travelguide.example/{path1}/{path2}/{params1}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://os.travelguide.example/{path1}/{path2}/{params1}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://os.travelguide.example/{path1}/{path2}/{params1}/{params2}/", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null),
            new DeepLinkEntry("https://os.travelguide.example/{path1}/{path2}/{params1}/{params2}", DeepLinkEntry.Type.CLASS, HelperH5Activity.class, null)
    ));

    @Override
    public DeepLinkEntry parseUri(String uri) {
        // Follows declaration order and stops at the first hit, so later entries are never
        // consulted once one matches. A broader template placed ahead of these would therefore
        // take the links that the later entries now handle.
        for (DeepLinkEntry dle : entries) {
            // Passes the uri string on unchanged. This method does no trimming, lower-casing or
            // other normalising of its own before DeepLinkDispatch compares it with the template.
            if (dle.matches(uri)) {
                // Returns the element of the shared static table itself. Every caller that hits
                // the same template therefore gets the same DeepLinkEntry object.
                return dle;
            }
        }
        // Returns null when every template has failed, for instance for an unlisted host or for a
        // scheme other than http or https. Callers have to test for null before using the result.
        return null;
    }
}
