/*
 * Opens IMChatActivity from a push schema, passing the otherUid parameter through as a long extra
 * when it is present.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;

/**
 * IM聊天
 */

public class IMChatRouteHandler extends BaseSchemaHandler {
    public IMChatRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, IMChatActivity.class);
        // otherUid must be decimal text, or Long.valueOf throws NumberFormatException, which is
        // not caught here; the extra is stored as a Long, so the receiver reads it as a long.
        if (params.get("otherUid") != null) {
            intent.putExtra("otherUid", Long.valueOf(params.get("otherUid")));
        }
        shouldStart = true;
        return intent;
    }

}
