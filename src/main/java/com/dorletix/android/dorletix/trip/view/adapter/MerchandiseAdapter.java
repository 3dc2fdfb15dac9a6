/*
 * Shows a trip's merchandise as list rows, each with a category label, a title and a use-day line;
 * tapping a row hands the item to MerchandiseRouter. An empty title falls back to a fixed
 * confirmation-sheet text. getView reuses rows through a MerchandiseHolder kept in the view tag,
 * and every field is set on each bind so a recycled row carries nothing over.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.poamap.helper.TripUtils;
import com.dorletix.android.dorletix.utils.MerchandiseRouter;
import com.dorletix.googlemap.model.Merchandises;

import java.util.ArrayList;

public class MerchandiseAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty list set here is replaced by the constructor argument, so the adapter ends up
     * reading the caller's list.
     */
    private ArrayList<Merchandises.Merchandise> merchandises = new ArrayList<>();

    public MerchandiseAdapter(Context context, ArrayList<Merchandises.Merchandise> merchandises) {
        this.context = context;
        this.merchandises = merchandises;
    }

    @Override
    public int getCount() {
        return merchandises.size();
    }

    @Override
    public Object getItem(int position) {
        return merchandises.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MerchandiseHolder holder;
        if (convertView == null) {
            holder = new MerchandiseHolder();
            // Passing the parent with attachToRoot false applies the row's XML layout params while
            // leaving attachment to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_merchandise, parent, false);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llParentContainer);
            holder.name = (TextView) convertView.findViewById(R.id.tvTicketName);
            holder.title = (TextView) convertView.findViewById(R.id.tv_ticket_title);
            holder.useDate = (TextView) convertView.findViewById(R.id.tv_use_date);
            convertView.setTag(holder);
        } else {
            holder = (MerchandiseHolder) convertView.getTag();
        }
        final Merchandises.Merchandise merchandise = merchandises.get(position);
        holder.name.setText(TripUtils.getCategoryTitleThreeDigits(merchandise.cat));
        if (TextUtils.isEmpty(merchandise.title)) {
            holder.title.setText("产品确认单");
        } else {
            holder.title.setText(merchandise.title);
        }

        // INVISIBLE rather than GONE keeps the row the same height whether or not a start date is
        // set.
        if (!TextUtils.isEmpty(merchandise.start_date)) {
            holder.useDate.setVisibility(View.VISIBLE);
        } else {
            holder.useDate.setVisibility(View.INVISIBLE);
        }

        // The day text is written even when the line is hidden, so day 3 always yields the
        // third-day text; only visibility depends on start_date.
        holder.useDate.setText("使用日期： 第" + merchandise.day + "天");

        // The listener captures this position's item, so it is set again on every bind.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchandiseRouter.openMerchandiseItem(context, merchandise);
            }
        });
        return convertView;
    }

    static class MerchandiseHolder {
        LinearLayout container;
        TextView name;
        TextView title;
        TextView useDate;
    }
}
