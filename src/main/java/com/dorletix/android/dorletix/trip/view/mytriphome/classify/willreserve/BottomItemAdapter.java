/*
 * Supplies the bottom button grid for one reserve-trip row. Each cell shows the second value of an
 * IntPair and gets a BottomItemClickListener, which reads owner and tripInfo from this adapter to
 * run the chosen action.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.willreserve;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.IntPair;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;

import java.util.List;

class BottomItemAdapter extends BaseAdapter {
    final ReserveTripAdapter owner;
    /**
     * The row count is passed in by the caller rather than read from items; ReserveTripAdapter
     * passes items.size().
     */
    final int count;
    final List items;
    final TripFlowListItemInfo tripInfo;

    BottomItemAdapter(ReserveTripAdapter owner, int count, List items, TripFlowListItemInfo tripInfo) {
        this.owner = owner;
        this.count = count;
        this.items = items;
        this.tripInfo = tripInfo;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not reused, so no text or
        // listener from an earlier position carries over.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_trip_bottom, parent, false);
        TextView tvItem = (TextView) convertView.findViewById(R.id.tvItem);
        // Items are cast to IntPair: first selects the click action and second is the label.
        IntPair item = (IntPair) getItem(position);
        tvItem.setText(item.second);
        tvItem.setOnClickListener(new BottomItemClickListener(this, item));
        return convertView;
    }
}
