/*
 * Builds the launch intent for MineContactListActivity when a push schema routes here; buildIntent
 * sets that target on the inherited intent and marks it to be started, with no parameters read.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.mine.secondarypage.MineContactListActivity;

public class MineContactListRouteHandler extends BaseSchemaHandler {

    public MineContactListRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MineContactListActivity.class);
        shouldStart = true;
        return intent;
    }
}
