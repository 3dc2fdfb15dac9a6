/*
 * Shows up to four traffic icons in a RecyclerView, each row an ImageView set from a drawable
 * resource id. The constructor goes through setTrafficIcons, so the cap applies from the start.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:交通类型的图标，最多4种
 */
public class TrafficSubTypeAdapter extends RecyclerView.Adapter<TrafficSubTypeAdapter.TrafficSubTypeHolder> {
    /**
     * Starts empty, so a null passed to the constructor leaves a count of 0.
     */
    private List<Integer> trafficIcons = new ArrayList<>();

    public TrafficSubTypeAdapter(List<Integer> trafficIcons) {
        setTrafficIcons(trafficIcons);
    }

    @Override
    public TrafficSubTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_traffic_sub_type, parent, false);
        return new TrafficSubTypeHolder(view);
    }

    @Override
    public void onBindViewHolder(TrafficSubTypeHolder holder, int position) {
        holder.iconView.setImageResource(trafficIcons.get(position));
    }

    /**
     * Null is ignored and the current icons stay. A longer list is cut with subList, a view backed
     * by the caller's list: 6 icons keep indices 0 to 3. Lists of 4 or fewer are stored as given.
     */
    public void setTrafficIcons(List<Integer> trafficIcons) {
        if (trafficIcons != null) {
            if (trafficIcons.size() <= 4) {
                this.trafficIcons = trafficIcons;
            } else {
                this.trafficIcons = trafficIcons.subList(0, 4);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return trafficIcons.size();
    }

    class TrafficSubTypeHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TrafficSubTypeHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.tvTrafficRoute);
        }
    }
}
