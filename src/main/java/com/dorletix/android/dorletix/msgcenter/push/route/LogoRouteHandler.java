/*
 * Opens LogoActivity from a push schema, forwarding an optional numeric msgId and an optional
 * pushSchemaUrl string as extras.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.LogoActivity;

public class LogoRouteHandler extends BaseSchemaHandler {
    public LogoRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, LogoActivity.class);
        // params itself is null-checked before each lookup; msgId must be decimal int text, e.g.
        // "17" becomes Integer 17, or Integer.valueOf throws.
        if (params != null && params.get("msgId") != null) {
            intent.putExtra("msgId", Integer.valueOf(params.get("msgId")));
        }
        // pushSchemaUrl is copied as-is, with no URL decoding.
        if (params != null && params.get("pushSchemaUrl") != null) {
            intent.putExtra("pushSchemaUrl", params.get("pushSchemaUrl"));
        }
        shouldStart = true;
        return intent;
    }
}
