/*
 * Draws a vertical progress timeline of work-order steps from TripFlowDetailModel or VisaOpsEntity
 * items, reading the description and time from whichever type the item is. getView reuses rows
 * through a StepHolder. bindStep first resets the row to the current-step style, then changes
 * icons, connector lines, spacer and text colour based on position and total count. The first item
 * is drawn as the current step and the rest as grey history steps, with the last one ending the
 * line.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;

import java.util.List;

/**
 * 工单进度步骤的 Adapter
 */
public class ProgressStepAdapter<T> extends BaseAdapter {
    private final Context context;
    /**
     * Holds the caller's list; the element type is open, but only the two types checked in
     * bindStep yield text.
     */
    private final List<T> items;

    public ProgressStepAdapter(Context context, List<T> datas) {
        this.context = context;
        items = datas;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        StepHolder holder = null;
        if (convertView == null) {
            holder = new StepHolder();
            view = View.inflate(context, R.layout.item_common_progress, null);
            holder.currentIcon = (ImageView) view.findViewById(R.id.ivCurrentStep);
            holder.historyIcon = (ImageView) view.findViewById(R.id.ivHistoryStep);
            holder.info = (TextView) view.findViewById(R.id.tvStepInfo);
            holder.time = (TextView) view.findViewById(R.id.tvStepTime);
            holder.spacer = view.findViewById(R.id.viewSpace);
            holder.stateLine = view.findViewById(R.id.stateLine);
            holder.topLine = view.findViewById(R.id.extraTopLine);
            view.setTag(holder);
        } else {
            holder = (StepHolder) convertView.getTag();
        }
        bindStep(position, holder);
        return view;
    }

    private void bindStep(int position, StepHolder holder) {
        T item = getItem(position);
        int count = getCount();

        String desc = null;
        String time = null;
        // Any other item type leaves desc and time null, and they are passed to setText and
        // setClickableText as they are.
        if (item instanceof TripFlowDetailModel) {
            desc = ((TripFlowDetailModel) item).getActionDescription();
            time = ((TripFlowDetailModel) item).getTime();
        } else if (item instanceof TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity) {
            desc = ((TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity) item).getOpMsg();
            time = ((TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity) item).getCreatedAt();
        }

        holder.time.setText(time);
        // The description goes to TripUtils.setClickableText together with the
        // service_number_china string, which that helper receives for filling the info view.
        TripUtils.setClickableText(context, holder.info, desc, context.getResources().getString(R.string.service_number_china));
        // A single step uses the current-step style with no spacer and no state line, so no
        // connector is drawn.
        if (count == 1) {
            resetStepStyle(holder);
            holder.spacer.setVisibility(View.GONE);
            holder.stateLine.setVisibility(View.GONE);
        } else {
            // The reset must come first because a recycled row may still carry the history style
            // and grey colours from another position.
            resetStepStyle(holder);
            holder.spacer.setVisibility(View.VISIBLE);
            // With 3 items, position 0 keeps the current style with spacer and state line.
            // Position 1 gets the history icon, top and state lines and grey text. Position 2 does
            // the same but hides the spacer and state line, so the line stops at the last step.
            if (position == 0) {
                //第一条的文字颜色使用progress_text
            } else {
                holder.currentIcon.setVisibility(View.GONE);
                holder.historyIcon.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.VISIBLE);
                holder.stateLine.setVisibility(View.VISIBLE);
                holder.info.setTextColor(context.getResources().getColor(R.color.gray));
                holder.time.setTextColor(context.getResources().getColor(R.color.gray));
                //最后一条
                if (position == count - 1) {
                    holder.spacer.setVisibility(View.GONE);
                    holder.topLine.setVisibility(View.VISIBLE);
                    holder.stateLine.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Restores the current-step look: current icon shown, history icon and top line hidden, state
     * line shown and progress_text colour for both texts.
     */
    private void resetStepStyle(StepHolder holder) {
        holder.currentIcon.setVisibility(View.VISIBLE);
        holder.historyIcon.setVisibility(View.GONE);
        holder.topLine.setVisibility(View.GONE);
        holder.stateLine.setVisibility(View.VISIBLE);
        holder.info.setTextColor(context.getResources().getColor(R.color.progress_text));
        holder.time.setTextColor(context.getResources().getColor(R.color.progress_text));
    }

    private static class StepHolder {

        ImageView currentIcon;
        ImageView historyIcon;
        TextView info;
        TextView time;
        View spacer;
        View stateLine;
        View topLine;
    }


}
