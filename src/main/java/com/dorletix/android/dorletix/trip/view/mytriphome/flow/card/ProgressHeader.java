/*
 * Adds a tappable progress header row to the top of a pull-to-refresh list and opens the trip
 * progress detail screen for the bound trip. The constructor inflates the header and attaches it
 * to the list's inner ListView. bindData then stores the trip and fills in the stage name. Both
 * text views send taps through onClick to openProgress, and setHidden toggles the header body and
 * its bottom line together.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.flow.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.tripdetail.TripProgressDetailActvity;

public class ProgressHeader implements View.OnClickListener{

    private Context context;
    private ProgressHolder holder;
    private TripFlowListItemInfo tripInfo;
    private RelativeLayout headerView;
    private LinearLayout bottomLine;

    public ProgressHeader(Context context, PullToRefreshListView listView){
        this.context = context;
        initHeader(listView);
    }

    private void initHeader(PullToRefreshListView listView) {
        // Inflated with a null parent, so the layout's root parameters are not resolved against a
        // container before the view is added as a list header.
        View header = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserver_server_header, null);
        headerView= (RelativeLayout) header.findViewById(R.id.rvHeaderView);
        bottomLine= (LinearLayout) header.findViewById(R.id.llBottomLine);
        // getRefreshableView gives the ListView wrapped by the pull-to-refresh widget; the header
        // goes there, not onto the wrapper.
        listView.getRefreshableView().addHeaderView(header);
        holder = new ProgressHolder();
        holder.progressShowText = (TextView) header.findViewById(R.id.tvProgressShow);
        holder.processText= (TextView) header.findViewById(R.id.tvProcess);
        // Both the label and the stage text open the same detail screen, because onClick does not
        // check which view was tapped.
        holder.progressShowText.setOnClickListener(this);
        holder.processText.setOnClickListener(this);
    }

    /**
     * Builds the intent model from the given trip: the whole item as detail info, its id as the
     * flow id and its bargain value. It then launches the detail activity with that model, and any
     * trip can be passed, not only the bound one.
     */
    public void openProgress(TripFlowListItemInfo tripInfo) {
        FlowDetailIntentModel model = new FlowDetailIntentModel();
        model.detailInfo = tripInfo;
        // fromWhich 1 tells the detail page where it was opened from; the meaning of the value is
        // defined on the receiving side.
        model.fromWhich = FlowDetailIntentModel.FROM_TRIP;
        model.flowId = tripInfo.id;
        model.bargain=tripInfo.getBargain();
        TripProgressDetailActvity.start(context, model);

    }

    public void bindData(TripFlowListItemInfo tripInfo) {
        this.tripInfo=tripInfo;
        // A null stage hides the stage text, so the previous trip's stage name is not left on
        // screen.
        TripFlowListItemInfo.StageEntity stage = tripInfo.getStage();
        if (stage!=null){
            holder.processText.setText(stage.getName());
            holder.processText.setVisibility(View.VISIBLE);
        }else{
            holder.processText.setVisibility(View.GONE);
        }
    }

    /**
     * The body and its bottom divider are hidden or shown together; the outer inflated view stays
     * attached to the list.
     */
    public void setHidden(boolean isHidden) {
        if (isHidden){
            headerView.setVisibility(View.GONE);
            bottomLine.setVisibility(View.GONE);
        }else{
            headerView.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Until bindData has run there is no trip to open, so the tap is ignored.
        if (tripInfo == null) {
            return;
        }
        openProgress(tripInfo);
    }
    /**
     * Caches the two text views, which are looked up once in initHeader.
     */
    private class ProgressHolder {
        private TextView progressShowText;
        private TextView processText;
    }
}
