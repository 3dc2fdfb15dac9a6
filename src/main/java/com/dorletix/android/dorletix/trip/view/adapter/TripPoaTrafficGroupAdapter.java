/*
 * Builds the rows of a two-level expandable list of trip traffic steps, one group row per
 * TripPoaTrafficModel in trafficList. getGroupView switches on each model's type and hands off to
 * one builder for the point, description, arrival-time, route-detail or nearby-place row layouts.
 * getGroupType exposes that type's ordinal so the list only recycles a row into a row of the same
 * layout. Each group with a non-null itemList has one child row, a nested list driven by a new
 * PoaDetailExpandableAdapter. Clicks on rows pass the model to TripUtils and report analytics
 * events.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.widgets.ExpandableListViewInScrollView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaTrafficModel;
import com.dorletix.android.dorletix.trip.model.TripSupportedTypes;
import com.dorletix.android.dorletix.trip.view.tripdetail.CustomDashline;
import com.dorletix.android.dorletix.utils.ClipboardUtils;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import app.analytics.AnalyticsReporter;

import java.util.List;

/**
 * POA内详情模块 主列表
 */
public class TripPoaTrafficGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Used to inflate the nearby-place chips, read colors, convert dp to pixels, reach the
     * clipboard and build the nested child adapters.
     */
    private final Context                    context;
    /**
     * Read by position in every callback; nothing here copies it, so later changes by the caller
     * show up on the next bind.
     */
    private final List<TripPoaTrafficModel>  trafficList;
    /**
     * Not read here except to pass it on to each nested PoaDetailExpandableAdapter in
     * getChildView.
     */
    private final PoaDetailIntentModel       intentModel;


    public TripPoaTrafficGroupAdapter(Context context,
                                      List<TripPoaTrafficModel> trafficList, PoaDetailIntentModel beanModel) {
        this.context = context;
        this.trafficList = trafficList;
        this.intentModel = beanModel;
    }


    /**
     * getGroupTypeCount() reports the number of these constants, six, and every value getGroupType
     * returns must be below that count.
     */
    public enum GroupType {
        GROUP_DETAIL,/*详情*/
        GROUP_TIME_DESC, /* 时间描述 */
        GROUP_POI,   /*地点*/
        GROUP_POI_DESC,   /*地点描述*/
        NEAR_TRAFFIC_TAB_START,/*浮层入口头*/
        NEAR_TRAFFIC_TAB_END,/*浮层入口尾*/
    }



    /**
     * Builds the description row: optional title, optional body text and an optional transit badge
     * whose colors and icon come from the model.
     */
    private View createPoiDescView(View convertView, ViewGroup parent, final TripPoaTrafficModel model, boolean isExpand) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.group_addr_item_poa_traffic_adapter);
        TextView       tvTitle             = (TextView) holder.findView(R.id.tvTitle);
        ImageView      lvTransitIcon       = (ImageView) holder.findView(R.id.lvTransitIcon);
        CustomDashline poiBottomLine       = (CustomDashline) holder.findView(R.id.poiBottomLine);
        final TextView tvDesc              = (TextView) holder.findView(R.id.tvDesc);
        View           llTransitName       = holder.findView(R.id.llTransitName);
        LinearLayout   llTransitDesc       = (LinearLayout) holder.findView(R.id.llTransitDesc);
        TextView       tvTransitName       = (TextView) holder.findView(R.id.tvTransitName);
        tvTitle.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.VISIBLE);
        // Long-pressing the body copies its current text; returning false leaves the long-click
        // unconsumed.
        tvDesc.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        ClipboardUtils.copyToClipboard(context, tvDesc.getText().toString());
                        return false;
                    }
                }
        );
        // Each field is both hidden and cleared when empty, so a recycled row keeps no text from
        // an earlier model.
        if (TextUtils.isEmpty(model.poiDescTitle)) {
            tvTitle.setVisibility(View.GONE);
            tvTitle.setText("");
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(model.poiDescTitle);
        }
        if (TextUtils.isEmpty(model.poiDescDesc)) {
            tvDesc.setVisibility(View.GONE);
            tvDesc.setText("");
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(model.poiDescDesc);
        }
        if (TextUtils.isEmpty(model.poiDescIconText)) {
            llTransitName.setVisibility(View.GONE);
            tvTransitName.setText("");
            llTransitDesc.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            llTransitName.setVisibility(View.VISIBLE);
            tvTransitName.setText(model.poiDescIconText);
            // Badge text longer than 12 characters stacks the badge above the text and adds 10dp
            // top padding to the title; with 13 characters the layout turns vertical, with 12 it
            // stays horizontal.
            if (model.poiDescIconText.length() > 12) {
                tvTitle.setPadding(0, DisplayUtils.dpToPx(context, 10.0F), 0, 0);
                llTransitDesc.setOrientation(LinearLayout.VERTICAL);
            } else {
                tvTitle.setPadding(0, 0, 0, 0);
                llTransitDesc.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
        // The badge container's background must be a GradientDrawable, or this cast throws.
        GradientDrawable drawable = (GradientDrawable) llTransitName.getBackground();
        // With no background color, the badge gets a fixed fallback fill and the detail-style
        // icon; with a color, it gets that fill and the timeline-style icon. The fallback text
        // color differs between the two branches.
        if (TextUtils.isEmpty(model.poiDescIconBgColor)) {
            drawable.setColor(Color.parseColor("#EBEBEB"));
            if (TextUtils.isEmpty(model.poiDescIconTextColor)) {
                tvTransitName.setTextColor(Color.parseColor("#333333"));
            } else {
                tvTransitName.setTextColor(Color.parseColor(model.poiDescIconTextColor));
            }
            lvTransitIcon.setImageResource(TripUtils.getPoaDetailTrafficIcon(model.trafficType));
        } else {
            drawable.setColor(Color.parseColor(model.poiDescIconBgColor));
            if (TextUtils.isEmpty(model.poiDescIconTextColor)) {
                tvTransitName.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                tvTransitName.setTextColor(Color.parseColor(model.poiDescIconTextColor));
            }
            lvTransitIcon.setImageResource(TripUtils.getTimelineTrafficIcon(model.trafficType));
        }
        // The last row hides its bottom connector with INVISIBLE, so the row keeps its height.
        if (model.isPoiBottom) {
            poiBottomLine.setVisibility(View.INVISIBLE);
        } else {
            poiBottomLine.setVisibility(View.VISIBLE);
        }

        updateDashlines(model, poiBottomLine);

        return holder.getRootView();
    }


    /**
     * Builds the route-detail header: mode name, description, expand arrow, mode icon and a
     * map-navigation link.
     */
    private View createDetailView(int groupPosition, View convertView, ViewGroup parent, final TripPoaTrafficModel model, boolean isExpand) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.group_detail_item_poa_traffic_adapter);

        TextView descText
                = (TextView) holder.findView(R.id.tvDes);
        ImageView trafficImg
                = (ImageView) holder.findView(R.id.ivTrafficType);
        TextView tvTrafficType
                = (TextView) holder.findView(R.id.tvTrafficType);
        TextView tvWhichTraffic
                = (TextView) holder.findView(R.id.tvWhichTraffic);

        CustomDashline tarfficLine
                = (CustomDashline) holder.findView(R.id.tarfficLine);
        // Styles the connector line before the rest of the row is filled.
        updateDashlines(model, tarfficLine);
        ImageView ivExpand
                = (ImageView) holder.findView(R.id.ivExpand);
        tvTrafficType.setText(model.trafficName);
        // For traffic type 7 the description is cleared; for all other types trafficDes is
        // rendered as HTML.
        if (7 == model.trafficType) {
            descText.setText("");
        } else {
            descText.setText(Html.fromHtml(model.trafficDes));
        }

        // The arrow shows only when the group has at least one sub-item. getChildrenCount still
        // reports a child for an empty, non-null list.
        if(trafficList.get(groupPosition).itemList==null
           || trafficList.get(groupPosition).itemList.size()==0){
            ivExpand.setVisibility(View.GONE);
        }else{
            ivExpand.setVisibility(View.VISIBLE);
        }

        ivExpand.setImageResource(isExpand ? R.drawable.arrow_open_poa_traffic_detail : R.drawable.arrow_close_poa_traffic_detail);

        // Sends event 1017 each time an expanded header is bound, which includes rebinds caused by
        // scrolling.
        if(isExpand){
            AnalyticsReporter.reportEvent(1017);
        }

        // Both branches set the icon; only visibility differs.
        if (model.isShowTypeIcon) {
            trafficImg.setImageResource(TripUtils.getPoaDetailTrafficIcon(model.trafficType));
            trafficImg.setVisibility(View.VISIBLE);
        } else {
            trafficImg.setImageResource(TripUtils.getPoaDetailTrafficIcon(model.trafficType));
            trafficImg.setVisibility(View.GONE);
        }

        // INVISIBLE, not GONE, keeps the link's space in the layout when navigation is off.
        if (model.isShowMapNav) {
            tvWhichTraffic.setVisibility(View.VISIBLE);
        } else {
            tvWhichTraffic.setVisibility(View.INVISIBLE);
        }

        View view = holder.getRootView();

        // A new listener is set on every bind so that it captures the model now shown. A click
        // posts the model's whichMap value and reports event 1016.
        tvWhichTraffic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUtils.postIntPairFirst(model.whichMap);
                AnalyticsReporter.reportEvent(1016);
            }
        });

        return view;
    }


    /**
     * Fills the row with one tappable chip for each nearby-place type in model.trafficSubTypes.
     */
    private View createNearTrafficView(View convertView, ViewGroup parent, final TripPoaTrafficModel model, final boolean isStart) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.group_item_poa_traffic_near);
        final List<TripPoaDetailModel.TripPoaDetailType> tripPoaDetailTypes = model.trafficSubTypes;
        CustomDashline poiBottomLine = (CustomDashline) holder.findView(R.id.poiBottomLine);
        LinearLayout ll_content = (LinearLayout) holder.findView(R.id.ll_content);
        if (tripPoaDetailTypes != null) {
            // A recycled row may still hold chips from an earlier model, so they are removed
            // before new ones are added.
            ll_content.removeAllViews();
            for (final TripPoaDetailModel.TripPoaDetailType tripPoaDetailType : tripPoaDetailTypes) {
                View ll = LayoutInflater.from(context).inflate(R.layout.item_poa_traffic_near_sub, null);
                LinearLayout llNearSub = (LinearLayout) ll.findViewById(R.id.llNearSub);
                TextView title = (TextView) ll.findViewById(R.id.title);
                // Defaults are set first so that only the parking branch has to override the
                // background and text color.
                title.setTextColor(context.getResources().getColor(R.color.black_333));
                ImageView ivMapIcon = (ImageView) ll.findViewById(R.id.ivMapIcon);
                llNearSub.setBackgroundResource(R.drawable.shape_rect_light_gray);
                // Both gas-station types share one icon. Parking gets an orange background and a
                // white title. Any other type gets the generic location icon.
                if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION.equals(tripPoaDetailType)) {
                    ivMapIcon.setImageResource(R.drawable.cplan_detail_palce_gas);
                } else if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION_2.equals(tripPoaDetailType)) {
                    ivMapIcon.setImageResource(R.drawable.cplan_detail_palce_gas);
                } else if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_PARKING.equals(tripPoaDetailType)) {
                    ivMapIcon.setImageResource(R.drawable.cplan_detail_palce_parking);
                    llNearSub.setBackgroundResource(R.drawable.shape_rect_orange);
                    title.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    ivMapIcon.setImageResource(R.drawable.cplan_detail_palce_location);
                }
                // The title is the prefix 附近 ("nearby") followed by the place name that
                // TripSupportedTypes gives for the type.
                title.setText("附近" + TripSupportedTypes.getPlaceName4TripPoaDetailType(tripPoaDetailType));
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap reports a separate event for each of the three known types, or
                        // none for others, then posts the model together with the tapped type.
                        if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION.equals(tripPoaDetailType)) {
                            AnalysisTracker.track(60);
                        } else if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_GAS_STATION_2.equals(tripPoaDetailType)) {
                            AnalysisTracker.track(62);
                        } else if (TripPoaDetailModel.TripPoaDetailType.NEAR_TRAFFIC_TAB_PARKING.equals(tripPoaDetailType)) {
                            AnalysisTracker.track(56);
                        }
                        TripUtils.postPoaTraffic(model, tripPoaDetailType);
                    }
                });
                // If adding a chip fails, the message is logged and the loop moves on to the next
                // type.
                try {
                    ll_content.addView(ll);
                } catch (Exception e) {
                    Logger.error(e.getMessage());
                }
            }
        }

        View rootView = holder.getRootView();

        if (model.isPoiBottom) {
            poiBottomLine.setVisibility(View.INVISIBLE);
        } else {
            poiBottomLine.setVisibility(View.VISIBLE);
        }
        updateDashlines(model, poiBottomLine);
        return rootView;
    }

    /**
     * Builds a point row: an icon between an upper and a lower connector, with the point's name.
     */
    private View createPoiView(View convertView, ViewGroup parent, TripPoaTrafficModel model) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.group_poi_item_poa_traffic_adapter);

        TextView       desText   = (TextView) holder.findView(R.id.tvDes);
        ImageView      ivPoi     = (ImageView) holder.findView(R.id.ivPoi);
        CustomDashline poiTopLine    = (CustomDashline) holder.findView(R.id.poiTopLine);
        CustomDashline poiBottomLine = (CustomDashline) holder.findView(R.id.poiBottomLine);

        // These connectors use the model's own gray flags instead of updateDashlines, so one
        // segment can be walk-styled while the other is not.
        poiTopLine.setIsWalk(model.isPoiTopGray);

        poiBottomLine.setIsWalk(model.isPoiBottomGray);

        // isPoiTop is checked first, so a model flagged as both top and bottom is drawn as a start
        // point. For start and end points, type 15 picks the detail icons and every other type
        // picks the motor icons.
        if (model.isPoiTop) {

            if (model.trafficType == 15) {
                ivPoi.setImageResource(R.drawable.icon_poa_detail_start_poi);
            } else {
                ivPoi.setImageResource(R.drawable.icon_poa_motor_detail_start_poi);
            }

            poiTopLine.setVisibility(View.INVISIBLE);
            poiBottomLine.setVisibility(View.VISIBLE);
        } else if (model.isPoiBottom) {

            if (model.trafficType == 15) {
                ivPoi.setImageResource(R.drawable.icon_poa_detail_end_poi);
            } else {
                ivPoi.setImageResource(R.drawable.icon_poa_motor_detail_end_poi);
            }

            poiTopLine.setVisibility(View.VISIBLE);
            poiBottomLine.setVisibility(View.INVISIBLE);
        } else {
            // For a middle point with matching flags, the detail normal icon goes with both gray
            // and the motor normal icon with neither. When the flags differ, exactly one is true,
            // which picks the motor start or end icon.
            if(model.isPoiTopGray == model.isPoiBottomGray){
                if(model.isPoiTopGray){
                    ivPoi.setImageResource(R.drawable.icon_poa_detail_nomal_poi);
                }else{
                    ivPoi.setImageResource(R.drawable.icon_poa_motor_detail_nomal_poi);
                }
            }else{
                if(model.isPoiTopGray){
                    ivPoi.setImageResource(R.drawable.icon_poa_motor_detail_start_poi);
                }

                if(model.isPoiBottomGray){
                    ivPoi.setImageResource(R.drawable.icon_poa_motor_detail_end_poi);
                }
            }


            poiTopLine.setVisibility(View.VISIBLE);
            poiBottomLine.setVisibility(View.VISIBLE);
        }

        desText.setText(model.poiName);

        return holder.getRootView();
    }

    /**
     * Shows poiDescDesc as the arrival-time text above a connector that is hidden on the last row.
     */
    private View createTimeView(View convertView, ViewGroup parent, TripPoaTrafficModel model, boolean isExpand) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.group_item_poa_traffic_time);

        TextView       tvPoaArrivelTime = (TextView) holder.findView(R.id.tvPoaArrivelTime);
        CustomDashline poiBottomLine       = (CustomDashline) holder.findView(R.id.poiBottomLine);
        tvPoaArrivelTime.setText(model.poiDescDesc);
        if (model.isPoiBottom) {
            poiBottomLine.setVisibility(View.INVISIBLE);
        } else {
            poiBottomLine.setVisibility(View.VISIBLE);
        }

        updateDashlines(model, poiBottomLine);

        return holder.getRootView();
    }

    // Walking traffic (type 15) draws the dash lines in walk style
    private void updateDashlines(TripPoaTrafficModel model, CustomDashline... lines) {
        // Each line given gets walk styling when trafficType is 15 and the other style for any
        // other type.
        for(CustomDashline line:lines) {
            line.setIsWalk(model.trafficType == 15);
        }
    }

    @Override
    public TripPoaTrafficModel getGroup(int groupPosition) {
        return trafficList.get(groupPosition);
    }

    /**
     * Returns the group's whole itemList whatever childPosition is, because each group has at most
     * one child row.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return trafficList.get(groupPosition).itemList;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A fresh PoaDetailExpandableAdapter is built on every bind from this group's items,
        // traffic type, map value and intent model.
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.child_item_poa_traffic_adapter);

        // The view must really be an ExpandableListViewInScrollView, or this cast throws.
        ExpandableListView elvPoaDetail = (ExpandableListViewInScrollView) holder.findView(R.id.subElvPoaDetail);

        elvPoaDetail.setAdapter(
            new PoaDetailExpandableAdapter(
                context,
                trafficList.get(groupPosition).itemList,
                elvPoaDetail,
                trafficList.get(groupPosition).trafficType,
                trafficList.get(groupPosition).whichMap,
                intentModel
            )
        );

        return holder.getRootView();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Gives one child when itemList is non-null, even if it is empty, and none when it is
        // null. A null trafficList also gives zero.
        if((null!=trafficList
                 && null!=trafficList.get(groupPosition).itemList))
            return 1;
        else
            return 0;
    }

    @Override
    public int getGroupCount() {
        return (null!=trafficList)?trafficList.size():0;
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Lets the list reuse a convertView only with a row of the same type, so each builder gets
        // its own layout back.
        return trafficList.get(groupPosition).type.ordinal();
    }

    @Override
    public int getGroupTypeCount() {
        return GroupType.values().length;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View           view;
        TripPoaTrafficModel model = trafficList.get(groupPosition);
        // Any type with no case falls to default and returns convertView unchanged, which may be
        // null.
        switch (model.type) {
            case GROUP_POI:
                view = createPoiView(convertView, parent, model);
                break;
            case GROUP_DETAIL:
                view = createDetailView(groupPosition, convertView, parent, model, isExpanded);
                break;
            case GROUP_POI_DESC:
                view = createPoiDescView(convertView, parent, model, isExpanded);
                break;
            case NEAR_TRAFFIC_TAB_START:
                view = createNearTrafficView(convertView, parent, model, true);
                break;
            case NEAR_TRAFFIC_TAB_END:
                view = createNearTrafficView(convertView, parent, model, false);
                break;
            case GROUP_TIME_DESC:
                view = createTimeView(convertView, parent, model, false);
                break;
            default:
                view = convertView;
        }
        return view;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // IDs are plain positions, which matches hasStableIds() returning false.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; taps are handled inside the nested list.
        return false;
    }
}
