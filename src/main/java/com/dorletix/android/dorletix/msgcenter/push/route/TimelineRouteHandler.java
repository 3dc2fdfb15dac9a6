/*
 * Opens TimelineActivity for the trip named by tripID, building the timeline model from that
 * trip's stored flow item in TripDatabase, so only trips already saved locally can be opened.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;

/**
 * 行程单
 */

public class TimelineRouteHandler extends BaseSchemaHandler {
    public TimelineRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        String tripId = params.get("tripID");
        // An empty or missing tripID, or an id with no stored item, returns the intent with no
        // target and without setting shouldStart.
        if (!TextUtils.isEmpty(tripId)) {
            TripFlowListItemInfo item = TripDatabase.getInstance(context).getFlowItemByTripId(tripId);
            if (item != null) {
                intent.setClass(context, TimelineActivity.class);
                TimeLineIntentModel model = new TimeLineIntentModel();
                // Fields are copied by hand rather than through TimeLineIntentModel.getModel;
                // demoInfo is set to null explicitly and hasStart comes from item.hasStartTrip().
                model.tripId = item.tripId;
                model.orderUrl = item.orderUrl;
                model.doyenNick = item.doyenNick;
                model.demoInfo = null;
                model.tripTitle = item.title;
                model.hasStart = item.hasStartTrip();
                intent.putExtra("timeline", model);
                shouldStart = true;
            }
        }
        return intent;
    }
}
