/*
 * Builds the launch intent for TripExampleActivity when a push schema routes here; buildIntent
 * sets that target on the inherited intent and marks it to be started, reading no parameters.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.trip.view.triphome.TripExampleActivity;

/**
 * 旅行范例
 */

public class TripExampleRouteHandler extends BaseSchemaHandler {
    public TripExampleRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, TripExampleActivity.class);
        shouldStart = true;
        return intent;
    }
}
