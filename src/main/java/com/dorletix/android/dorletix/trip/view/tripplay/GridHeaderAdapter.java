/*
 * Supplies a one-item section for a vlayout DelegateAdapter that shows a fixed title as a grid
 * header. The title is set once in the constructor and written into the header's TextView on every
 * bind. There is no setter, so changing the title means building a new adapter.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

public class GridHeaderAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<GridHeaderAdapter.GridHeaderViewHolder> {

    private Context context;
    private String title;


    public GridHeaderAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        // SingleLayoutHelper lays out one item across the full width; its item count of 1 has to
        // agree with getItemCount().
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        layoutHelper.setItemCount(1);

        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(GridHeaderViewHolder holder, int position) {
        holder.titleView.setText(title);
    }

    @Override
    public GridHeaderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        GridHeaderViewHolder gridHeaderViewHolder = new GridHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_play_adapter_grid_header, parent, false));
        return gridHeaderViewHolder;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    static class GridHeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public GridHeaderViewHolder(View itemView) {
            super(itemView);
            // The inflated layout must contain a TextView with id tvGridHeader, otherwise
            // titleView is null and setText in onBindViewHolder throws.
            titleView = (TextView) itemView.findViewById(R.id.tvGridHeader);

        }
    }
}
