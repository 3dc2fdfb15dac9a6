/*
 * Builds the launch intent for HomeActivity when a push schema routes here; buildIntent sets that
 * target on the inherited intent and marks it to be started, reading no parameters.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.main.HomeActivity;

/**
 * 主界面
 */
public class HomeRouteHandler extends BaseSchemaHandler {
    public HomeRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        // No tab index is passed here; TabRouteHandler is the route that picks a tab.
        intent.setClass(context, HomeActivity.class);
        shouldStart = true;
        return intent;
    }
}
