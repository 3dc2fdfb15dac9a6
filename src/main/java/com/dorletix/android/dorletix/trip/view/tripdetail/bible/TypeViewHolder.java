/*
 * Holds the icon and name views of one bible type row for BibleTypesAdapter.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

class TypeViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;

    /**
     * Looks up both views once when the holder is created, and a missing id leaves the field null.
     */
    public TypeViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.ivTypeIcon);
        name = (TextView) itemView.findViewById(R.id.tvTypeName);
    }
}
