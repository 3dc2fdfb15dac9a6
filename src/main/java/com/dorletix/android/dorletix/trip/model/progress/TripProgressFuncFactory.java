/*
 * Builds the ordered list of progress-function entries shown for one trip, from the fields of a
 * TripFlowListItemInfo. buildAccessList tests each condition in a fixed sequence and, for each one
 * that holds, asks createAccess for the entry matching a key constant. createAccess maps that key
 * to a concrete access object built only from the trip fields that entry needs. No state is kept
 * between calls, so the result depends only on the passed trip data.
 */
package com.dorletix.android.dorletix.trip.model.progress;

import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.ArrayList;
import java.util.List;

public class TripProgressFuncFactory {


    public static final String IM_KEY = "im";
    public static final String PLAN_KEY = "plan";

    public static final String PRODUCT_KEY = "product";
    public static final String BIBLE_KEY = "bible";
    public static final String SUMMARY_KEY = "summary";

    public static final String TIMELINE_KEY = "timeline";
    public static final String FELLOW_KEY = "fellow";


    public static final String OFFLINE_KEY = "offline";



    /**
     * Returns null for a key without a case, but every key that buildAccessList passes has a case,
     * so no null enters its list through the default branch.
     */
    private static AbsBaseTripProgressFuncAccess createAccess(String key, TripFlowListItemInfo tripData)
    {
        switch (key)
        {
            case TIMELINE_KEY:
                return new TripProgressTimelineAccess(TimeLineIntentModel.getModel(tripData));
            case BIBLE_KEY:
                return new TripProgressBibleAccess(tripData.tripId);
            case OFFLINE_KEY:
                return new TripProgressOfflineAccess(TimeLineIntentModel.getModel(tripData));
            case PRODUCT_KEY:
                return new TripProgressProductAccess(tripData.tripId, tripData.orderUrl);
            case PLAN_KEY:
                return new TripProgressPlanAccess(tripData.actionUrl);
            case IM_KEY:
                return new TripProgressImAccess(tripData.id, Long.valueOf(tripData.imServiceId), tripData.imUrl);
            case FELLOW_KEY:
                return new TripProgressFellowAccess(tripData.getAddFellowUrl());
            case SUMMARY_KEY:
                return new TripProgressSummaryAccess(tripData.summaryUrl);
            default:
                return null;
        }
    }

    /**
     * Entries always come out in this order: IM, timeline, bible, product, plan, offline, fellow,
     * summary, each present only when its test holds, so the list can be empty. For example, a
     * trip with a trip id, stage step 1 and hasBible 1, but no merchandise, fellow or summary URL
     * and no offline data, yields [timeline, bible].
     */
    public static List<AbsBaseTripProgressFuncAccess> buildAccessList(TripFlowListItemInfo tripData)
    {
        List<AbsBaseTripProgressFuncAccess> list = new ArrayList<>();

        // The IM entry appears only once the trip's stage reaches step 2 or beyond.
        if(tripData.stage.currentStep >= 2)
        {
            list.add(createAccess(IM_KEY, tripData));
        }

        if(tripData.hasTripId())
        {
            list.add(createAccess(TIMELINE_KEY, tripData));
        }

        if(tripData.hasTripId() && tripData.hasBible == 1)
        {
            list.add(createAccess(BIBLE_KEY, tripData));
        }

        if(tripData.hasMerchsList())
        {
            list.add(createAccess(PRODUCT_KEY, tripData));
        }

        // The plan entry is the alternative to the timeline entry: it is offered only when there
        // is no trip id and a plan exists.
        if(!tripData.hasTripId())
        {
            if(tripData.hasPlan())
                list.add(createAccess(PLAN_KEY, tripData));
        }

       if(TripUtils.isOfflineAvailable(tripData))
       {
           list.add(createAccess(OFFLINE_KEY, tripData));
       }

        if(tripData.hasFellowUrl())
        {
            list.add(createAccess(FELLOW_KEY, tripData));
        }
        if (tripData.hasSummaryUrl()) {
            list.add(createAccess(SUMMARY_KEY, tripData));
        }
        return list;
    }


}
