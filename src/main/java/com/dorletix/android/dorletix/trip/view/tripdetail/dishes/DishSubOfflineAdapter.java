/*
 * Supplies square grid cells for a list of DishSubOfflineMode items, each showing a cover image
 * loaded through ImageLoaderProxy and the item's two names joined on separate lines. The list
 * passed to the constructor is used as given, and each getView call recomputes the cell size from
 * the current screen width.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.DisplayUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishSubOfflineMode;

import java.util.ArrayList;

import app.image.ImageLoaderProxy;

public class DishSubOfflineAdapter extends BaseAdapter {


    private Context context;

    ArrayList<DishSubOfflineMode> items;


    public DishSubOfflineAdapter(Context context, ArrayList<DishSubOfflineMode> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position - 1;
    }

    private int getItemSize() {
        int w = DisplayUtils.getScreenWidthPx(context);
        // Subtracts twelve spacing units from the screen width and halves the rest; with a 1080 px
        // screen and a 10 px spacing dimension this gives (1080 - 120) / 2 = 480 px per side.
        return (w - context.getResources().getDimensionPixelSize(R.dimen.share_doa_pic_edit_spac) * 4 * 3) / 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag holds no ViewHolder, so it is treated like a missing view
        // and a new cell is inflated.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_dish_subtype_graid_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_dish_cover);
            holder.name = (TextView) convertView.findViewById(R.id.tv_dish_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DishSubOfflineMode item = items.get(position);
        ImageLoaderProxy.getInstance().loadUrlTarget(context, item.getCover(), holder.cover);
        holder.name.setText(StringUtils.joinWithSpan(item.getCname(), item.getLname(), "\n"));

        int size = getItemSize();
        // The cell is inflated without a parent, so its layout params are set here, making every
        // cell a square of the computed size.
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(size, size);
        convertView.setLayoutParams(p);
        return convertView;
    }

    static class ViewHolder {
        ImageView cover;
        TextView name;
    }
}
