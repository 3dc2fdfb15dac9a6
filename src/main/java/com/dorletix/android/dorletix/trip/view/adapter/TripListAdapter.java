/*
 * Shows the trips of a CommonTripDataModel in a RecyclerView, each row with a cover, scenic-spot
 * count, title, description and participation count. onBindViewHolder reads the trip at the
 * position and sets a flag for it in PrefsStore. It then fills or hides each field and sets a
 * click listener that records an analytics event and opens the trip's timeline. onCreateViewHolder
 * builds a TripHolder that looks up its views once, so binding only sets values.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.CommonTripDataModel;
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;

import app.image.ImageLoaderProxy;

/**
 * 行程列表的adapter
 */
public class TripListAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Both the count and the binding read tripData.trips directly, so the list must not change
     * without notifying the adapter.
     */
    private CommonTripDataModel tripData;

    public TripListAdapter(Context context, CommonTripDataModel tripData) {
        this.context = context;
        this.tripData = tripData;
    }

    @Override
    public int getItemCount() {
        return tripData.trips.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TripHolder tripHolder = (TripHolder) holder;
        final CommonTripModel trip = tripData.trips.get(position);
        // Writes true under "trip_domestic" plus the trip id each time the row is bound, not only
        // the first time.
        PrefsStore.getInstance().putBoolean2("trip_domestic" + trip.tripID, true);
        // The fields below are shown only when they have a value and are cleared or hidden otherwise,
        // since a recycled row may still hold the previous trip's text or image.
        if (!TextUtils.isEmpty(trip.coverUrl)) {
            ImageLoaderProxy.getInstance().loadUrlTarget(context, trip.coverUrl, tripHolder.cover);
        } else {
            tripHolder.cover.setImageDrawable(null);
        }
        // Only a positive count is shown. For example, 12 is shown as 12 with the scenic-spot word
        // on a second line; zero or less hides the label.
        if (trip.scenicNumber > 0) {
            tripHolder.scenicNumber.setVisibility(View.VISIBLE);
            tripHolder.scenicNumber.setText(trip.scenicNumber + "\n景点");
        } else {
            tripHolder.scenicNumber.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(trip.tripTitle)) {
            tripHolder.title.setVisibility(View.VISIBLE);
            tripHolder.title.setText(trip.tripTitle);
        } else {
            tripHolder.title.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(trip.tripDesc)) {
            tripHolder.desc.setVisibility(View.VISIBLE);
            tripHolder.desc.setText(trip.tripDesc);
        } else {
            tripHolder.desc.setVisibility(View.GONE);
        }

        // Same rule as the scenic count: only a positive number is shown, with the participation
        // suffix appended.
        if (trip.likeNumber > 0) {
            tripHolder.likeNumber.setVisibility(View.VISIBLE);
            tripHolder.likeNumber.setText(trip.likeNumber + "人次参与");
        } else {
            tripHolder.likeNumber.setVisibility(View.GONE);
        }

        // The listener captures this trip, so it is set again on every bind to follow recycled
        // rows.
        tripHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisTracker.track(301, "tripId", trip.tripID);
                // The intent model is built from the captured trip at click time and handed to the
                // timeline activity's starter.
                TimeLineIntentModel timeLineIntentModel = TimeLineIntentModel.getModel(trip);
                TimelineActivity.startTimelineWithPermission(context, timeLineIntentModel);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the row's XML layout params are not applied and the
        // RecyclerView gives the view default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_example_trip_item, null);
        return new TripHolder(view);
    }

    /**
     * Looks up the six row views once per holder so binding does not repeat findViewById.
     */
    class TripHolder extends RecyclerView.ViewHolder {
        ImageView cover;
        TextView scenicNumber;
        TextView title;
        TextView desc;
        RelativeLayout itemContainer;
        TextView likeNumber;

        public TripHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.iv_cover);
            scenicNumber = (TextView) itemView.findViewById(R.id.tv_scenic_number);
            title = (TextView) itemView.findViewById(R.id.tv_trip_title);
            desc = (TextView) itemView.findViewById(R.id.tv_trip_desc);
            itemContainer = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            likeNumber = (TextView) itemView.findViewById(R.id.tv_like_number);
        }
    }
}
