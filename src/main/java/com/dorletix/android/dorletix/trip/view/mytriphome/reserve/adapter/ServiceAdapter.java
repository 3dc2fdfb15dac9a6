/*
 * Fills the trip service grid with one cell per access entry, showing its name and icon in an
 * enabled or disabled style. setServices swaps the backing list and refreshes the grid. getView
 * recycles cells through ServiceHolder and takes all text and images from the entry itself.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.reserve.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.AbsBaseTripFuncAccess;

import java.util.ArrayList;
import java.util.List;

public class ServiceAdapter extends BaseAdapter {
    private List<AbsBaseTripFuncAccess> services = new ArrayList<AbsBaseTripFuncAccess>();
    private Context context;

    public ServiceAdapter(Context context) {
        this.context = context;
    }

    public void setServices(List<AbsBaseTripFuncAccess> services) {
        // A null or empty list is ignored, so an empty result keeps the services already shown
        // instead of clearing the grid.
        if (services != null  && services.size()>0) {
            // The list is kept by reference.
            this.services = services;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServiceHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching it, so the grid's layout parameters
            // apply to the cell.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserve_grid, parent, false);
            holder = new ServiceHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvNameReserveGrid);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivReserveGrid);
            convertView.setTag(holder);
        } else {
            holder = (ServiceHolder) convertView.getTag();
        }
        AbsBaseTripFuncAccess access = services.get(position);
        // The entry supplies a string resource id, which is resolved here through the context's
        // resources.
        holder.nameText.setText(context.getResources().getString(access.getDescriptionStrId()));
        // Enabled entries get dark text and the normal icon, disabled ones grey text and the
        // unselected icon. Both are set on every call because cells are reused.
        if (access.isEnable()) {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_333));
            holder.iconView.setImageResource(access.getIconImgId());
        } else {
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_aaa));
            holder.iconView.setImageResource(access.getIconUnSelectImgId());
        }
        return convertView;
    }

    static class ServiceHolder {
        private TextView nameText;
        private ImageView iconView;
    }
}
