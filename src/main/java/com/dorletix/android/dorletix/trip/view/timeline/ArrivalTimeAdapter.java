/*
 * Feeds a RecyclerView with rows that pair an arrival time with a place name, each row inflated
 * from item_arrival_time with two text views. Callers hand over a list through setArrivalTimes,
 * which replaces the backing list and redraws. Binding reads the ArrivalTime at the row's
 * position.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:交通卡片的到达时间
 */
public class ArrivalTimeAdapter extends RecyclerView.Adapter<ArrivalTimeAdapter.ArrivalHolder> {
    /**
     * Starts empty, so getItemCount returns 0 before any list is set.
     */
    private List<ArrivalTime> arrivalTimes = new ArrayList<>();

    @Override
    public ArrivalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_arrival_time, parent, false);
        return new ArrivalHolder(view);
    }

    @Override
    public void onBindViewHolder(ArrivalHolder holder, int position) {
        holder.timeView.setText(arrivalTimes.get(position).time);
        holder.poiView.setText(arrivalTimes.get(position).poi);
    }

    /**
     * A null list is ignored and the previous rows stay. Otherwise the caller's own list object
     * becomes the backing store, so later edits to it show only after another notify.
     */
    public void setArrivalTimes(List<ArrivalTime> arrivalTimes) {
        if (arrivalTimes != null) {
            this.arrivalTimes = arrivalTimes;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return arrivalTimes.size();
    }

    public static class ArrivalTime {
        String time;
        String poi;
        public ArrivalTime(String time, String poi) {
            this.time = time;
            this.poi = poi;
        }
    }

    class ArrivalHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView poiView;

        ArrivalHolder(View itemView) {
            super(itemView);
            timeView = (TextView) itemView.findViewById(R.id.tVArrivalTime);
            poiView = (TextView) itemView.findViewById(R.id.tVArrivalPoi);
        }
    }
}
