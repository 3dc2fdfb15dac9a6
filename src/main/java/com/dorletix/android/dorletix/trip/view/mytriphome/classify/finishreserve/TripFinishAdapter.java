/*
 * Feeds a ListView of trip rows in which finished trips (stage step 5) and other trips each get
 * their own row layout, with one title row placed before the first unfinished trip. setItems
 * deep-copies the incoming list and inserts that title item. It also keeps the timestamp and
 * assist message that the detail screens receive on click. getItemViewType picks the row kind from
 * each item's stage, and getView passes the row to the matching inflate-or-reuse method. The bind
 * methods fill the holder and choose a click action from the fellow flag and whether a trip id
 * exists.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.PrefsStore;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.TripRoute;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.finishreserve.detail.TripFinishDetailActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve.detail.TripReserveDetailActivity;
import com.dorletix.android.dorletix.trip.view.mytriphome.flow.OfflineFlagHelper;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.utils.ClipboardUtils;

import app.image.ImageLoaderProxy;
import com.dorletix.android.common.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class TripFinishAdapter extends BaseAdapter implements View.OnClickListener {
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * Rows in display order, including the inserted title item; setItems replaces the whole list,
     * so positions stored as tags index into it.
     */
    private List<TripFlowListItemInfo> items = new ArrayList<TripFlowListItemInfo>();
    private Context context;
    /**
     * Set by setItems and read only when a detail click happens, so a later setItems changes what
     * rows that are already bound pass on.
     */
    private long timestamp;
    private TripRoute.AssistMessage assistMessage;

    public TripFinishAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Three row kinds: finished, unfinished and the title row.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // An item with no stage is treated as the title row and gets -1; step 5 counts as finished
        // (0) and any other step as unfinished (1), so an item with currentStep 3 gets type 1 and
        // the stopped layout.
        if (getItem(position) == null || ((TripFlowListItemInfo) getItem(position)).stage == null) {
            return -1;
        } else if (((TripFlowListItemInfo) getItem(position)).stage.currentStep == 5) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == 0) {
            return getFinishedView(position, convertView, parent);
        } else if (1 == type) {
            return getStoppedView(position, convertView, parent);
        } else {
            // Reached by any type other than 0 and 1, that is the -1 title case.
            return getTitleView(position, convertView, parent);
        }
    }

    private View getFinishedView(int position, View convertView, ViewGroup parent) {
        FinishedViewHolder holder;
        // Inflates once per new view and caches its children in a holder stored as the tag; a
        // reused view comes from this layout because the view type keeps row kinds apart.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mytrip_finished, parent, false);
            holder = new FinishedViewHolder();
            holder.itemRoot = convertView;
            holder.topImage = (ImageView) convertView.findViewById(R.id.ivTop);
            holder.commendImage = (ImageView) convertView.findViewById(R.id.llCommend);
            holder.moreImage = (ImageView) convertView.findViewById(R.id.llMore);
            holder.timelineLayout = (RelativeLayout) convertView.findViewById(R.id.rlToTimeLine);
            holder.subTitleView = (TextView) convertView.findViewById(R.id.tvSubTitle);
            holder.startView = (TextView) convertView.findViewById(R.id.tvTripStart);
            holder.fellowView = (TextView) convertView.findViewById(R.id.tvTripFellow);
            holder.tripLineImage = (ImageView) convertView.findViewById(R.id.tvTripLine);

            convertView.setTag(holder);
        } else {
            holder = (FinishedViewHolder) convertView.getTag();
        }
        bindFinishedView(holder, position);
        return convertView;
    }

    private View getTitleView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh title view on every call; the convertView passed in is not reused.
        return LayoutInflater.from(context).inflate(R.layout.item_my_trip_stop_tilte, parent, false);
    }

    private View getStoppedView(int position, View convertView, ViewGroup parent) {
        StoppedViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mytrip_stoped, parent, false);
            holder = new StoppedViewHolder();
            holder.itemView = convertView;
            holder.nameView = (TextView) convertView.findViewById(R.id.tvTripName);
            holder.dateView = (TextView) convertView.findViewById(R.id.tvTripDate);
            holder.processView = (TextView) convertView.findViewById(R.id.tvTripProcess);
            holder.orderStateView = (TextView) convertView.findViewById(R.id.tvOrderState);
            convertView.setTag(holder);
        } else {
            holder = (StoppedViewHolder) convertView.getTag();
        }
        bindStoppedView(holder, position);
        return convertView;
    }

    private void openTimeline(TripFlowListItemInfo info) {
        TimeLineIntentModel model = TimeLineIntentModel.getModel(info);
        // Starts the timeline through the activity's permission-checking entry, using a model
        // built from the item.
        TimelineActivity.startTimelineWithPermission(context, model);
    }

    private void bindFinishedView(FinishedViewHolder holder, int position) {
        final TripFlowListItemInfo item = (TripFlowListItemInfo) getItem(position);
        // Records whether each trip is domestic (inChina equal to 1) under the prefix plus the
        // trip id, and does so each time the row is bound.
        PrefsStore.getInstance().putBoolean2("trip_domestic" + item.tripId, item.inChina == 1);
        OfflineFlagHelper.markOfflineFlag(context, item);
        // Rounds the corners by 7 units, converted to pixels through DisplayUtils.dp2px.
        ImageLoaderProxy.getInstance().loadUrlRadius(context, item.getImage(), holder.topImage, com.dorletix.android.common.utils.DisplayUtils.dp2px(context, 7.0F));
        String startText = DateUtils.formatDotDate(item.getStartTs());
        holder.startView.setText(startText);
        // Subtitle is the short title, a space, the day count and the day character, so a 5-day
        // trip ends in "5日".
        holder.subTitleView.setText(item.getTitleSimple() + " " + item.days + "日");
        // action picks the click behaviour: 0 for a fellow trip without a trip id, 1 for a fellow
        // trip with one, 2 for the user's own trip; in finished rows only action 0 has any effect
        // on row clicks.
        final int action;
        if (item.isFellow()) {
            holder.fellowView.setVisibility(View.VISIBLE);
            holder.tripLineImage.setVisibility(View.VISIBLE);
            TripUtils.setFellowMode(item.tripId, true);
            // The timeline area is hidden in both branches, even though a listener is attached to
            // it below.
            holder.timelineLayout.setVisibility(View.GONE);
            holder.commendImage.setVisibility(View.GONE);
            holder.moreImage.setVisibility(View.VISIBLE);
            if (item.hasTripId()) {
                action = 1;
            } else {
                action = 0;
            }
        } else {
            // INVISIBLE rather than GONE keeps the space of the fellow label and line image, so
            // the row layout does not shift between fellow trips and the user's own trips.
            holder.fellowView.setVisibility(View.INVISIBLE);
            holder.tripLineImage.setVisibility(View.INVISIBLE);
            TripUtils.setFellowMode(item.tripId, false);
            action = 2;
            holder.timelineLayout.setVisibility(View.GONE);
            holder.commendImage.setVisibility(View.VISIBLE);
            holder.moreImage.setVisibility(View.VISIBLE);
        }

        holder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // only items without a trip detail react to a click
                if (action == 0) {
                    ToastUtils.showResToast(context, R.string.trip_no_trip_detail);
                }
            }
        });

        holder.commendImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads travelRating at click time and opens its rating URL in the in-app web
                // page.
                HelperH5Activity.startWithUrl(context,item.travelRating.getTravel_rating_url());
            }
        });

        holder.moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stamps the adapter's current timestamp onto the item, which is the copy made in
                // setItems, just before handing it to the detail screen.
                item.curTimestamp = timestamp;
                TripFinishDetailActivity.start(context, item, assistMessage);
            }
        });

        holder.timelineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeline(item);
            }
        });
    }

    private void bindStoppedView(StoppedViewHolder holder, int position) {
        final TripFlowListItemInfo item = (TripFlowListItemInfo) getItem(position);
        PrefsStore.getInstance().putBoolean2("trip_domestic" + item.tripId, item.inChina == 1);
        OfflineFlagHelper.markOfflineFlag(context, item);
        holder.nameView.setText(item.getTitleSimple());
        // Shows the planned start date inside the text meaning "expected departure".
        holder.dateView.setText("预计" + item.getStartDate() + "出发");
        // Both text views go to this adapter's onClick. The position tag is set again on every
        // bind so that a recycled view points at its new row.
        holder.processView.setOnClickListener(this);
        holder.orderStateView.setOnClickListener(this);
        holder.processView.setTag(position);
        holder.orderStateView.setTag(position);
        final int action;
        if (item.isFellow()) {
            TripUtils.setFellowMode(item.tripId, true);
            // Fellow trips show no order state; the user's own trips show the stage name when a
            // stage exists and hide the label otherwise.
            holder.orderStateView.setVisibility(View.GONE);
            if (item.hasTripId()) {
                action = 1;
            } else {
                action = 0;
            }
        } else {
            TripUtils.setFellowMode(item.tripId, false);
            TripFlowListItemInfo.StageEntity stageEntity = item.getStage();
            if (stageEntity != null) {
                holder.orderStateView.setText(stageEntity.getName());
                holder.orderStateView.setVisibility(View.VISIBLE);
            } else {
                holder.orderStateView.setVisibility(View.GONE);
            }
            action = 2;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unfinished rows use all three actions: a toast when there is no detail, the
                // timeline for fellow trips, and the reserve detail for the user's own trips.
                switch (action) {
                    case 0:
                        ToastUtils.showResToast(context, R.string.trip_no_trip_detail);
                        break;
                    case 1:
                        openTimeline(item);
                        break;
                    case 2:
                        TripReserveDetailActivity.start(context,item,assistMessage);
                        break;
                }
            }
        });
    }

    public void openFlowDetail(TripFlowListItemInfo flowItem) {
        // Packs the item, its id and its bargain into a model marked as coming from the trip list,
        // then opens the progress detail screen.
        FlowDetailIntentModel mFlowModel = new FlowDetailIntentModel();
        mFlowModel.detailInfo = flowItem;
        mFlowModel.fromWhich = FlowDetailIntentModel.FROM_TRIP;
        mFlowModel.flowId = flowItem.id;
        mFlowModel.bargain = flowItem.getBargain();
        TripProgressDetailActvity.start(context,mFlowModel);
    }

    @Override
    public void onClick(View v) {
        // The tag is the boxed position written in bindStoppedView, so it indexes the same list
        // getItem reads, title row included.
        openFlowDetail((TripFlowListItemInfo) getItem((Integer) v.getTag()));
    }

    public void setItems(List<TripFlowListItemInfo> items, long time, TripRoute.AssistMessage message) {
        // Works on a deep copy so that inserting the title item leaves the caller's list
        // unchanged. If the copy is null the displayed rows stay as they were, but the timestamp
        // and message below are still replaced.
        final List<TripFlowListItemInfo> finishedInfos = ClipboardUtils.deepCopyList(items);
        if (finishedInfos != null) {
            // insert a title row before the first item that is not finished
            for (int i = 0; i < finishedInfos.size(); ++i) {
                // The break limits this to one title row, and an all-finished or empty list gets
                // none; steps [5,5,3,5] become [5,5,title,3,5].
                if (finishedInfos.get(i).stage.currentStep != 5) {
                    finishedInfos.add(i, new TripFlowListItemInfo());
                    break;
                }
            }
            this.items = finishedInfos;
            // Redraws only when the rows were actually replaced.
            notifyDataSetChanged();
        }
        this.timestamp = time;
        this.assistMessage = message;
    }

    /**
     * Caches the child views of an unfinished row so that rebinding a recycled view needs no
     * lookups.
     */
    class StoppedViewHolder {
        private TextView nameView;
        private TextView dateView;
        private TextView processView;
        private TextView orderStateView;
        private View itemView;
    }

    /**
     * Caches the child views of a finished row, including the three clickable areas whose
     * listeners are replaced on every bind.
     */
    class FinishedViewHolder {
        private ImageView topImage;
        private TextView startView;
        private TextView subTitleView;
        private ImageView tripLineImage;
        private TextView fellowView;
        private View itemRoot;
        private ImageView commendImage;
        private ImageView moreImage;
        private RelativeLayout timelineLayout;
    }
}
