/*
 * Provides a one-item vlayout section that inflates item_trip_play_line_adapter and binds nothing,
 * so the layout is shown exactly as inflated.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

public class LineAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<LineAdapter.LineViewHolder> {

    private Context context;

    public LineAdapter(Context context) {
        this.context = context;
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper layoutHelper = new SingleLayoutHelper();
        // The item count of 1 here and in getItemCount() must match, otherwise the layout helper
        // and the adapter disagree on how many positions this section covers.
        layoutHelper.setItemCount(1);

        return layoutHelper;
    }

    @Override
    public LineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LineViewHolder lineViewHolder = new LineViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_play_line_adapter, parent, false));
        return lineViewHolder;
    }

    /**
     * Left empty because nothing in the inflated view depends on data.
     */
    @Override
    public void onBindViewHolder(LineViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    static class LineViewHolder extends RecyclerView.ViewHolder {

        public LineViewHolder(View itemView) {
            super(itemView);
        }
    }
}
