/*
 * Builds the launch intent for SelectSearchActivity when a push schema routes here; buildIntent
 * sets that target on the inherited intent and marks it to be started, ignoring parameters.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectSearchActivity;

/**
 * 搜索
 */

public class SelectSearchRouteHandler extends BaseSchemaHandler {
    public SelectSearchRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, SelectSearchActivity.class);
        shouldStart = true;
        return intent;
    }
}
