/*
 * Opens MyDesiredTripActivity from a push schema with the boolean extra from_schema set to true;
 * no parameters are read, so every schema routed here produces the same intent.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MyDesiredTripActivity;

/**
 * 想去的行程
 *
 */

public class MyDesiredTripRouteHandler extends BaseSchemaHandler {

    public MyDesiredTripRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MyDesiredTripActivity.class);
        // from_schema is always true on this route.
        intent.putExtra("from_schema",true);
        shouldStart = true;
        return intent;
    }
}
