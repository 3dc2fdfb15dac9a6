package com.dorletix.android.dorletix.trip.view.adapter;

import android.view.View;

import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.IntPair;
import com.dorletix.android.dorletix.trip.offline.OfflineManagerActivity;

/**
 * Click handler for one cell of the bottom action grid. It dispatches on the pair's first value
 * and leaves unknown values with no action.
 */
class TripFlowBottomClickListener implements View.OnClickListener {

	TripFlowBottomClickListener(TripFlowBottomAdapter bottomAdapter, IntPair item) {
		this.bottomAdapter = bottomAdapter;
		this.item = item;
	}

	final TripFlowBottomAdapter bottomAdapter;
	final IntPair item;

	@Override
	public void onClick(View v) {
		switch (item.first) {
		case 4097: // travel rating page
			// travelRating is dereferenced without a check, so entries with this value must come
			// with a rating.
			bottomAdapter.adapter.openWebPage(bottomAdapter.info.travelRating.getTravel_rating_url());
			break;
		case 4102: // action page
			bottomAdapter.adapter.openWebPage(bottomAdapter.info.actionUrl);
			break;
		case 4099: // trip detail
			bottomAdapter.adapter.openDetail(bottomAdapter.info);
			break;
		case 4103: // timeline
			bottomAdapter.adapter.openTimeline(bottomAdapter.info);
			break;
		case 4101: // offline manager
			TimeLineIntentModel model = TimeLineIntentModel.getModel(bottomAdapter.info);
			OfflineManagerActivity.launch(bottomAdapter.adapter.context, model);
			break;
		default:
			break;
		}

	}

}
