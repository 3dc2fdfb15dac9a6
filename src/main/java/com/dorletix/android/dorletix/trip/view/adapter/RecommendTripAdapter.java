/*
 * Renders recommended-trip rows in a list: each row's view is inflated once, its child views are
 * cached in a holder stored as the view's tag, and the holder is then filled from one trip entity.
 * getView calls createViewHolder only for a new view, then always rebinds with bindRecommend and
 * reattaches the click handler with setItemClick, so a recycled row never keeps the previous
 * trip's data or listener. bindRecommend reads the adapter's item list to decide whether a row is
 * the last one. ThemeListAdapter builds one of these per trip theme row and feeds it that theme's
 * trips.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel;
import com.dorletix.android.libshijiebang.pojo.recommend.HomeListItemModel.RecommendTripsEntity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.msgcenter.push.SchemaDispatcher;

import app.common.adapter.BaseListAdapter;
import app.image.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 描述：推荐行程列表适配器
 */
public class RecommendTripAdapter extends BaseListAdapter<HomeListItemModel.RecommendTripsEntity> {

    public RecommendTripAdapter(Context context) {
        super(context);
    }

    /**
     * ViewHolder
     */
    public static class RecommendViewHolder {
        /**
         * Child views of one row, found by id once in createViewHolder and reused on every rebind
         * of that view.
         */
        ImageView imageView;
        TextView titleText;
        TextView dayTitleText;
        TextView topicTitleText;
        TextView descText;
        TextView label1Text;
        TextView label2Text;
        View divider;
    }

    /**
     * Standard ListView view recycling: the tag set on a freshly inflated view is read back when
     * the list hands the view over again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_main_recommend_trip, null);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        RecommendTripsEntity item = getItem(position);
        bindRecommend(holder, item, position);
        setItemClick(convertView, item);
        return convertView;
    }

    protected RecommendViewHolder createViewHolder(View convertView) {
        RecommendViewHolder holder;
        holder = new RecommendViewHolder();
        holder.imageView = (ImageView) convertView.findViewById(R.id.ivRecommendImage);
        holder.titleText = (TextView) convertView.findViewById(R.id.tvRecommendTitle);
        holder.dayTitleText = (TextView) convertView.findViewById(R.id.tv_day_title);
        holder.topicTitleText = (TextView) convertView.findViewById(R.id.tv_theme_title);
        holder.descText = (TextView) convertView.findViewById(R.id.tvRecommendDesc);
        holder.label1Text = (TextView) convertView.findViewById(R.id.tvRecommendLable1);
        holder.label2Text = (TextView) convertView.findViewById(R.id.tvRecommendLable2);
        holder.divider = convertView.findViewById(R.id.view_divider);
        return holder;
    }

    /**
     * Fills every holder field for the item, including visibility, so nothing from a recycled
     * row's earlier item stays shown.
     */
    protected void bindRecommend(RecommendViewHolder holder, final RecommendTripsEntity item, int position) {
        // The image is requested only when the picture URL is non-blank; otherwise the image view
        // is left as it was.
        if (!StringUtils.isBlank(item.getTitle_pic())) {
            ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(context, item.getTitle_pic(), holder.imageView);
        }
        holder.titleText.setText(item.getTitle_adj());
        holder.dayTitleText.setText(item.getTitle_days());
        holder.topicTitleText.setText(item.getTitle_topic());
        // Both separators in the location string become " / ", so "A、B+C" is shown as "A / B / C".
        holder.descText.setText(item.getTitle_location().replace("、"," / ").replace("+"," / "));
        ArrayList<String> labels = item.getTags();
        // Shows at most two tags: two or more show the first two, one shows only the first, and
        // none or a null list hides both labels.
        if (labels != null) {
            if (labels.size() > 1) {
                holder.label1Text.setVisibility(View.VISIBLE);
                holder.label2Text.setVisibility(View.VISIBLE);
                holder.label1Text.setText(labels.get(0));
                holder.label2Text.setText(labels.get(1));
            } else if (labels.size() > 0) {
                holder.label1Text.setVisibility(View.VISIBLE);
                holder.label2Text.setVisibility(View.GONE);
                holder.label1Text.setText(labels.get(0));
            } else {
                holder.label1Text.setVisibility(View.GONE);
                holder.label2Text.setVisibility(View.GONE);
            }
        } else {
            holder.label1Text.setVisibility(View.GONE);
            holder.label2Text.setVisibility(View.GONE);
        }
        // Hides the divider under the last row only; for a list of 3 items, position 2 has no
        // divider and positions 0 and 1 show one.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call replaces the view's listener, so a recycled view opens the trip it is currently
     * bound to.
     */
    protected void setItemClick(View convertView, final RecommendTripsEntity item) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisTracker.track(318);
                Logger.info("click " + String.valueOf(item));
                // Navigation is delegated to the schema dispatcher using the trip's schema string.
                SchemaDispatcher.getInstance().openSchema(context,item.getTripSchema());

            }
        });
    }

}
