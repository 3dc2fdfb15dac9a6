/*
 * Drives a vertical list of country regions, one row per CountyRegion, showing the region's
 * country name. It highlights the row at selectedPosition. It also shows a badge with the number
 * of cities held for that country in countryCities. Regions, the city map and the selection are
 * set on their own, and each setter triggers a redraw, so they can be supplied in any order.
 */
package com.dorletix.android.dorletix.minihelper.view.city;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.City;
import com.dorletix.android.dorletix.minihelper.model.Country;
import com.dorletix.android.dorletix.minihelper.model.CountyRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class ContinentAdapter extends BaseAdapter {
    private List<CountyRegion> regions = new ArrayList<>();
    private Context            context;
    /**
     * Starts at 0 so the first row is highlighted before any call. It is not checked against the
     * row count, so a value outside it highlights no row.
     */
    private int                selectedPosition;
    /**
     * Looked up by Country key, so matches depend on Country's equals and hashCode.
     */
    private HashMap<Country, Set<City>> countryCities = new HashMap<>();

    public ContinentAdapter(Context context) {
        this.selectedPosition = 0;
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<CountyRegion> getRegions() {
        return regions;
    }

    /**
     * Null is ignored. The caller's map is kept by reference, so its later changes show on the
     * next redraw.
     */
    public void setCountryCities(HashMap<Country, Set<City>> countryCities) {
        if (countryCities == null) {
            return;
        }
        this.countryCities = countryCities;
        notifyDataSetChanged();
    }

    public void setRegions(List<CountyRegion> regions) {
        if (regions == null) {
            return;
        }
        this.regions = regions;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regions.size();
    }

    @Override
    public Object getItem(int i) {
        return regions.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ContinentViewHolder holder;
        if (convertView == null) {
            holder = new ContinentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_continent, viewGroup, false);
            holder.countryName = (TextView) convertView.findViewById(R.id.tv_continent);
            holder.cityCount = (TextView) convertView.findViewById(R.id.tvTipCount);
            convertView.setTag(holder);
        } else {
            holder = (ContinentViewHolder) convertView.getTag();
        }
        //设置国家
        CountyRegion region = regions.get(position);
        Country country = region.getCountry();

        // The badge shows only for a non-null, non-empty set: a country with 3 cities shows "3".
        // Otherwise the badge is made INVISIBLE, which keeps its space so the name does not shift.
        if (countryCities.get(country) != null && countryCities.get(country).size() > 0) {
            Set<City> cityTemp = countryCities.get
                    (country);
            holder.cityCount.setText(cityTemp.size() + "");
            holder.cityCount.setVisibility(View.VISIBLE);
        } else {
            holder.cityCount.setVisibility(View.INVISIBLE);
        }

        // The selected row gets a white background and orange name, and the others get the gray
        // background and dark text. Both branches set both, because recycled rows keep earlier
        // colours.
        if (position == selectedPosition) {
            //处理选中状态
            convertView.setBackgroundColor(Color.WHITE);
            //文本颜色
            holder.countryName.setTextColor(context.getResources().getColor(R.color.orange));

        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color
                    .help_gray_bg));
            //文本颜色
            holder.countryName.setTextColor(context.getResources().getColor(R
                    .color.black_333));
        }
        holder.countryName.setText(country.getName());
        //返回当前显示的view
        return convertView;
    }

    /**
     * Caches the two TextViews of an inflated row in its tag.
     */
    static class ContinentViewHolder {
        private TextView countryName;
        private TextView cityCount;
    }

}
