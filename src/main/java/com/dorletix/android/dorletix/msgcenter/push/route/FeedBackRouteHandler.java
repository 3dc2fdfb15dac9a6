/*
 * Builds the launch intent for FeedBackActivity when a push schema routes here; buildIntent sets
 * that target on the inherited intent and marks it to be started, without reading parameters.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.libshijiebang.ui.FeedBackActivity;
import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;

/**
 * 意见反馈
 */

public class FeedBackRouteHandler extends BaseSchemaHandler {
    public FeedBackRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        // The target class comes from the shared library package rather than this app's ui
        // package.
        intent.setClass(context, FeedBackActivity.class);
        shouldStart = true;
        return intent;
    }
}
