/*
 * Shows a category's location names as a vlayout grid section, one text cell per entry in the
 * model's location list. The list reference is read once in the constructor, so if the model later
 * gets a different list, this adapter does not see it. Tapping a cell opens SelectActivity with
 * that location's id and name and an empty theme string.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.activity.SelectActivity;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class CountryAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<CountryAdapter.CountryViewHolder> {

    private final WeakReference<Context> contextRef;
    private final GridLayoutHelper layoutHelper;
    private final TripCategoriesModel countryModel;
    /**
     * May be null; getItemCount treats null as zero cells, so binding never reads it in that case.
     */
    private final List<TripCategoriesModel.LocationsEntity> locations;

    public CountryAdapter(Context context, GridLayoutHelper layoutHelper, TripCategoriesModel countryModel) {
        contextRef = new WeakReference<>(context);
        this.layoutHelper = layoutHelper;
        this.countryModel = countryModel;
        locations = countryModel.getLocations();
    }

    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder aHolder, final int position) {
        aHolder.nameView.setText(locations.get(position).getName());
        aHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and passes an empty string as the theme
                // argument.
                SelectActivity.launch(contextRef.get(), locations.get(position).getLid(),locations.get(position).getName(), "");
            }
        });
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_country, null);
        return new CountryViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero cells rather than throwing.
        return locations != null ? locations.size() : 0;
    }

    static class CountryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CountryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tvCountry);
        }
    }
}
