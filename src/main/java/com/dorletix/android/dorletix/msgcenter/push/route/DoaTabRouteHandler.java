/*
 * Builds the launch intent for DOATabActivity when a push schema routes here; buildIntent fills
 * the inherited intent with that target and marks it to be started, reading no parameters.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.sns.doa.DOATabActivity;

/**
 * 我的大咖
 */

public class DoaTabRouteHandler extends BaseSchemaHandler {
    public DoaTabRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        // The intent is the one held by BaseSchemaHandler, so only its target class is set here.
        intent.setClass(context, DOATabActivity.class);
        shouldStart = true;
        return intent;
    }
}
