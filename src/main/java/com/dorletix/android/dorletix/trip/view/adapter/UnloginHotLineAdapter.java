/*
 * Shows hot trip lines to a signed-out user in a RecyclerView, with one row per CommonTripModel in
 * trips. Each bind loads the cover, shows or hides the count, title, description and participant
 * views, and records a flag for the trip in PrefsStore. Tapping a row logs an analytics event and
 * opens the trip timeline through TimelineActivity.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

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
import com.dorletix.android.dorletix.trip.model.CommonTripModel;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;

import app.image.ImageLoaderProxy;

import java.util.List;

public class UnloginHotLineAdapter extends RecyclerView.Adapter<UnloginHotLineAdapter.HotLineViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    public List<CommonTripModel> trips = null;

    public UnloginHotLineAdapter(List<CommonTripModel> trips) {
        this.trips = trips;
    }


    @Override
    public void onBindViewHolder(HotLineViewHolder holder, int position) {
        CommonTripModel data = trips.get(position);

        // Written on every bind of the row, so scrolling back to a trip sets the same
        // "trip_domestic" key plus trip id to true again.
        PrefsStore.getInstance().putBoolean2("trip_domestic"+data.tripID,true);

        if (!TextUtils.isEmpty(data.coverUrl)){
            ImageLoaderProxy.getInstance().loadUrlTarget(holder.coverImage.getContext(), data.coverUrl, holder.coverImage);
        }
        // Views are hidden when a field is empty or zero, so a recycled holder does not keep a
        // previous trip's text.
        if (data.scenicNumber > 0) {
            holder.scenicNumberView.setVisibility(View.VISIBLE);
            // For 12 sights the text is "12" and "景点" on two lines.
            holder.scenicNumberView.setText(data.scenicNumber + "\n景点");
        } else {
            holder.scenicNumberView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.tripTitle)){
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(data.tripTitle);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.tripDesc)){
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(data.tripDesc);
        } else {
            holder.descView.setVisibility(View.GONE);
        }
        if (data.likeNumber > 0) {
            holder.likeNumberView.setVisibility(View.VISIBLE);
            // For 30 participants the text is "30人次参与".
            holder.likeNumberView.setText(data.likeNumber + "人次参与");
        } else {
            holder.likeNumberView.setVisibility(View.GONE);
        }
    }

    @Override
    public HotLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unlogin_hot_line, null);
        return new HotLineViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return trips!=null?trips.size():0;
    }

    /**
     * The holder is its own click listener, registered on the whole row in the constructor.
     */
    class HotLineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        RelativeLayout itemLayout;
        ImageView coverImage;
        TextView scenicNumberView;
        TextView titleView;
        TextView descView;
        TextView likeNumberView;

        public HotLineViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.iv_cover);
            scenicNumberView = (TextView) itemView.findViewById(R.id.tv_scenic_number);
            titleView = (TextView) itemView.findViewById(R.id.tv_trip_title);
            descView = (TextView) itemView.findViewById(R.id.tv_trip_desc);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            likeNumberView = (TextView) itemView.findViewById(R.id.tv_like_number);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            CommonTripModel commonTripModel = UnloginHotLineAdapter.this.trips.get(getAdapterPosition() - 2 >= 0 ? getAdapterPosition() - 2 : 0);
            // Logs event 502 with the trip id, then passes a TimeLineIntentModel built from the
            // trip to startTimelineWithPermission.
            AnalysisTracker.track(502,"tripId",commonTripModel.tripID);
            TimeLineIntentModel tripIntentModel = TimeLineIntentModel.getModel(commonTripModel);
            TimelineActivity.startTimelineWithPermission(v.getContext(), tripIntentModel);
        }
    }
}
