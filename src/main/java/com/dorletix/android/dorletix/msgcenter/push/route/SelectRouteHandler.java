/*
 * Opens SelectActivity from a push schema, copying three parameters into a Bundle under the keys
 * that screen reads.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;

//精选
public class SelectRouteHandler extends BaseSchemaHandler {
    public SelectRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        intent.setClass(context, SelectActivity.class);
        Bundle bundle = new Bundle();
        // Keys are renamed on the way: id becomes locationId, name becomes locationName and theme
        // becomes theme_name.
        bundle.putString("locationId", params.get("id"));
        bundle.putString("locationName", params.get("name"));
        bundle.putString("theme_name", params.get("theme"));
        intent.putExtras(bundle);
        // The start is requested through the inherited setter instead of assigning the field.
        setShouldStart(true);
        return intent;
    }
}
