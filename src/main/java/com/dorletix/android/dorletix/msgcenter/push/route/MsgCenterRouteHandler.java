/*
 * Opens MsgCenterActivity from a push schema, forwarding the msgType parameter as an Integer extra
 * when it is present.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;

/**
 *消息中心
 */

public class MsgCenterRouteHandler extends BaseSchemaHandler {
    public MsgCenterRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MsgCenterActivity.class);
        // The value is passed through numerically, e.g. "2" becomes 2, unlike
        // MessageRouteHandler's mapping; non-numeric text makes Integer.valueOf throw.
        if (params != null && params.get("msgType") != null) {
            intent.putExtra("msgType", Integer.valueOf(params.get("msgType")));
        }
        shouldStart = true;
        return intent;
    }
}
