/*
 * Shows one list row per BibleItem in the model's bibles list, each with the item's icon and its
 * description text. Rows are recycled through a view holder kept in the row's tag. Every
 * description gets the model's click listener.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.BibleItem;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;

import java.util.ArrayList;
import java.util.List;

public class BibleListAdapter extends BaseAdapter {
    private TripPoaDetailModel model;
    private List<BibleItem> bibles = new ArrayList<BibleItem>();
    private Context context;

    public BibleListAdapter(Context context, TripPoaDetailModel model) {
        this.context = context;
        this.model = model;
        // The adapter keeps the model's list itself rather than a copy of its contents, so
        // getCount and getView read that list directly, and a null bibles list would fail on the
        // first getCount.
        this.bibles = model.bibles;
    }

    @Override
    public int getCount() {
        return bibles.size();
    }

    @Override
    public Object getItem(int position) {
        return bibles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list, not a particular item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BibleViewHolder bibleViewHolder = null;

        // Only a freshly inflated row looks up its child views; a recycled row gets its holder
        // back from the tag and skips those lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poa_scenery_bible_item, null);
            bibleViewHolder = new BibleViewHolder();
            bibleViewHolder.icon = ViewUtils.findChildView(convertView, R.id.ivBibleIcon);
            bibleViewHolder.description = ViewUtils.findChildView(convertView, R.id.tvBibleDes);
            convertView.setTag(bibleViewHolder);
        } else {
            bibleViewHolder = (BibleViewHolder) convertView.getTag();
        }

        BibleItem bibleItem = bibles.get(position);
        bibleViewHolder.icon.setImageResource(bibleItem.getIcon());
        bibleViewHolder.description.setText(bibleItem.getDescription());
        // The same listener object is attached to every row's description.
        bibleViewHolder.description.setOnClickListener(model.clickListener);
        return convertView;
    }

    private static class BibleViewHolder {
        public ImageView icon;
        public TextView description;
    }
}
