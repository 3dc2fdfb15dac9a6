/*
 * Binds a list of DietFood entries to single-line rows for an AdapterView, showing each entry's
 * getgZhName text in the title of an item_dish_category row. Callers fill or replace the data
 * through setFoods, which triggers a redraw, and rows are recycled through a ViewHolder kept as
 * the row's tag.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DietFood;

import java.util.ArrayList;
import java.util.List;

public class DishFoodAdapter extends BaseAdapter {

    /**
     * Starts as an empty list, so getCount returns 0 until setFoods is called; setFoods then keeps
     * the caller's list reference itself.
     */
    List<DietFood> foods = new ArrayList<>();

    Context context;

    public DishFoodAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return foods.size();
    }

    @Override
    public DietFood getItem(int position) {
        return foods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setFoods(List<DietFood> foods) {
        // A null argument is ignored, so the previous list and the rows already shown stay in
        // place.
        if (null != foods) {
            this.foods = foods;
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            // Passing parent with attachToRoot false lets the row keep its XML layout params
            // without adding it to the list here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_dish_category, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) ViewUtils.findChildView(convertView, R.id.tvTitleItemCommend);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DietFood food = foods.get(position);
        holder.title.setText(food.getgZhName());
        return convertView;
    }

    static class ViewHolder {
        TextView title;
    }
}
