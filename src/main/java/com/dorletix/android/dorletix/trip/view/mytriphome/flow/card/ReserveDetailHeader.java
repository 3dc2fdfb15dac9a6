/*
 * Adds a reservation summary header to a pull-to-refresh list, showing the trip title, the
 * departure date and an entry row that leads either to the trip timeline or to a web page.
 * initHeader inflates and attaches the header and builds the contact section from the same view.
 * bindData then stores the trip, fills the texts and passes the trip on to that section. The same
 * tripId test (empty or "0") decides both how the entry looks in bindData and where it goes in
 * onClick, so the two must change together.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.flow.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class ReserveDetailHeader implements View.OnClickListener {

    private Context context;
    private ReserveDetailHolder holder;
    private TripFlowListItemInfo tripInfo;

    public ReserveDetailHeader(Context context, PullToRefreshListView listView) {
        this.context = context;
        initHeader(listView);
    }

    /**
     * Builds the timeline intent model from the trip and starts the timeline through the
     * activity's permission-aware entry point.
     */
    private void openTimeline(TripFlowListItemInfo tripInfo) {
        TimeLineIntentModel model = TimeLineIntentModel.getModel(tripInfo);
        TimelineActivity.startTimelineWithPermission(context, model);
    }

    private void openH5(String url) {
        HelperH5Activity.startWithUrl(context, url);
    }

    private void initHeader(PullToRefreshListView listView) {
        View header = LayoutInflater.from(context).inflate(R.layout.item_reserve_detail_header, null);
        listView.getRefreshableView().addHeaderView(header);
        holder = new ReserveDetailHolder();
        // Only the timeline row gets a click listener, so onClick handles just that id.
        header.findViewById(R.id.rlToTimeLine).setOnClickListener(this);
        holder.titleText = (TextView) header.findViewById(R.id.tvTitle);
        holder.timeText = (TextView) header.findViewById(R.id.tvStartTime);
        holder.icon = (ImageView) header.findViewById(R.id.ivLeft);
        holder.tripText = (TextView) header.findViewById(R.id.tvTrip);
        holder.detailText = (TextView) header.findViewById(R.id.tvSeeTripDetail);

        // reserveSection is created only here, so refreshUnread and onUnreadChanged guard against null while
        // bindData assumes initHeader has already run.
        reserveSection = new ContactViewHolder(header);
    }
/**
 * Refreshes the contact section's unread state, and does nothing if initHeader never created the
 * section.
 */
public void refreshUnread(){
    if (reserveSection!=null){
        reserveSection.refreshUnread();
    }
}
    public void bindData(TripFlowListItemInfo tripInfo) {
        this.tripInfo = tripInfo;

        holder.titleText.setText(tripInfo.getTitleSimple());
        // The start date is inserted exactly as getStartDate returns it, with no formatting here.
        holder.timeText.setText("预计" + tripInfo.getStartDate() + "出发");
        //tripId为空或为"0"：有actionUrl则查看旅行方案，否则暂无行程；其余情况查看我的行程
        if (TextUtils.isEmpty(tripInfo.tripId) || "0".equals(tripInfo.tripId)) {
            //有actionUrl时查看旅行方案
            if (!TextUtils.isEmpty(tripInfo.actionUrl)) {
                holder.icon.setImageResource(R.drawable.icon_mytrip_timeline);
                holder.tripText.setText("查看旅行方案");
                holder.tripText.setTextColor(context.getResources().getColor(R.color.black_333));
                holder.detailText.setText("省心旅行，即刻出发");
                holder.detailText.setTextColor(context.getResources().getColor(R.color.black_333));
            } else {
                // Greyed state: there is no real trip and no actionUrl, and onClick will open
                // nothing for this row.
                holder.icon.setImageResource(R.drawable.icon_mytrip_timeline_unselect);
                holder.tripText.setText("暂无行程");
                holder.tripText.setTextColor(context.getResources().getColor(R.color.black_aaa));
                holder.detailText.setText("远不止机票+酒店");
                holder.detailText.setTextColor(context.getResources().getColor(R.color.black_aaa));
            }
        } else {
            // Any non-empty tripId other than "0" takes this branch whatever actionUrl holds, and
            // a tap then opens the timeline.
            holder.icon.setImageResource(R.drawable.icon_mytrip_timeline);
            holder.tripText.setTextColor(context.getResources().getColor(R.color.black_333));
            holder.tripText.setText("查看我的行程");
            holder.detailText.setText("时间轴 & 地图模式");
            holder.detailText.setTextColor(context.getResources().getColor(R.color.black_333));
        }
        // Runs after the texts are set, so the contact section gets the same trip; reserveSection
        // is non-null here because the constructor already ran initHeader.
        reserveSection.bind(tripInfo);
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive before the first bindData are ignored, since there is no trip to act
        // on.
        if (tripInfo == null) return;
        int id = v.getId();
        if (id == R.id.rlToTimeLine) {
            // Mirrors the test in bindData. A tripId of "0" with an actionUrl opens the web page,
            // a tripId of "0" without one does nothing, and any other non-empty tripId opens the
            // timeline.
            if (!(TextUtils.isEmpty(tripInfo.tripId) || "0".equals(tripInfo.tripId))) {

                openTimeline(tripInfo);
            } else {
                if (!TextUtils.isEmpty(tripInfo.actionUrl)) {
                    openH5(tripInfo.actionUrl);
                }
            }
        }

    }

    private class ReserveDetailHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView tripText;
        private TextView detailText;
        private ImageView icon;
    }
    /**
     * Assigned only in initHeader; declaring it below the holder class does not change when it is
     * set.
     */
    private ContactViewHolder reserveSection;
    /**
     * Passes a new unread count to the contact section, and ignores it until the header has been
     * initialised.
     */
    public void onUnreadChanged(long unreadCount) {
        if (reserveSection!=null){
            reserveSection.onUnreadChanged(unreadCount);
        }
    }
}
