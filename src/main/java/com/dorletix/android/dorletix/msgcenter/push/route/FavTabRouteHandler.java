/*
 * Builds the launch intent for FavTabActivity when a push schema routes here; buildIntent sets
 * that target on the inherited intent and marks it to be started, ignoring all parameters.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.mine.secondarypage.FavTabActivity;

/**
 * 我的收藏
 */

public class FavTabRouteHandler extends BaseSchemaHandler {
    public FavTabRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        // Nothing from params is copied, so every schema routed here opens the same screen.
        intent.setClass(context, FavTabActivity.class);
        shouldStart = true;
        return intent;
    }
}
