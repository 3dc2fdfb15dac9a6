/*
 * Supplies rows for a single-choice list. Each row shows one string, and the row at
 * selectedPosition gets orange text and a visible check icon. Other rows get black text and a
 * hidden icon that still takes space. setItems and setSelectedPosition replace state and call
 * notifyDataSetChanged so the list redraws. Rows are recycled through a ViewHolder stored as the
 * view tag.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Trip play setup adapter</p>
 */
public class TripPlayAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument; a null list would make getCount
     * throw.
     */
    private List<String> items = new ArrayList<String>();
    private Context context;
    /**
     * Starts at 0, so the first row is marked until setSelectedPosition is called; a value outside
     * 0 to count-1 marks no row.
     */
    private int selectedPosition = 0;

    public TripPlayAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
        notifyDataSetChanged();
    }

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row's string.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_trip_play, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.tvDialogTripPlay);
            holder.check = (ImageView) convertView.findViewById(R.id.ivSelectDialogTripPlay);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its ViewHolder, so the lookups are skipped; text and
            // check state are still reset below because the view keeps the previous row's values.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(items.get(position));

        if (selectedPosition == position) {
            holder.text.setTextColor(context.getResources().getColor(R.color.orange));
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.text.setTextColor(context.getResources().getColor(R.color.black));
            holder.check.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView text;
        private ImageView check;
    }
}
