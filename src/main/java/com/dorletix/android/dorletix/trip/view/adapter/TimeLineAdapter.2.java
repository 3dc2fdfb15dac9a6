/*
 * Backs a list of trip days where each row shows the day's text and a tag. Tapping a row reports
 * its position, highlights that row and redraws the list. Rows are recycled through a view holder
 * stored as the view's tag. selectedPosition is the state shared by getView, the click handler and
 * setSelectedPosition, and its value of -1 means no row is highlighted.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;

import app.tracking.AnalyticsEvents;

import java.util.ArrayList;

public class TimeLineAdapter extends BaseAdapter {

    /**
     * Receives the position of a tapped row; it is called before the adapter moves its own
     * highlight.
     */
    public interface OnDaySelectListener{
        public void onDaySelected(int position);
    }

    private Context context;

    private ArrayList<String> days;
    private LayoutInflater timeLineInflater;
    /**
     * Index of the highlighted row; -1 matches no position, so nothing is highlighted until a tap
     * or a call to setSelectedPosition.
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    private OnDaySelectListener listener;

    /**
     * Only stores the index; rows are not redrawn until the caller triggers notifyDataSetChanged
     * or the list rebinds them.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    private static class TimeLineViewHolder {
        public TextView titleView;
        public TextView dayView;
        public View itemView;
    }

    public TimeLineAdapter(Context context,ArrayList<String> days,OnDaySelectListener listener) {
        this.context = context;
        this.days = days;
        timeLineInflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return days.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row's place rather than its day if
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TimeLineViewHolder holder = null;
        if (convertView == null) {
            convertView = timeLineInflater.inflate(R.layout.quick_action_time_line, null);
            holder = new TimeLineViewHolder();
            holder.itemView = convertView;
            holder.titleView = (TextView) ViewUtils.findChildView(convertView, R.id.tvItem);
            holder.dayView = (TextView) ViewUtils.findChildView(convertView, R.id.tvItemDay);
            convertView.setTag(holder);
        } else {
            holder = (TimeLineViewHolder) convertView.getTag();
        }

        holder.titleView.setText(days.get(position));
        // The first row gets a fixed start tag, the last row a fixed end tag, and each row between
        // gets D plus its index, so with five days position 2 shows D2. With one day the first
        // branch wins, since position 0 is also the last.
        if (position == 0) {
            holder.dayView.setText("启程");
            holder.dayView.setBackgroundResource(R.drawable.bg_corner_rect_solid_lightblue);
        } else if(position == getCount()-1) {
            holder.dayView.setText("返程");
            holder.dayView.setBackgroundResource(R.drawable.bg_corner_rect_solid_lightblue);
        }else {
            holder.dayView.setText("D"+position);
            holder.dayView.setBackgroundResource(R.drawable.bg_corner_rect_solid_orange);
        }

        // Both branches set the background because a recycled row may still carry the highlight of
        // the item it showed before.
        if(position == selectedPosition){
            convertView.setBackgroundResource(R.color.light_blue_pop);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }

        // The listener is replaced on every bind so the captured position matches the item the
        // recycled row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Without a listener neither the callback nor the tracking event fires, but the
                // highlight still moves.
                if(listener != null){
                    listener.onDaySelected(position);
                    AnalyticsEvents.trackTimelineCatalogoCityClick(context);
                }
                // Redrawing every visible row clears the highlight from the previously selected
                // one.
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


}
