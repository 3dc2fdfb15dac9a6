/*
 * Grid-cell adapter for a list of City objects. Each cell shows the city name, styled by its check
 * flag. Tapping a cell toggles that flag, redraws the grid and posts a CitySelectedEvent on the
 * default EventBus for the host screen to mirror.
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
import com.dorletix.android.dorletix.event.CitySelectedEvent;
import com.dorletix.android.dorletix.minihelper.model.City;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {

    private List<City> cities = new ArrayList<>();
    private Context context;

    public CityAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the current one kept; otherwise the caller's list is kept by
     * reference, so later changes to it show after the next notify.
     */
    public void setCities(List<City> cities) {
        if (cities == null) {
            return;
        }
        this.cities = cities;
        notifyDataSetChanged();
    }

    @Override public int getCount() {
        return cities.size();
    }

    @Override public Object getItem(int position) {
        return cities.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    public static class ViewHolder {
        TextView textView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // Views are recycled through the ViewHolder tag, so the click listener is bound again on
        // every call to capture this position's city.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_view, parent,
                    false);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tvGridItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final City city = cities.get(position);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                city.click();
                notifyDataSetChanged();
                // The event is posted after the toggle and the redraw, so subscribers see the new
                // check state.
                EventBus.getDefault().post(
                        new CitySelectedEvent(cities.get(position)));
            }
        });

        holder.textView.setText(city.getName());

        // Both branches set the background and the text color, because a recycled cell may still
        // carry the other state's style.
        if (city.isCheck()) {
            holder.textView.setBackgroundResource(R.drawable.icon_btn_selected);
            holder.textView.setTextColor(context.getResources().getColor
                    (R.color.orange));
        } else {
            holder.textView.setBackgroundResource(R.drawable.minihelper_border);
            holder.textView.setTextColor(Color.BLACK);
        }
        return convertView;
    }
}
