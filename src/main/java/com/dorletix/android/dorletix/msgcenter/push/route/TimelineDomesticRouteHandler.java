/*
 * Opens TimelineActivity for the trip given by tripID without any database lookup. Before building
 * the intent it records in PrefsStore whether that trip is domestic. The timeline model carries
 * only the trip id and title taken from the params.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;

/**
 * 行程单 国内
 */

public class TimelineDomesticRouteHandler extends BaseSchemaHandler {
    public TimelineDomesticRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        String tripId = params.get("tripID");
        // An empty or missing tripID returns the intent untargeted, with shouldStart unset and
        // nothing stored.
        if (!TextUtils.isEmpty(tripId)) {
            String strIsDomestic = params.get("isDomestic");
            String tripTitle = params.get("tripTitle");
            // A missing isDomestic counts as "0"; non-numeric text makes parseInt throw.
            int intDomestic = Integer.parseInt(strIsDomestic == null ? "0" : strIsDomestic);
            // The key is the prefix plus the id: tripID "42" with isDomestic "1" stores true under
            // "trip_domestic42", and any other number stores false.
            PrefsStore.getInstance().putBoolean2("trip_domestic" + tripId, intDomestic == 1);

            // Only tripTitle and tripId are filled; other model fields keep their defaults.
            TimeLineIntentModel timeLineIntentModel = new TimeLineIntentModel();
            timeLineIntentModel.tripTitle = tripTitle;
            timeLineIntentModel.tripId = tripId;
            intent.setClass(context, TimelineActivity.class);
            intent.putExtra("timeline", timeLineIntentModel);
            shouldStart = true;
        }
        return intent;
    }
}
