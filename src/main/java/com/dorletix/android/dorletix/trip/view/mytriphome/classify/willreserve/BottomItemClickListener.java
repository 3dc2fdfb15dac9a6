/*
 * Handles a tap on one bottom button. The IntPair's first value picks which navigation step runs,
 * mostly through the owning ReserveTripAdapter, using the trip info held by the BottomItemAdapter.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve;

import android.view.View;

import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.IntPair;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;

class BottomItemClickListener implements View.OnClickListener {
    final BottomItemAdapter adapter;
    final IntPair item;

    BottomItemClickListener(BottomItemAdapter adapter, IntPair item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // 按底部按钮类型跳转
        int id = item.first;
        // Five ids are handled. 4097 and 4102 open an H5 page (the travel rating URL or the trip's
        // actionUrl), 4099 opens reserve detail, 4101 starts OfflineManagerActivity with a
        // timeline model, and 4103 opens the timeline; any other id does nothing.
        switch (id) {
            case 4097:
                adapter.owner.openH5Url(adapter.tripInfo.travelRating.getTravel_rating_url());
                break;
            case 4099:
                adapter.owner.openReserveDetail(adapter.tripInfo);
                break;
            case 4101:
                TimeLineIntentModel model = TimeLineIntentModel.getModel(adapter.tripInfo);
                OfflineManagerActivity.launch(v.getContext(), model);
                break;
            case 4102:
                adapter.owner.openH5Url(adapter.tripInfo.actionUrl);
                break;
            case 4103:
                adapter.owner.openTimeline(adapter.tripInfo);
                break;
        }
    }
}
