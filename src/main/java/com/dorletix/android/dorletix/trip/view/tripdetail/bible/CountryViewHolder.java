/*
 * Holds the icon and name views of one country row, so BibleCountriesAdapter binds them without
 * looking them up again.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

class CountryViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView name;

    /**
     * Both ids must exist in the inflated row layout, or findViewById leaves the field null.
     */
    public CountryViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.ivCountryIcon);
        name = (TextView) itemView.findViewById(R.id.tvCountryName);
    }
}
