/*
 * Opens MessageActivity from a push schema, mapping the msgType parameter to the integer type
 * extra that the screen receives.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.msgcenter.view.MessageActivity;

/**
 * 消息界面
 */
public class MessageRouteHandler extends BaseSchemaHandler {

    public MessageRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, MessageActivity.class);

        // Only the exact string "0" counts: "0" gives type 1, while "2", an empty value or a
        // missing parameter all give type 3.
        boolean isSys = "0".equals(params.get("msgType"));
        int msgtype = isSys ? 1 : 3;

        intent.putExtra("type", msgtype);
        shouldStart = true;
        return intent;
    }
}
