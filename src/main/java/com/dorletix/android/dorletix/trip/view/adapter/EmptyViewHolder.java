package com.dorletix.android.dorletix.trip.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView ViewHolder without any bound views
 */
class EmptyViewHolder extends RecyclerView.ViewHolder {
    /**
     * Used for rows that need no view lookups.
     */
    public EmptyViewHolder(View itemView) {
        super(itemView);
    }
}
