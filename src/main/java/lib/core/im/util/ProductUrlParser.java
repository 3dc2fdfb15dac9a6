/*
 * Checks the raw text for the marker first, then the parsed path, takes the first all-digit path
 * segment after the marker, and only then falls back to the id query parameter.
 */
package lib.core.im.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Reads the product id from a product link sent in a chat, e.g. "http://host/power/item/123/"
 * or "http://host/power/item/?id=123". Returns "" for text that is no product link.
 */
public class ProductUrlParser {
    private static final String PRODUCT_PATH = "power/item";

    public static String getProductId(String url) {
        // The contains check rejects plain chat text before any parsing; the path check below is
        // still needed because the marker may appear only in the query or host.
        if (TextUtils.isEmpty(url) || !url.contains(PRODUCT_PATH)) {
            return "";
        }
        Uri uri = Uri.parse(url.trim());
        String path = uri.getPath() == null ? "" : uri.getPath();
        int start = path.indexOf(PRODUCT_PATH);
        if (start < 0) {
            return "";
        }
        String rest = path.substring(start + PRODUCT_PATH.length());
        // Example: path /power/item/123/ leaves /123/, whose segments are "" and "123"; empty
        // segments are skipped, so 123 is returned.
        for (String segment : rest.split("/")) {
            if (!segment.isEmpty() && TextUtils.isDigitsOnly(segment)) {
                return segment;
            }
        }
        String id = uri.getQueryParameter("id");
        return id != null && TextUtils.isDigitsOnly(id) ? id : "";
    }
}
