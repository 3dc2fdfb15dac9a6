/*
 * Sends a push schema to LoginActivity and carries the whole schema string as the push_schema
 * extra, so the login screen receives the full route it was reached from.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.mine.login.LoginActivity;

public class LoginRouteHandler extends BaseSchemaHandler {

    public LoginRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, LoginActivity.class);

        // The raw string from schemaUrl.getSchemaUrl() is passed unchanged, not the parsed params.
        intent.putExtra("push_schema", schemaUrl.getSchemaUrl());
        shouldStart = true;
        return intent;
    }
}
