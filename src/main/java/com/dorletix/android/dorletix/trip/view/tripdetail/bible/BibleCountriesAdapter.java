/*
 * Binds a list of country entries to a RecyclerView. Each row shows the country's image, loaded
 * from a URL, and its name followed by a fixed suffix. Tapping a row opens BibleTypesActivity with
 * that country's type list and name.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.bible;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.image.ImageLoaderProxy;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.BibleCountriesIntentModel;
import com.dorletix.googlemap.model.bible.BibleCountriesEntity;
import com.dorletix.googlemap.model.bible.BibleTypesEntity;

import java.util.ArrayList;
import java.util.List;

public class BibleCountriesAdapter extends RecyclerView.Adapter<CountryViewHolder> {
    private final List<BibleCountriesEntity> countries;
    private final Context context;

    /**
     * Keeps the given country list by reference; it is not copied.
     */
    public BibleCountriesAdapter(Context context,List<BibleCountriesEntity> countries, BibleCountriesIntentModel listIntentModel) {
        this.countries = countries;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, final int position) {
        // A null entry falls back to an empty URL and an empty name, so the row text is only the
        // suffix.
        String iconUrl = "";
        String countryName = "";
        final BibleCountriesEntity country = countries.get(position);
        if (country != null) {
            iconUrl = country.getImgUrl();
            countryName = country.getCname();
        }
        ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(context, iconUrl, holder.icon);
        holder.name.setText(countryName + "锦囊");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks the entry up again at click time using the bound position. The cast
                // requires getBibleTypes to return an ArrayList, or a ClassCastException is
                // thrown.
                BibleCountriesEntity country = countries.get(position);
                BibleTypesActivity.start(context, (ArrayList<BibleTypesEntity>) country.getBibleTypes()
                        , country.getCname());
            }
        });
    }

    @Override
    public CountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_countries, parent, false);
        return new CountryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

}
