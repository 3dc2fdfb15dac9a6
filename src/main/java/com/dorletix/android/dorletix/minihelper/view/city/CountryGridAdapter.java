/*
 * Lists the countries that have at least one city, each row with the country name and a nested
 * grid of its cities. setCountryCities keeps the map and rebuilds the country list from it.
 * getView looks each country's cities up in that same map and gives them to a new CityGridAdapter
 * for the row's inner MyGridView.
 */
package com.dorletix.android.dorletix.minihelper.view.city;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.City;
import com.dorletix.android.dorletix.minihelper.model.Country;
import com.dorletix.android.dorletix.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CountryGridAdapter extends BaseAdapter {
    private List<Country> countries = new ArrayList<>();
    private HashMap<Country, Set<City>> countryCities = new HashMap<>();
    private Context                     context;

    public CountryGridAdapter(Context context) {
        this.context = context;
    }

    public static class CountryViewHolder {
        TextView     nameText;
        MyGridView cityGrid;
    }

    /**
     * Narrows the return type to Country, so callers need no cast.
     */
    @Override
    public Country getItem(int i) {
        return countries.get(i);
    }

    /**
     * Null is ignored. Entries with a null or empty city set get no row: for a map of A with
     * cities x and y and B with none, only A is listed. Row order follows the HashMap's iteration
     * order.
     */
    public void setCountryCities(HashMap<Country, Set<City>> countryCityMap) {
        if (countryCityMap == null) {
            return;
        }
        countryCities = countryCityMap;
        // Clearing first keeps repeated calls from adding the same country twice.
        countries.clear();
        for (Map.Entry<Country, Set<City>> entry : countryCityMap.entrySet()) {
            Set<City> cities = entry.getValue();
            if (cities != null && cities.size() > 0) {
                countries.add(entry.getKey());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        CountryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_mini_help_select_country, viewGroup, false);
            holder = new CountryViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvHelpCountry);
            holder.cityGrid = (MyGridView) convertView.findViewById(R.id.mgvHelpCity);
            convertView.setTag(holder);
        } else {
            holder = (CountryViewHolder) convertView.getTag();
        }
        Country country = countries.get(position);
        Set<City> cities = countryCities.get(country);
        holder.nameText.setText(country.getName());
        // A new inner adapter is built on every bind. Check marks therefore live in the City
        // objects, which CityGridAdapter reads through isCheck(), not in the adapter.
        CityGridAdapter adapter = new CityGridAdapter(context);
        adapter.setCities(cities);
        holder.cityGrid.setAdapter(adapter);
        return convertView;
    }
}
