/*
 * Opens OfflineManagerActivity for the trip named by the tripID parameter, but only when that trip
 * has a stored flow item in the local TripDatabase. The stored item is converted with
 * TimeLineIntentModel.getModel and passed as the timeline extra.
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
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;

/**
 *
 * 离线管理
 *
 */

public class OfflineManagerRouteHandler extends BaseSchemaHandler {
    public OfflineManagerRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        String tripId = params.get("tripID");
        // An empty or missing tripID, or an id with no stored item, returns the intent with no
        // target class and without setting shouldStart.
        if (!TextUtils.isEmpty(tripId)) {
            TripFlowListItemInfo item = TripDatabase.getInstance(context).getFlowItemByTripId(tripId);
            if (item != null) {
                intent.setClass(context, OfflineManagerActivity.class);
                // getModel is given the stored item, which the null check above guarantees exists.
                TimeLineIntentModel timeLineIntentModel = TimeLineIntentModel.getModel(item);
                intent.putExtra("timeline", timeLineIntentModel);
                shouldStart = true;
            }
        }
        return intent;
    }
}
