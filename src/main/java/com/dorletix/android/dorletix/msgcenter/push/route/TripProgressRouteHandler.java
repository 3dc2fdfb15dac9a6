/*
 * Opens TripProgressDetailActvity for the flow named by flowId. The flow is looked up with
 * getFlowItemByTid, and its id, trip id, feature list, visa list and started state go into the
 * intent as extras. Nothing is targeted unless the stored flow exists.
 */
package com.dorletix.android.dorletix.msgcenter.push.route;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorletix.android.dorletix.msgcenter.push.BaseSchemaHandler;
import com.dorletix.android.dorletix.msgcenter.push.SchemaUrl;
import com.dorletix.android.dorletix.offline.db.TripDatabase;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;

import java.util.ArrayList;

/**
 * 旅行进度 -> 旅行功能列表
 */

public class TripProgressRouteHandler extends BaseSchemaHandler {
    public TripProgressRouteHandler(Context context, SchemaUrl schemaUrl) {
        super(context, schemaUrl);
    }

    @Override
    public Intent buildIntent() {
        String flowId = params.get("flowId");
        // An empty or missing flowId, or no stored flow, returns the intent with no target and
        // without setting shouldStart.
        if (!TextUtils.isEmpty(flowId)) {
            TripFlowListItemInfo itemInfo = TripDatabase.getInstance(context).getFlowItemByTid(flowId);

            if (itemInfo != null) {
                // The feature list is built from the stored item before the intent is filled.
                ArrayList<AbsBaseTripProgressFuncAccess> list = itemInfo.getTripFeaturesList();

                intent.setClass(context, TripProgressDetailActvity.class);
                intent.putExtra("id", itemInfo.id);
                intent.putExtra("tripId", itemInfo.tripId);
                // Both lists go in as parcelable array lists, so their elements must be
                // Parcelable.
                intent.putParcelableArrayListExtra("functionList", list);
                intent.putParcelableArrayListExtra("visaList", itemInfo.visas);

                // The started flag is computed by the item itself rather than read from params.
                intent.putExtra("hasStartTrip", itemInfo.hasStartTrip());
                shouldStart = true;
            }
        }
        return intent;
    }
}
