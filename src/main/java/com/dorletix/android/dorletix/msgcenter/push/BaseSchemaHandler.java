/*
 * Base of the route handlers that SchemaDispatcher creates by reflection. Every subclass needs a
 * public (Context, SchemaUrl) constructor. A subclass reads params, fills intent and calls
 * setShouldStart(true); handle() then does the launch.
 */
package com.dorletix.android.dorletix.msgcenter.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * One route of the app links: buildIntent fills {@link #intent} from the link's parameters and
 * sets {@link #shouldStart} when there is a screen to open; {@link #handle()} then starts it.
 */
public abstract class BaseSchemaHandler {
    protected Context context;
    protected SchemaUrl schemaUrl;
    protected Intent intent;
    protected HashMap<String, String> params;
    protected boolean shouldStart;

    public BaseSchemaHandler(Context context, SchemaUrl schemaUrl) {
        this.context = context;
        this.schemaUrl = schemaUrl;
        this.intent = new Intent();
        // This is the SchemaUrl's own parameter map, with values still URL-encoded.
        this.params = schemaUrl.getParams();
    }

    public abstract Intent buildIntent();

    protected void setShouldStart(boolean shouldStart) {
        this.shouldStart = shouldStart;
    }

    /**
     * Builds the intent and starts it when the route found a screen; returns whether it did.
     */
    public boolean handle() {
        // The return value is ignored; only the intent field and shouldStart count. shouldStart
        // starts false, so a handler that never sets it opens nothing.
        buildIntent();
        if (!shouldStart) {
            return false;
        }
        if (!(context instanceof Activity)) {
            // An application or receiver context can only start an activity with
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return true;
    }
}
