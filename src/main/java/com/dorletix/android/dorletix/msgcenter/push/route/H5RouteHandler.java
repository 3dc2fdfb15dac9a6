/*
 * Turns a push schema into an intent for an in-app web page. The percent-encoded targetUrl
 * parameter is decoded and passed as the TAG_URL extra. A non-empty type parameter selects the
 * variant activity, which also gets id and type; otherwise the plain web activity is used.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.h5.HelperH5WithFavActivity;

import java.net.URLDecoder;

/**
 * H5
 */
public class H5RouteHandler extends BaseSchemaHandler {

    public H5RouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        String targetUrl = params.get("targetUrl");
        String type = params.get("type");
        String id = params.get("id");
        try {
            // Decoding turns "a%20b" into "a b"; a missing targetUrl makes decode throw, and the
            // catch below absorbs it.
            String url = URLDecoder.decode(targetUrl, "utf-8");
            if (!TextUtils.isEmpty(type)) {
                intent.setClass(context, HelperH5WithFavActivity.class);
                // This route always passes false for isFromShopping.
                intent.putExtra("isFromShopping", false);
                intent.putExtra("id", id);
                intent.putExtra("type", type);
            } else {
                intent.setClass(context, HelperH5Activity.class);
            }
            intent.putExtra("TAG_URL", url);
            // Set only after decoding succeeds, so a failed decode returns the intent without
            // asking for a start.
            shouldStart = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }
}
