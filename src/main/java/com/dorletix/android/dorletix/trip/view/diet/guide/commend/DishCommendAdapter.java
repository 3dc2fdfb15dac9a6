/*
 * Lists recommended dish groups, each row showing a group title above a nested list of its dishes.
 * setData swaps in a new list of DishHot and refreshes. getView reuses row views through a
 * ViewHolder and builds a fresh DishSubAdapter from the group's sub-list on every bind, so a
 * recycled row never keeps another group's dishes.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.commend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.widgets.ScrollListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishHot;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐的Adapter
 */
public class DishCommendAdapter extends BaseAdapter{


    List<DishHot> dishes = new ArrayList<>();
    Context context;
    public DishCommendAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored and the previous one kept. A non-null list is held by reference, so
     * later changes to it appear after the next refresh.
     */
    public void setData(List<DishHot> dishes) {
        if (dishes != null) {
            this.dishes = dishes;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return dishes.size();
    }

    @Override
    public Object getItem(int position) {
        return dishes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching gives the row layout params that suit
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_commend, parent,false);
            holder = new ViewHolder();
            holder.titleView = (TextView) ViewUtils.findChildView(convertView,R.id.tvTitleItemCommend);
            holder.subListView = (ScrollListView) ViewUtils.findChildView(convertView,R.id.slvItemCommend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DishHot dishHot = dishes.get(position);
        holder.titleView.setText(dishHot.getTitle());
        // The group's sub-list goes straight to DishSubAdapter, which needs it to be non-null.
        DishSubAdapter subAdapter = new DishSubAdapter(context, dishHot.getList());
        holder.subListView.setAdapter(subAdapter);
        return convertView;
    }

    static class ViewHolder {
        TextView titleView;
        ScrollListView subListView;
    }

}
