/*
 * Supplies the country chips for one country-picker row of HomeRecommendAdapter, reading the
 * countries from that row's item model. Each chip's colour and selected state come from the parent
 * adapter's selectedCountries list, not from the entity's own flag. Each chip gets a
 * CountryClickListener, which changes that list and uses the row holder kept here to show or hide
 * the confirm button.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.dorletix.R;

class LikeCountryAdapter extends BaseAdapter {

    final HomeRecommendAdapter.CountryHolder holder;
    final HomeListItemModel model;
    final HomeRecommendAdapter adapter;

    LikeCountryAdapter(HomeRecommendAdapter adapter, HomeListItemModel item, HomeRecommendAdapter.CountryHolder holder) {
        this.adapter = adapter ;
        this.model = item;
        this.holder = holder;
    }

    @Override
    public int getCount() {
        // A null country list yields zero chips instead of an error.
        return model.countries != null ? model.countries.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // This expects a non-null list; ListView asks only for indexes below getCount, which is 0
        // when the list is null.
        return model.countries.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every id is 0; no lookups by id are made here.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(adapter.context).inflate(R.layout.subitem_main_like_countries, null);
        }
        final TextView countryName = (TextView) view.findViewById(R.id.tvCountryName);
        final ContinentAndThemeModel.LikeCountryEntity entity = (ContinentAndThemeModel.LikeCountryEntity) getItem(i);
        boolean isSelected = adapter.selectedCountries.contains(entity);
        // The colour is first reset to dark grey because a recycled chip may still carry the
        // orange of an earlier country.
        countryName.setSelected(isSelected);
        countryName.setTextColor(adapter.context.getResources().getColor(R.color.black_333));
        if (isSelected) {
            countryName.setTextColor(adapter.context.getResources().getColor(R.color.orange));
        }
        countryName.setText(entity.getName());
        // A new listener is attached on each bind so it refers to this chip's current country.
        countryName.setOnClickListener(new CountryClickListener(this, countryName, entity));
        return view;
    }
}
