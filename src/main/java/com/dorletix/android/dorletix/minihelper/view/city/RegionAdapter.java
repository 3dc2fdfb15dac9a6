/*
 * Shows a list of regions, each row with the region's name, its description, and a background
 * image sized to the screen width. It also holds a nested grid of the region's cities through
 * CityAdapter. setRegionCities replaces the list by reference and redraws. View sizing happens
 * once per inflated row, and data binding happens on every call to getView.
 */
package com.dorletix.android.dorletix.minihelper.view.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.RegionCity;
import com.dorletix.android.dorletix.widget.MyGridView;
import com.zejian.emotionkeyboard.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoaderProxy;

public class RegionAdapter extends BaseAdapter {

    public static class RegionViewHolder {
        TextView     nameText;
        TextView     descriptionText;
        ImageView    bgImage;
        MyGridView cityGrid;
    }
    private List<RegionCity> regionCities = new ArrayList<>();
    private Context          context;

    public RegionAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored and the current list stays.
     */
    public void setRegionCities(List<RegionCity> regionCities) {
        if (regionCities == null) {
            return;
        }
        this.regionCities = regionCities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regionCities.size();
    }

    @Override
    public Object getItem(int i) {
        return regionCities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RegionViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_home_list_view, viewGroup,
                    false);
            holder = new RegionViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tvItemMain);
            holder.descriptionText = (TextView) view.findViewById(R.id.tvTitleItem);

            holder.bgImage = (ImageView) view.findViewById(R.id.ivBg);
            // Sizing is done only when a row is inflated, since recycled rows keep their layout
            // params. The height keeps a 75:26 ratio to the width. For a 1080 px screen: 26 * 1080
            // / 75 = 28080 / 75 = 374 in integer division. Multiplying first matters, because 26 /
            // 75 alone would be 0.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.bgImage
                    .getLayoutParams();
            int screenWidth = ScreenUtils.getScreenWidth(context);
            //75:26
            int height = 26 * screenWidth / 75;
            lp.width = screenWidth;
            lp.height = height;
            holder.bgImage.setLayoutParams(lp);
            holder.cityGrid = (MyGridView) view.findViewById(R.id.mgvMain);
            view.setTag(holder);
        } else {
            holder = (RegionViewHolder) view.getTag();
        }
        RegionCity item = regionCities.get(position);

        // A null entry skips all binding for that row.
        if (item != null) {
            holder.nameText.setText(item.getRegion().getName());
            holder.descriptionText.setText(item.getRegion().getDescription());
            // TextUtils.isEmpty covers both null and "", so no load is started without a URL.
            if (!TextUtils.isEmpty(item.getRegion().getBgImg()))
                ImageLoaderProxy.getInstance().loadUrlTarget(context, item.getRegion().getBgImg(),
                        holder.bgImage);
            // A new CityAdapter is built per bind with the region's cities and set on the row's
            // inner grid.
            CityAdapter cityAdapter = new CityAdapter(context);
            cityAdapter.setCities(item.getCitys());
            holder.cityGrid.setAdapter(cityAdapter);
        }
        return view;
    }
}
