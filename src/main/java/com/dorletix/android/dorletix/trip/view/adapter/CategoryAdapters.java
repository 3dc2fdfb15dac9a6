/*
 * Supplies three vlayout DelegateAdapter sections: a grid of images loaded from a list of URLs, a
 * single subtitle row, and a single fixed-height ad image. Each adapter returns the LayoutHelper
 * it was built with, so the surrounding DelegateAdapter places its rows using the caller's
 * settings, such as grid columns or margins. Each adapter works out its own row count from its
 * data, so a section with missing data adds no rows. All three hold their Context through a weak
 * reference.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.dorletix.R;

import app.image.ImageLoaderProxy;

import java.lang.ref.WeakReference;
import java.util.List;

public class CategoryAdapters {

    /**
     * One grid cell per URL in items, with the grid arrangement taken from the caller's
     * GridLayoutHelper.
     */
    public static class HotCountryAdapter extends DelegateAdapter.Adapter<HotCountryAdapter.HotCountryViewHolder> {

        private final WeakReference<Context> contextRef;
        private final GridLayoutHelper layoutHelper;
        private final List<String> items;

        public HotCountryAdapter(Context context, GridLayoutHelper layoutHelper, List<String> items) {
            this.contextRef = new WeakReference<>(context);
            this.layoutHelper = layoutHelper;
            this.items = items;
        }

        /**
         * The same helper instance comes back on every call, so the layout of this section is set
         * when the adapter is constructed.
         */
        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public void onBindViewHolder(HotCountryViewHolder holder, int position) {
            // The image is loaded with the ImageView's own context, so binding a cell never goes
            // through the weakly held context.
            ImageLoaderProxy.getInstance()
                    .loadUrlNoPlaceholder(holder.imageView.getContext(), items.get(position), holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        @Override
        public HotCountryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_hot_country, null);
            return new HotCountryViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells, so the grid section is simply empty instead of
            // throwing.
            return items != null ? items.size() : 0;
        }

        /**
         * Caches the cell's ImageView so binding does not repeat the findViewById lookup.
         */
        static class HotCountryViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public HotCountryViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.ivHotCountryIcon);
            }
        }
    }

    /**
     * A section of at most one row that shows a fixed text.
     */
    public static class SubtitleAdapter extends DelegateAdapter.Adapter<SubtitleAdapter.SubtitleViewHolder> {

        private final WeakReference<Context> contextRef;
        private final SingleLayoutHelper layoutHelper;
        private final String text;

        public SubtitleAdapter(Context context, SingleLayoutHelper layoutHelper, String text) {
            this.contextRef = new WeakReference<>(context);
            this.layoutHelper = layoutHelper;
            this.text = text;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public void onBindViewHolder(SubtitleViewHolder holder, int position) {
            holder.titleView.setText(text);
        }

        @Override
        public SubtitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_subtitle, null);
            // Inflating without a parent leaves the root view with no layout params, so
            // full-width, wrap-content params are set here to make the subtitle span the row.
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new SubtitleViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // One row only when the text is neither null nor empty; otherwise the section takes no
            // space.
            return !TextUtils.isEmpty(text) ? 1 : 0;
        }

        static class SubtitleViewHolder extends RecyclerView.ViewHolder {

            TextView titleView;

            public SubtitleViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            }
        }
    }

    /**
     * A section of at most one row showing a single image loaded from imageUrl.
     */
    public static class AdCardAdapter extends DelegateAdapter.Adapter<AdCardAdapter.AdViewHolder> {
        private final WeakReference<Context> contextRef;
        private final SingleLayoutHelper layoutHelper;
        private final String imageUrl;

        public AdCardAdapter(Context context, SingleLayoutHelper layoutHelper, String imageUrl) {
            this.contextRef = new WeakReference<>(context);
            this.layoutHelper = layoutHelper;
            this.imageUrl = imageUrl;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return layoutHelper;
        }

        @Override
        public void onBindViewHolder(AdViewHolder holder, int position) {
            // Each bind gives the row LinearLayout params at full width and a fixed height of
            // 80dp, converted to pixels through the weakly held context. For example, at a density
            // of 2 the height is 160px.
            holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(contextRef.get(), 80)));
            ImageLoaderProxy.getInstance().loadUrlNoPlaceholder(contextRef.get(), imageUrl, holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        @Override
        public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_ad, null);
            return new AdViewHolder(view);
        }

        @Override
        public int getItemCount() {
            // Only a null URL hides the ad; an empty string still counts as one row, unlike the
            // subtitle's emptiness check.
            return imageUrl != null ? 1 : 0;
        }

        static class AdViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public AdViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.ivAd);
            }
        }
    }
}
