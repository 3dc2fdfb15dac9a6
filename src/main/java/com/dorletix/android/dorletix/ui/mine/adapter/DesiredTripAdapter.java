/*
 * Shows trip days in a RecyclerView, each with an image, its date and a description, and lets the
 * user toggle a day by tapping its row. The selection lives in each DayEntity's isSelected field.
 * onBindViewHolder copies it into the image's selected state and the overlay's visibility, the
 * click handler flips all three together, and getSelectedDates later reads the flags back from the
 * same list.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;

import app.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * desc 想去的地方
 */
public class DesiredTripAdapter extends RecyclerView.Adapter<DesiredTripAdapter.DesiredTripViewHolder> {
    /**
     * Held by reference, so taps write isSelected into the caller's own entities.
     */
    private final List<WishTripMode.DayEntity> days;
    private final List<WishTripMode.DayEntity> selectedDays;

    public DesiredTripAdapter( List<WishTripMode.DayEntity> days) {
        this.days = days;
        selectedDays = new ArrayList<>();
    }

    /**
     * Returns the dates of selected days joined by commas, in list order; with no selection it is
     * empty.
     */
    public String getSelectedDates() {
        StringBuilder builder = new StringBuilder();
        int size=days.size();
        for(int i=0;i<size;i++){
            WishTripMode.DayEntity dayEntity = days.get(i);
            if(dayEntity.isSelected){
                // The comma goes only before the second and later matches; if only days dated d1
                // and d3 are selected, the result is "d1,d3".
                builder.append(builder.length() > 0 ? "," : "").append(dayEntity.date);
            }
        }
        return builder.toString();
    }

    @Override
    public void onBindViewHolder(final DesiredTripViewHolder holder, int position) {
        final WishTripMode.DayEntity day = days.get(position);
        holder.desc.setText(day.date + "\n" + day.desc);
        ImageLoaderProxy.getInstance().loadUrlPlain(holder.image.getContext(), day.imageUrl, holder.image);
        // Both the selected state and the overlay are reset from the entity on each bind, since a
        // recycled holder keeps the look of the day it showed before.
        holder.image.setSelected(day.isSelected);
        if (day.isSelected) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.GONE);
        }

        // A fresh listener on each bind captures this position's holder and day, replacing the one
        // left from the holder's previous use.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisTracker.track(314);
                // The image's state is flipped first and then copied to the entity and the
                // overlay, so the view and the data stay in step.
                holder.image.setSelected(!holder.image.isSelected());
                day.isSelected = holder.image.isSelected();
                holder.selectedImage.setVisibility(holder.image.isSelected()?
                        View.VISIBLE:View.GONE);
            }
        });
    }

    @Override
    public DesiredTripViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_common_desired_trip, parent, false);
        return new DesiredTripViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    static class DesiredTripViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView selectedImage;
        public TextView desc;

        public DesiredTripViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.civImg);
            selectedImage = (ImageView) itemView.findViewById(R.id.civImgSelected);
            desc = (TextView) itemView.findViewById(R.id.tvDesiredDes);
        }
    }
}
