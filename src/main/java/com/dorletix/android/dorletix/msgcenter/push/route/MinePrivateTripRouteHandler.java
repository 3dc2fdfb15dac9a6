/*
 * Builds the launch intent for MinePrivateTripActivity when a push schema routes here; buildIntent
 * sets that target on the inherited intent and marks it to be started, reading no parameters at
 * all.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MinePrivateTripActivity;

/**
 *我的私人订制
 */

public class MinePrivateTripRouteHandler extends BaseSchemaHandler {

    public MinePrivateTripRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MinePrivateTripActivity.class);
        shouldStart = true;
        return intent;
    }
}
