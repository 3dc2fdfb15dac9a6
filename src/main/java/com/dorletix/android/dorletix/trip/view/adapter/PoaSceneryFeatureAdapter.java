/*
 * Binds scenery feature models to list rows that show an icon, a description and an optional
 * badge. getView reuses rows through a tag-stored holder and records each bound icon by position.
 * getCachedView hands that icon back to outside callers.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.PoaSceneryFeatureModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoaSceneryFeatureAdapter extends BaseAdapter {
    private Context context;

    private List<PoaSceneryFeatureModel> features;

    /**
     * Keyed by position and overwritten on each bind; getCachedView returns null for a position
     * that has never been bound.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();

    public PoaSceneryFeatureAdapter(Context context, List<PoaSceneryFeatureModel> features) {
        this.context = context;
        this.features = features;
    }

    public View getCachedView(int position) {
        return viewCache.get(position);
    }

    @Override
    public PoaSceneryFeatureModel getItem(int position) {
        return features.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return features.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflating with a null parent creates the row without parent layout params; the
            // holder is stored as the tag so reused rows skip the lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_poa_scenery_feature, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.feature_icon);
            holder.description = (TextView) convertView.findViewById(R.id.feature_description);
            holder.newLabel = (TextView) convertView.findViewById(R.id.tv_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoaSceneryFeatureModel info = features.get(position);
        holder.icon.setImageDrawable(info.featureIcon);
        holder.description.setText(info.description);
        // The new flag takes priority over the merchandise count. If the flag is false and the
        // count is 3, the badge shows "3"; a count of 0 hides the badge.
        if (info.newFlag) {
            holder.newLabel.setText("new");
            holder.newLabel.setVisibility(View.VISIBLE);
        } else {
            if (0 != info.merchandisesSize) {
                holder.newLabel.setText(info.merchandisesSize + "");
                holder.newLabel.setVisibility(View.VISIBLE);
            } else {
                holder.newLabel.setVisibility(View.GONE);
            }
        }
        // The icon view, not the whole row, is stored for this position on every bind.
        viewCache.put(position, holder.icon);
        return convertView;
    }

    static class ViewHolder {
        ImageView icon;
        TextView description;
        TextView newLabel;
    }
}
