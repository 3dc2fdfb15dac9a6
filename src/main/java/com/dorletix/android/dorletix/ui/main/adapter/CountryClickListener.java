/*
 * Toggles one country chip in a country-picker row. It flips the chip's selected state, recolours
 * it orange or dark grey, and copies the state into the country entity. It then adds the country
 * to, or removes it from, the parent HomeRecommendAdapter's shared selectedCountries list. The
 * row's confirm button is shown only while that list is non-empty, and every click records
 * analytics code 316.
 */
package com.dorletix.android.dorletix.ui.main.adapter;

import android.view.View;
import android.widget.TextView;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.pojo.ContinentAndThemeModel;
import com.dorletix.android.dorletix.R;

class CountryClickListener implements View.OnClickListener {
    final LikeCountryAdapter countryAdapter;

    final TextView textView;
    final ContinentAndThemeModel.LikeCountryEntity country;

    CountryClickListener(LikeCountryAdapter adapter, TextView textView, ContinentAndThemeModel.LikeCountryEntity country) {
        this.countryAdapter = adapter;
        this.textView = textView;
        this.country = country;
    }

    @Override
    public void onClick(View view) {
        // The view's own selected flag is the source of truth; the colour, the entity flag and
        // list membership all follow from it.
        textView.setSelected(!textView.isSelected());
        if (textView.isSelected()) {
            textView.setTextColor(countryAdapter.adapter.context.getResources().getColor(R.color.orange));
        } else {
            textView.setTextColor(countryAdapter.adapter.context.getResources().getColor(R.color.black_333));
        }
        country.isSelected = textView.isSelected();
        // The contains check keeps a country from being added twice when it is already in the
        // list.
        if (textView.isSelected() && !countryAdapter.adapter.selectedCountries.contains(country)) {
            countryAdapter.adapter.selectedCountries.add(country);
        }
        // Removal happens only when the country is present, so deselecting something that is not
        // listed does nothing.
        if (!textView.isSelected() && countryAdapter.adapter.selectedCountries.contains(country)) {
            countryAdapter.adapter.selectedCountries.remove(country);
        }
        // This reaches the row's confirm button through the holder that LikeCountryAdapter was
        // built with.
        countryAdapter.holder.confirmButton.setVisibility(countryAdapter.adapter.selectedCountries.size() > 0 ? View.VISIBLE : View.GONE);
        AnalysisTracker.track(316);
    }
}
