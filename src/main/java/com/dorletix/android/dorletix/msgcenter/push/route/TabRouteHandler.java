/*
 * Maps the schema path to a main-screen tab index and emits an implicit intent carrying a custom
 * action and that index, rather than naming an activity class.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;

/**
 * 主tab切换
 */
public class TabRouteHandler extends BaseSchemaHandler {
    public TabRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        int tabIndex = 0;
        // "route" gives 3, "helper" 2 and "supers" 1; any other path keeps the default 0.
        switch (schemaUrl.getPath()) {
            case "route":
                tabIndex = 3;
                break;
            case "helper":
                tabIndex = 2;
                break;
            case "supers":
                tabIndex = 1;
                break;

        }
        // No class is set, so whatever component matches this action receives the intent.
        intent.setAction("com.dorletix.android.tripmaster.frompush");
        intent.putExtra("tab_index", tabIndex);
        shouldStart = true;
        return intent;
    }

}
