/*
 * Shows a set of cities as a grid of tappable labels. setCities copies the set into a list and
 * redraws, and getView binds each label to the city at its position. A tap calls the city's
 * click(), redraws the grid, and posts a CitySelectedEvent for that city on the default EventBus.
 * Each label's look comes from the city's isCheck() state: selected background with orange text,
 * or a plain border with black text.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import de.greenrobot.event.EventBus;

public class CityGridAdapter extends BaseAdapter{

    public static class CityViewHolder {
        TextView label;
    }
    private List<City> cities = new ArrayList<>();
    private Context               context;

    public CityGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null set is ignored and the current list stays. Copying into a list gives index access for
     * getView, and the grid order is the set's iteration order.
     */
    public void setCities(Set<City> cities) {
        if (cities == null) {
            return;
        }
        this.cities = new ArrayList<>(cities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int i) {
        return cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable across calls to setCities.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CityViewHolder holder;
        // Recycled rows reuse the holder stored in the tag, so the TextView is looked up only once
        // per inflated row.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_grid_view, viewGroup, false);
            holder = new CityViewHolder();
            holder.label = (TextView) view.findViewById(R.id.tvGridItem);
            view.setTag(holder);
        } else {
            holder = (CityViewHolder) view.getTag();
        }
        final City city = cities.get(position);

        // The listener is replaced on every bind because a recycled label would otherwise still
        // point at the city it showed before.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                city.click();
                // Redrawing before posting lets the new check state show no matter what the
                // event's receivers do.
                notifyDataSetChanged();
                EventBus.getDefault().post(new CitySelectedEvent(cities.get(position)));
            }
        });
        holder.label.setText(city.getName());
        // Both branches set the background and the text colour, so a recycled label never keeps
        // the look of its previous city.
        if (city.isCheck()) {
            holder.label.setBackgroundResource(R.drawable.icon_btn_selected);
            holder.label.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            holder.label.setBackgroundResource(R.drawable.minihelper_border);
            holder.label.setTextColor(Color.BLACK);
        }
        return view;
    }



}
