/*
 * Shows groups of countries in a RecyclerView, each group as a title, a grid of country tiles and
 * an optional expand button. Each bound group gets a fresh inner BaseAdapter for its grid, which
 * reads the group's country list and isExpand flag. Tapping a tile flips that country's isSelected
 * and refreshes only that grid; the expand button flips isExpand and refreshes the same grid.
 * Selection lives on the CountryEntity objects themselves, and getSelectedCountryNames gathers it
 * from every group afterwards.
 */
package com.dorletix.android.dorletix.ui.mine.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.renlebex.analysis.AnalysisTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import app.image.ImageLoaderProxy;

import java.util.ArrayList;
import java.util.List;

public class DesiredCountryAdapter extends RecyclerView.Adapter<DesiredCountryAdapter.CountryGroupViewHolder>{

    /**
     * Number of tiles a collapsed group shows; a group with more countries than this gets the
     * expand button.
     */
    public static final int MAX_VISIBLE_COUNTRIES = 8;

    private final List<WishTripMode.LocationEntity> locations;
    public final List<WishTripMode.LocationEntity.CountryEntity> selectedCountries;

    public DesiredCountryAdapter(List<WishTripMode.LocationEntity> locations) {
        this.locations = locations;
        this.selectedCountries = new ArrayList<>();
    }

    /**
     * Joins the names of selected countries with commas across all groups. A comma is placed
     * between each pair of selected names, including across groups,
     * e.g. "法国" then "日本" gives "法国,日本".
     */
    public String getSelectedCountryNames(){

        StringBuilder sb = new StringBuilder();
        for (WishTripMode.LocationEntity location : locations) {

            List<WishTripMode.LocationEntity.CountryEntity> country = location.getCountry();

            // A group whose country list is null contributes nothing instead of failing here.
            int size = country != null ? country.size() : 0;

            for (int i = 0 ; i < size; i++) {
                WishTripMode.LocationEntity.CountryEntity entity = country.get(i);
                if (entity.isSelected) {
                    sb.append(sb.length() > 0 ? "," : "").append(entity.getName());
                }
            }
        }

        return sb.toString();
    }

    @Override
    public void onBindViewHolder(final CountryGroupViewHolder holder, final int position) {

        final WishTripMode.LocationEntity location = locations.get(position);

        // A new grid adapter is created on every bind and captures position and location, so
        // counts and clicks refer to the group bound at that time.
        holder.countryGrid.setAdapter(new BaseAdapter() {

            @Override
            public int getCount() {

                if (location.isExpand) {
                    return locations.get(position).country.size();
                } else {
                    int size = locations.get(position).country.size();

                    // The collapsed count is capped: 12 countries give 8 tiles, 5 countries give
                    // 5. The subList of that length has the same size, so the returned value
                    // equals limitedSize.
                    int limitedSize = size >= MAX_VISIBLE_COUNTRIES ? MAX_VISIBLE_COUNTRIES : size;

                    return locations.get(position).country.subList(0, limitedSize).size();
                }


            }

            @Override
            public Object getItem(int index) {
                return locations.get(position).country.get(index);
            }

            @Override
            public long getItemId(int index) {
                return 0;
            }

            @Override
            public View getView(int index, View convertView, ViewGroup parent) {

                final WishTripMode.LocationEntity.CountryEntity item = (WishTripMode.LocationEntity.CountryEntity) getItem(index);

                // Each tile is inflated anew without reusing convertView, so the selection state
                // below is applied to a fresh view every time.
                final View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common_desired_trip, null);

                final ImageView imageView = (ImageView) contentView.findViewById(R.id.civImg);

                final ImageView civImgSelected = (ImageView) contentView.findViewById(R.id.civImgSelected);

                final TextView textView = (TextView) contentView.findViewById(R.id.tvDesiredDes);

                // The image view's selected state mirrors item.isSelected, and the click handler
                // reads it back to decide the new value.
                if (item.isSelected) {
                    civImgSelected.setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.parseColor("#fb6a00"));
                    imageView.setSelected(true);
                } else {
                    civImgSelected.setVisibility(View.GONE);
                    textView.setTextColor(Color.GRAY);
                    imageView.setSelected(false);
                }

                textView.setText(item.name);

                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Records a tracking event for the tap before the selection changes.
                        AnalysisTracker.track(311);

                        // Selection flips by negating what the tile currently shows.
                        // notifyDataSetChanged here belongs to the enclosing grid adapter, so only
                        // this group's tiles are redrawn and the outer RecyclerView is not
                        // notified.
                        item.isSelected = !imageView.isSelected();

                        notifyDataSetChanged();

                    }
                });

                ImageLoaderProxy.getInstance().loadUrlPlain(imageView.getContext(), item.imageUrl, imageView);

                return contentView;
            }
        });
        holder.countryGrid.setHaveScrollbar(false);
        // The test is strictly greater than the cap, so a group of exactly 8 shows all its tiles
        // and no button, since nothing would be hidden.
        if (location.country.size() > MAX_VISIBLE_COUNTRIES) {
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreContainer.setVisibility(View.VISIBLE);
            // The label and arrow icon are set from isExpand both at bind time and inside the
            // click handler, so a rebound or recycled row shows the group's current state.
            holder.moreButton.setText(location.isExpand ? "收起" : "查看更多");
            holder.moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, location.isExpand ? R.drawable.icon_up_part : R.drawable.icon_down_expand,
                    0);
            holder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    location.isExpand = !location.isExpand;
                    // The grid's adapter is fetched at click time, so it is the one set by the
                    // latest bind of this holder.
                    BaseAdapter adapter = (BaseAdapter) holder.countryGrid.getAdapter();
                    holder.moreButton.setText(location.isExpand ? "收起" : "查看更多");
                    holder.moreButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, location.isExpand ? R.drawable.icon_up_part : R.drawable.icon_down_expand,
                            0);

                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            // Hiding both views also clears a button left visible by a previous group bound to
            // this recycled holder.
            holder.moreButton.setVisibility(View.GONE);
            holder.moreContainer.setVisibility(View.GONE);
        }
        holder.titleView.setText(location.desc);
    }

    @Override
    public CountryGroupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CountryGroupViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_desired_countries, parent, false));
    }

    @Override
    public int getItemCount() {
        return locations.size();
    }

    /**
     * Caches the title, grid, expand button and button container of one group row, looked up once
     * per inflated item_desired_countries view.
     */
    static class CountryGroupViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final View moreContainer;
        public final TextView moreButton;
        public final GridViewInScrollView countryGrid;


        public CountryGroupViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tvContinent);
            countryGrid = (GridViewInScrollView) itemView.findViewById(R.id.gvCountries);
            moreButton = (TextView) itemView.findViewById(R.id.tvMore);
            moreContainer = itemView.findViewById(R.id.moreContainer);
        }
    }
}
